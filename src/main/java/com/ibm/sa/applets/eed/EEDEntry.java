/*
 * Entry record for one extended-data file, holding its name, a status string such as TRANSFER or
 * NOTIFY, and an error message.
 */
package com.ibm.sa.applets.eed;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
*
* This is the Entry Type for Extended Data 
* 
*/

public class EEDEntry extends AbstractEntry {
	
	public String filename;
	public String status;
	public String error;
	
	public EEDEntry() {}
	
	/**
	 * Defaults the status to TRANSFER with an empty error text.
	 */
	public EEDEntry(String filename) { this(filename, "TRANSFER", ""); }
	
	public EEDEntry(String filename, String cmd_status, String error_msg) {
		this.filename = filename;
		this.status = cmd_status;
		this.error = error_msg;
	}
	
}
