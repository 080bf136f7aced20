package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

/**
 * Uses "cat /proc/devices /proc/modules" to find VPD on a machine. The collected data is
 * returned with a format header.
 * 
*/
public class VPDCommandGenericLinux extends VPDCommandTypes {
	public String command_ = "cat /proc/devices /proc/modules";
	private NodeInfo nodeinfo;
	public static final String FORMATNAME="Format:Linux-Generic";

	public VPDCommandGenericLinux() { }
	
	public VPDCommandGenericLinux(NodeInfo info) {
		nodeinfo = info;
	}

	public Object execute(Entry entry) {
		try {
			
			String output = CaptureBean.captureOutput(command_);
			StringBuffer output_sb = new StringBuffer();
			output_sb.append(FORMATNAME+"\n");
			output_sb.append(output+"\n");
			return output_sb.toString();
		}
		catch (Exception e) {
			return "Failed to execute VPD invscout";
		}
	}

}
