/*
 * Bean view of a Country entry: getCode returns the entry's name field, and getName returns its
 * value, which is also the display name shown beside the "country" icon.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class CountryBean extends AbstractBean {

	protected Country assoc_;

	public CountryBean() {
		makeLink(new Country());
	}

	public String getCode() {
		return assoc_.name;
	}

	public String getName() {
		return assoc_.value;
	}	
	
	public void makeLink(Entry assoc) {
		// Keeps a typed reference before the superclass links the entry, so the getters read
		// Country fields without casting.
		this.assoc_ = (Country) assoc;
		super.makeLink(assoc);
	}

	public String _getDisplayName() {
		return getName();
	}

	public ECFIcon _getDisplayIcon(boolean large) {
		return getECFIcon("country", large);
	}


}
