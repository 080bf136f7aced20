/*
 * Runs a microcode command for this node, then reads the invscout .mup file named after the host
 * and returns its contents as one string. The model and serial number must be supplied through the
 * constructor or init before execute is called. The command's own failure is only printed. A
 * missing .mup file or any other exception returns a message starting "Failed to execute MicroCode
 * invscout : " followed by the captured command output.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class MicroCodeCommandInvscout
  extends VPDCommandTypes
{

	public static final String SCOUTDIR = "/var/adm/invscout/";
	public static final String SCOUTEXT = ".mup";
	public static final String GETHOSTNAME = "uname -n";
	private NodeInfo nodeinfo;

	/**
	 * The model and serial suffixes are appended to this command, each after a space.
	 */
	public String command_ = "/usr/svcagent/sbin/scoutdmicro";
	public static final String FORMATINVSCOUT = "Format:invscout";

	/**
	 * Default Constructor
	 */

	public MicroCodeCommandInvscout() {
	}

	/**
	 * Constructor with NodeInfo
	 */

	public MicroCodeCommandInvscout(NodeInfo nodeinfo) {
		this.nodeinfo = nodeinfo;
	}

	/**
	 * initialize
	 */

	public void init(NodeInfo nodeinfo) {
		this.nodeinfo = nodeinfo;
	}

	public Object execute(Entry pmr) {
		String hostName = " ";
		String mupFileName = " ";
		StringBuffer sb = null;
		String invscoutStr = " ";

		try {

			// Pass the last 3 characters of the model and the last 5 of the serial number
			int modelStart = 3;
			// Example: model "9117-MMA" passes "MMA", serial "1234567" passes "34567"; shorter
			// values are passed whole.
			if (nodeinfo.model.length() >= 3) {
				modelStart = nodeinfo.model.length() - 3;
			} else {
				modelStart = 0;
			}
			int serialStart = 5;
			if (nodeinfo.serialNo.length() >= 5) {
				serialStart = nodeinfo.serialNo.length() - 5;
			} else {
				serialStart = 0;
			}
			String command = command_ + " " + nodeinfo.model.substring(modelStart) + " " + nodeinfo.serialNo.substring(serialStart);

			System.out.println("COMMAND " + command);
			try {
				// If capture fails, invscoutStr stays " " and execution continues to the hostname
				// step.
				invscoutStr = CaptureBean.captureOutput(command);
				System.out.println("SSSSSSSS" + invscoutStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//Step 1 - Get hostname
			hostName = CaptureBean.captureOutput(GETHOSTNAME);
			System.out.println("1..." + hostName);

			//Step 2 - add directory to hostname, and add .mup extension
			mupFileName = SCOUTDIR + hostName.trim() + SCOUTEXT;
			System.out.println("2..." + mupFileName);

			//Step 3 - Read mupfile into sb
			File testFile = new File(mupFileName);
			// The path uses the trimmed host name; for example, host node1 gives
			// /var/adm/invscout/node1.mup.
			if (testFile.exists()) {
				BufferedReader inFile = new BufferedReader(new FileReader(mupFileName));

				String readstr = null;
				System.out.println("3...");
				sb = new StringBuffer();
				try {
					// Each line is re-terminated with "\n" so the returned text keeps its line
					// structure.
					while ((readstr = inFile.readLine()) != null) {
						sb.append(readstr + "\n");
					}
				} finally {
					inFile.close();
				}

				// Step 4 - Return the file contents
				System.out.println("4...");

				return sb.toString();

			} else {
				System.out.println("File " + mupFileName + " does not exist");
				return "Failed to execute MicroCode invscout : " + invscoutStr;
			}
		} catch (Exception e) {
			// This also covers execute being called before nodeinfo was set; the message carries
			// whatever command output was captured.
			return "Failed to execute MicroCode invscout : " + invscoutStr;
		}

	}

}
