/*
 * A reference entry for one dial-in number; the description is also handed to the ReferenceEntry
 * constructor, and only the four-argument constructor sets metaData.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.ReferenceEntry;

/**
 * An IGN dial-in phone number; metaData keeps the selection as "phone~COUNTRY".
 */
public class IGNPhoneNumber extends ReferenceEntry {

	public String description, phoneNumber, metaData;
	public Boolean tested;

	public IGNPhoneNumber() {}

	public IGNPhoneNumber(String description, String phoneNumber, Boolean tested) {
		super(description);
		this.description = description;
		this.phoneNumber = phoneNumber;
		this.tested = tested;
	}

	/**
	 * Delegates to the three-argument form, then adds metaData.
	 */
	public IGNPhoneNumber(String description, String phoneNumber, Boolean tested, String metaData) {
		this(description, phoneNumber, tested);
		this.metaData = metaData;
	}
}
