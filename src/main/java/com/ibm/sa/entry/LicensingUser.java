package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

/**
 * The user who accepted the licence, on which host and when.
 */
public class LicensingUser extends AbstractEntry {

	public String username;
	public String hostname;
	public Date timestamp;

	public LicensingUser() {}

	public LicensingUser(String username, String hostname, Date timestamp) {
		this.username = username;
		this.hostname = hostname;
		this.timestamp = timestamp;
	}
}
