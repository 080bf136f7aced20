/*
 * A plain entry whose seven public fields hold a site's postal address; an Address made with the
 * no-argument constructor has every field null, and AddressBean reads and writes these fields
 * directly.
 */
package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.entry.Country;
import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The postal address of a site.
 */
public class Address extends AbstractEntry {

	public String street;
	public String organization;
	public String organizationalUnit;
	public String locality;
	public String stateOrProvince;
	public String postalCode;
	public Country country;

	public Address() {
	}

	/**
	 * Arguments are taken in field order and stored unchecked, so any of them may be null.
	 */
	public Address(
		String street,
		String organization,
		String organizationalUnit,
		String locality,
		String stateOrProvince,
		String postalCode,
		Country country) {

		this.street = street;
		this.organization = organization;
		this.organizationalUnit = organizationalUnit;
		this.locality = locality;
		this.stateOrProvince = stateOrProvince;
		this.postalCode = postalCode;
		this.country = country;
	}
}
