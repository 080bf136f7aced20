package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * An IBM user of the ceui; the password is kept as its MD5 hash.
 */
public class IBMUser extends AbstractEntry {

	public String firstName;
	public String initials;
	public String lastName;
	public String emailAddress;
	public String password;

	public IBMUser() {}

	public IBMUser(String firstName, String initials, String lastName, String emailAddress, String password) {
		this.firstName = firstName;
		this.initials = initials;
		this.lastName = lastName;
		this.emailAddress = emailAddress;
		this.password = password;
	}
}
