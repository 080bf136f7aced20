package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The customer contact IBM uses for this site.
 */
public class IBMContact extends AbstractEntry {

	public String name;
	public String email;
	public String phoneNumber;

	public IBMContact() {}
}
