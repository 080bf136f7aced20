package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Uses "/usr/sbin/vmlc" to find local VPD.
 * The data obtained is returned with a format header.
 * 
 */
public class VPDCommandVmlc extends VPDCommandTypes {
	public static final String command_ = "/usr/sbin/vmlc";
	public static final String FORMATVMLC="Format:vmlc";

	public VPDCommandVmlc() { }

	public Object execute(Entry entry) {
		try {
			StringBuffer output_sb = new StringBuffer();
			output_sb.append(FORMATVMLC+"\n");
			String output = CaptureBean.captureOutput(command_);
			output_sb.append(output);
			return output_sb.toString();
		}
		catch (Exception e) {
			return "Failed to execute VPD vmlc";
		}
	}
}
