package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Runs the scout command with the last characters of the model and serial number
 * to find VPD on a machine.
 * Then it parses /var/adm/invscout/<hostname>.vup file
 * The collected data is then returned with a format header.
 * 
*/
public class VPDCommandInvscout extends VPDCommandTypes {
	public String command_ = "/usr/svcagent/sbin/scoutd";
	private NodeInfo nodeinfo;
	public static final String SCOUTDIR="/var/adm/invscout/";
	public static final String SCOUTEXT=".vup";
	public static final String GETHOSTNAME="uname -n";
	public static final String FORMATINVSCOUT="Format:invscout";

	public VPDCommandInvscout() { }
	
	public VPDCommandInvscout(NodeInfo info) {
		nodeinfo = info;
	}

	public Object execute(Entry entry) {
		try {

			int startmodel = (nodeinfo.model.length() > 3)
				? (nodeinfo.model.length() - 3): 0;
			int startserial = (nodeinfo.serialNo.length() > 5) 
				? (nodeinfo.serialNo.length() - 5) : 0;
			String command = command_ + " " +
				nodeinfo.model.substring(startmodel) + " " +
				nodeinfo.serialNo.substring(startserial);

			//execute the command
			String output = CaptureBean.captureOutput(command);
			
			//determine output directory
			output = CaptureBean.captureOutput(GETHOSTNAME);
			String invscoutFilename=SCOUTDIR + output.trim() + SCOUTEXT;
			//open file BufferedReader
			BufferedReader invscoutFile = new BufferedReader
					(new FileReader(invscoutFilename));
			StringBuffer output_sb = new StringBuffer();
			output_sb.append(FORMATINVSCOUT+"\n");
			//skip first two lines of information in invscout file
			try {
			if ((invscoutFile.readLine() != null))
				if ((invscoutFile.readLine() != null))
					while ((output = invscoutFile.readLine()) != null)    {
						output_sb.append(output+"\n");
					}
			} finally {
			invscoutFile.close();
			}
			return output_sb.toString();
		}
		catch (Exception e) {
			return "Failed to execute VPD invscout";
		}
	}

}
