/*
 * Builds shell command lines that act as root on remote nodes through rsh, dsh or rcp, or that
 * read local files. Each command is passed to ExecCommand.executeOutput under a label, and the
 * captured output is returned. Node names and arguments are joined into the command text as given,
 * without quoting. Other helpers walk local directories or resolve a host name.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.espace.AgentException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class RemoteCommand {

	/**
	 * Runs saclientinit on the node, passing the node name and the monitor option.
	 */
	public static String configureSA(String node, String monopt)
			throws ExecCommandException {
		String cmd = "";

		cmd = "rsh " + node + " -l root -n /usr/svcagent/bin/saclientinit "
				+ node + " " + monopt;

		String cmdName = "configureSA";
		return ExecCommand.executeOutput(cmdName, cmd);
	}


	/**
	 * The same as the two-argument form, with envstr appended as a third argument.
	 */
	public static String configureSA(String node, String monopt, String envstr)
			throws ExecCommandException {
		String cmd = "";

		cmd = "rsh " + node + " -l root -n /usr/svcagent/bin/saclientinit "
				+ node + " " + monopt + " " + envstr;

		String cmdName = "configureSA";
		return ExecCommand.executeOutput(cmdName, cmd);
	}


	/**
	 * Adds subnet as a fourth argument after envstr.
	 */
	public static String configureSA(String node, String monopt, String envstr,
			String subnet) throws ExecCommandException {
		String cmd = "";

		cmd = "rsh " + node + " -l root -n /usr/svcagent/bin/saclientinit "
				+ node + " " + monopt + " " + envstr + " " + subnet;

		String cmdName = "configureSA";
		return ExecCommand.executeOutput(cmdName, cmd);
	}


	public static String copyFile(String node, String sourcefile, String targetfile)
			throws ExecCommandException {
		String cmd = null;

		String cmdName = "copyFile";

		// Windows hosts use the "rcp -b" form with node.root:, while other hosts use root@node:.
		if (System.getProperty("os.name").startsWith("Win")) {
			cmd = "rcp -b " + sourcefile + " " + node + ".root:"
					+ targetfile;
		} else {
			cmd = "rcp " + sourcefile + " root@" + node + ":" + targetfile;
		}

		return ExecCommand.executeOutput(cmdName, cmd);
	}

	public static String createDir(String node, String directory)
			throws ExecCommandException {
		String cmd = "";

		// The -p option creates missing parents and does not fail when the directory already
		// exists.
		cmd = "rsh " + node + " -l root -n mkdir -p " + directory;

		String cmdName = "createDir";
		return ExecCommand.executeOutput(cmdName, cmd);
	}

	public static String createDirDsh(String node, String directory)
			throws ExecCommandException {
		String cmd = "";

		// Shares the "createDir" label with the rsh variant.
		cmd = "dsh -w " + node + " mkdir -p " + directory;

		String cmdName = "createDir";
		return ExecCommand.executeOutput(cmdName, cmd);
	}

	public static String getFileData(String hostname, String ops_file)
			throws AgentException {
		
		Object objValue = null;
		try {
			// The file is read with cat through ExecCommand, and any exception is wrapped in an
			// AgentException.
			String cmd = "cat " + ops_file;
			System.out.println(cmd);
			return ExecCommand.executeOutput("getFileData", cmd);
		} catch (Exception e) {
			throw new AgentException("GetFileData Failed", e);
		}
	}


	/**
	 * Recursively appends "path -> sizeKB" for each non-directory entry. dir must end with a
	 * separator because entry names are appended directly.
	 */
	public static void getFiles(String dir, Vector names) throws Exception {

		File fld = new File(dir);
		String[] flist = fld.list();
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				File fle = new File(dir + flist[i]);
				if (!flist[i].equals(".") && !flist[i].equals("..")
						&& fle.isDirectory()) {
					getFiles(dir + flist[i] + File.separator, names);
				} else {
					String size = "";
					long fsize = fle.length();
					java.math.BigDecimal fsizekb = new java.math.BigDecimal(
							(double) fsize);
					// Scale 1 with rounding mode 1 truncates: 1536 bytes gives "1.5KB", and 1100
					// bytes gives "1.0KB".
					fsizekb = fsizekb.divide(new java.math.BigDecimal(1024.0),
							1, 1);
					size = fsizekb.toString() + "KB";
					names.addElement(dir + flist[i] + " -> " + size);
				}
			}
		}
	}

	public static String getIPAddress(String node) throws AgentException {
		try {
			// Returns the textual IP address; a resolution failure is wrapped in an
			// AgentException.
			java.net.InetAddress addr = java.net.InetAddress.getByName(node);
			return addr.getHostAddress();
		} catch (Exception e) {
			throw new AgentException("IP Failed", e);
		}
	}

	public static Vector getMasterList() throws Exception {
		Vector list = new Vector();

		String masterListDir = "/var/svcagent/ibmmicrocode/";
		String masterListFiles = "ls " + masterListDir;

		String cmdName = "MicroList";

		String output = ExecCommand.executeOutput(cmdName, masterListFiles);
		if (output == null) {
			return list;
		}

		// Output is split on whitespace, and each token is prefixed with the directory path; null
		// output gives an empty vector.
		StringTokenizer st = new StringTokenizer(output);
		while (st.hasMoreTokens()) {
			String e = masterListDir + st.nextToken();
			list.addElement(e);
		}

		return list;
	}

	public static Vector getMicroList(String hn, String masterFile)
			throws Exception {
		Vector uList = new Vector();

		String fname = masterFile;
		File f = new File(fname);
		if (!f.exists()) {
			return uList;
		}

		String cmd = "cat " + fname;
		String cmdName = "MasterList";

		String output = ExecCommand.executeOutput(cmdName, cmd);
		if (output == null) {
			return uList;
		}

		// The file is tab-separated with a header line. Distinct trimmed values from the fourth
		// and fifth columns are collected, skipping the literal "null".
		StringTokenizer rows = new StringTokenizer(output, "\n");
		if (rows.hasMoreTokens()) {
			String hdr = rows.nextToken(); // throw away header
		}

		while (rows.hasMoreTokens()) {
			String row = rows.nextToken();
			// StringTokenizer drops empty fields, so an empty column shifts later values left. The
			// row "a\tb\tc\tfw1\tnull" adds only "fw1".
			StringTokenizer cols = new StringTokenizer(row, "\t");
			for (int x = 0; x < 5 && cols.hasMoreTokens(); x++) {
				String col = cols.nextToken();
				if ((3 <= x && x <= 4) && col != null && !col.trim().equals("null")) {
					if (uList.indexOf(col.trim()) < 0) {
						uList.addElement(col.trim());
					}
			    }
			} // for
		} // while

		return uList;
	}

	/**
	 * Recursively collects paths ending in .html, .htm or .bin, matched without regard to case;
	 * dir must end with a separator.
	 */
	public static void getMicroListAll(String dir, Vector names)
			throws Exception {

		File fld = new File(dir);
		String[] flist = fld.list();
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				File fle = new File(dir + flist[i]);
				if (!flist[i].equals(".") && !flist[i].equals("..")
						&& fle.isDirectory()) {
					getMicroListAll(dir + flist[i] + File.separator, names);
				} else {
					String c = flist[i].toLowerCase();
					if (c.endsWith(".html") || c.endsWith(".htm")
							|| c.endsWith(".bin")) {
						names.addElement(dir + flist[i]);
					}
				}
			}
		}
	}

	public static String getUName(String node) throws ExecCommandException {
		// uname -m prints the machine hardware type.
		String cmd = "rsh " + node + " -l root uname -m";

		String cmdName = "getUName";
		return ExecCommand.executeOutput(cmdName, cmd);
	}

	public static String getUNameDsh(String node) throws ExecCommandException {
		String cmd = "dsh -w " + node + " uname -m";

		String cmdName = "Dsh Uname";
		return ExecCommand.executeOutput(cmdName, cmd);
	}

	public static String installSA(String node, String sa, String mon)
			throws ExecCommandException {
		String cmd = "";

		// The remote shell exports SvcAgentHOST and SvcAgentGATEWAY before installp installs the
		// agent from /tmp/svcagent.
		cmd = "rsh "
				+ node
				+ " -l root -n "
				+ "SvcAgentHOST="
				+ node
				+ "; export SvcAgentHOST; "
				+ "SvcAgentGATEWAY="
				+ mon
				+ "; export SvcAgentGATEWAY; "
				+ "/usr/sbin/installp -aFcXd /tmp/svcagent svcagent";

		String cmdName = "installSA";
		return ExecCommand.executeOutput(cmdName, cmd);
	}

	public static String installSA(String node,
	                               String sa,
	                               String mon,
	                               SAPlatformEnum platform)
			throws ExecCommandException {
		String cmd = "";



		cmd = "rsh "
				+ node
				+ " -l root -n "
				+ "SvcAgentHOST="
				+ node
				+ "; export SvcAgentHOST; "
				+ "SvcAgentGATEWAY="
				+ mon
				+ "; export SvcAgentGATEWAY; "
				+ "/usr/sbin/installp -aFcXd /tmp/svcagent svcagent";

		// HSC Linux i386 nodes replace installp with a forced rpm install of the package file.
		if (platform.equals(SAPlatformEnum.HSCLINUXI386)) {
			cmd = "rsh "
				+ node
				+ " -l root -n "
					+ "SvcAgentHOST="
					+ node
					+ "; export SvcAgentHOST; "
					+ "SvcAgentGATEWAY="
					+ mon
					+ "; export SvcAgentGATEWAY; "
					+ "rpm -i --force "
					+ " /tmp/svcagent/svcagent.installp";

		}

		String cmdName = "installSA";
		return ExecCommand.executeOutput(cmdName, cmd);
	}


	public static String installSADsh(String node, String sa, String mon)
			throws ExecCommandException {
		String cmd = "";

		// Same environment setup and installp step as installSA, issued through dsh instead of
		// rsh.
		cmd = "dsh -w " + node + " -l root -n " + "SvcAgentHOST=" + node
				+ "; export SvcAgentHOST; " + "SvcAgentGATEWAY=" + mon
				+ "; export SvcAgentGATEWAY; "
				+ "/usr/sbin/installp -aFcXd /tmp/svcagent svcagent";

		String cmdName = "installSA";
		return ExecCommand.executeOutput(cmdName, cmd);
	}

	public static String pcpFile(String node, String sourcefile, String targetfile)
			throws ExecCommandException {
		String cmd = null;


		// Builds the same rcp command as copyFile but runs it under the "PCP File" label.
		if (System.getProperty("os.name").startsWith("Win")) {
			cmd = "rcp -b " + sourcefile + " " + node + ".root:"
					+ targetfile;
		} else {
			cmd = "rcp " + sourcefile + " root@" + node + ":" + targetfile;
		}

		String cmdName = "PCP File";
		return ExecCommand.executeOutput(cmdName, cmd);

	}

	public static String uninstallSA(String node) throws ExecCommandException {
		String cmd = "";

		cmd = "rsh " + node + " -l root -n /usr/sbin/installp -u svcagent";

		String cmdName = "uninstallSA";
		return ExecCommand.executeOutput(cmdName, cmd);

	}

	public static String uninstallSA(String node, SAPlatformEnum platform) throws ExecCommandException {
		String cmd = "";

		cmd = "rsh " + node + " -l root -n /usr/sbin/installp -u svcagent";
		// HSC Linux i386 nodes remove the rpm package instead; the chosen command is echoed to
		// standard error.
		if (platform.equals(SAPlatformEnum.HSCLINUXI386)) {
			cmd = "rsh " + node + " -l root -n rpm -e SvcAgentHSC";

		}
		System.err.println("REMOTE CMD =" + cmd);
		String cmdName = "uninstallSA";

		return ExecCommand.executeOutput(cmdName, cmd);


	}


	public static String uninstallSADsh(String node) throws ExecCommandException {
		String cmd = "";

		// The dsh counterpart of uninstallSA(String), sharing its label.
		cmd = "dsh -w " + node + " -l root -n /usr/sbin/installp -u svcagent";


		String cmdName = "uninstallSA";
		return ExecCommand.executeOutput(cmdName, cmd);
	}
}
