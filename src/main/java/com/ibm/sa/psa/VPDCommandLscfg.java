package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Uses "/usr/sbin/lscfg -v" to find local VPD.
 * The data obtained is returned with a format header.
 * 
 */
public class VPDCommandLscfg extends VPDCommandTypes {
	public static final String command_ = "/usr/sbin/lscfg -v";
	public static final String FORMATLSCFG="Format:lscfg";

	public VPDCommandLscfg() { }

	public Object execute(Entry entry) {
		try {
			StringBuffer output_sb = new StringBuffer();
			output_sb.append(FORMATLSCFG+"\n");
			String output = CaptureBean.captureOutput(command_);
			output_sb.append(output);
			return output_sb.toString();
		}
		catch (Exception e) {
			return "Failed to execute VPD lscfg";
		}
	}
}
