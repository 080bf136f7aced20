/*
 * Holds a license string with its expiry date, a LicenseStatusEnum status and a comment, and the
 * no-argument constructor leaves all four null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

public class License extends AbstractEntry {

	public Date expiry;

	public String license;

	public LicenseStatusEnum status;
	
	public String comment;

	public License() {

		super();
	}
	
	public License(
		Date expiry,
		String license,
		LicenseStatusEnum status,
		String comment)
	{
		super();

		this.expiry = expiry;
		this.license = license;
		this.status = status;
		this.comment = comment;
	}
}
