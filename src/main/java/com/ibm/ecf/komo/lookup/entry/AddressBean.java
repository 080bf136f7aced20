/*
 * Exposes an Address entry's fields as bean getters and setters. Each accessor reads or writes the
 * field on the linked entry itself, so a change through the bean shows in that entry with no copy.
 * The bean also picks its tree icon and marks itself a leaf.
 */
package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.Country;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Bean of an Address entry.
 */
public class AddressBean extends AbstractBean {

	/**
	 * The linked entry, kept typed so the accessors need no cast; only makeLink sets it.
	 */
	protected Address assoc_;

	/**
	 * Links to a fresh Address with all fields null, so the accessors work before any other entry
	 * is linked.
	 */
	public AddressBean() {
		makeLink(new Address());
	}

	public String getStreet() { return assoc_.street; }
	public void setStreet(String street) { assoc_.street = street; }

	public String getOrganization() { return assoc_.organization; }
	public void setOrganization(String organization) { assoc_.organization = organization; }

	public String getOrganizationalUnit() { return assoc_.organizationalUnit; }
	public void setOrganizationalUnit(String unit) { assoc_.organizationalUnit = unit; }

	public String getLocality() { return assoc_.locality; }
	public void setLocality(String locality) { assoc_.locality = locality; }

	public String getStateOrProvince() { return assoc_.stateOrProvince; }
	public void setStateOrProvince(String state) { assoc_.stateOrProvince = state; }

	public String getPostalCode() { return assoc_.postalCode; }
	public void setPostalCode(String postalCode) { assoc_.postalCode = postalCode; }

	public Country getCountry() { return assoc_.country; }
	public void setCountry(Country country) { assoc_.country = country; }

	/**
	 * Casts first, so an entry that is not an Address throws ClassCastException before the
	 * superclass links it.
	 */
	public void makeLink(Entry entry) {
		assoc_ = (Address) entry;
		super.makeLink(entry);
	}

	public ECFIcon _getDisplayIcon(boolean open) {
		return getECFIcon("world", open);
	}

	public boolean leaf() {
		return true;
	}
}
