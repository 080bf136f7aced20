package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Uses "/usr/svcagent/sbin/lsvpd" to find VPD on a machine. The collected data is
 * returned with a format header.
 */
public class VPDCommandLsvpd extends VPDCommandTypes {
	public static final String command_ = "/usr/svcagent/sbin/lsvpd";
	public static final String FORMATLSVPD="Format:lsvpd";

	public VPDCommandLsvpd() { }

	/**
	 * @return String
	 */
	public Object execute(Entry entry) {
		try {
			StringBuffer output_sb = new StringBuffer();
			output_sb.append(FORMATLSVPD+"\n");
			String output = CaptureBean.captureOutput(command_);
			output_sb.append(output);
			return output_sb.toString();
		}
		catch (Exception e) {
			return "Failed to execute VPD lsvpd";
		}
	}
}
