/*
 * Holds one colon-separated record of six fields (id, ip, status, hostname, os, level) as an
 * entry, filled by parseLPAR or field by field. checkLPAR screens raw text before parsing, skip
 * uses the status field to decide whether the record is processed, and toString joins the fields
 * back in the same order.
 */
package com.ibm.sa.perfmgr;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.StringTokenizer;

public class LPAR extends AbstractEntry {
	
	public String part_id;
	public String part_ip;
	public String part_status;
	public String part_hostname;
	public String part_os;
	public String part_level;
	
	public LPAR() {}
	
	public LPAR(String str) {
		parseLPAR(str);
	}
	
	public LPAR(String part_id, String part_ip, String part_status, String part_hostname, String part_os, String part_level) {
		this.part_id = part_id;
		this.part_ip = part_ip;
		this.part_status = part_status;
		this.part_hostname = part_hostname;
		this.part_os = part_os;
		this.part_level = part_level;
	}
	
	/**
	 * Blank or null text is rejected silently. Text with no colon is reported on standard output
	 * and then rejected.
	 */
	public static boolean checkLPAR(String str) {
		if (str == null || str.trim().equals(""))
			return false;
		if (str.indexOf(":") == -1) {
			System.out.println(str + " is not in the format: part_id:...");
			return false;
		}
		return true;
	}
	
	public void parseLPAR(String str) {
		try {
			// Inserts a space before each colon that follows the start or another colon, so empty
			// fields keep their place. For example, "7::1" becomes "7: :1", which gives part_ip an
			// empty string after trim and part_status "1". A trailing empty field has no following
			// colon, so it is simply left unset.
			StringTokenizer st = new StringTokenizer(str.replaceAll("(?<=^|:)(?=:)", " "), ":");
			if (!st.hasMoreElements())
				return;
			part_id = st.nextToken().trim();
			if (!st.hasMoreElements())
				return;
			part_ip = st.nextToken().trim();
			if (!st.hasMoreElements())
				return;
			part_status = st.nextToken().trim();
			if (!st.hasMoreElements())
				return;
			part_hostname = st.nextToken().trim();
			if (!st.hasMoreElements())
				return;
			part_os = st.nextToken().trim();
			if (!st.hasMoreElements())
				return;
			// Tokens past the sixth are ignored. Any exception keeps the fields already set.
			part_level = st.nextToken().trim();
		} catch (Exception e) {
		}
	}
	
	/**
	 * A status that does not parse counts as 0. The threshold comes from the system property
	 * sa.perfmgr.lpar.status.skip_lt, and falls back to 3 when that property is absent or
	 * unparsable. With the default, status "2" or "x" is skipped and "3" is processed.
	 */
	public boolean skip() {
		int status = 0;
		try {
			status = Integer.parseInt(part_status);
		} catch (Exception e) {
		}
		int skip_lt_status = 3;
		String str = System.getProperties().getProperty("sa.perfmgr.lpar.status.skip_lt", "3");
		try {
			skip_lt_status = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return status < skip_lt_status;
	}
	
	public String toString() {
		return part_id + ":" + part_ip + ":" + part_status + ":" + part_hostname + ":" + part_os + ":" + part_level;
	}
}
