/*
 * Bean view of an EnumEntry, showing its ID beside the "table" icon.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class EnumEntryBean extends AbstractBean {

	protected EnumEntry assoc_;
	
	public EnumEntryBean() {
		makeLink(new EnumEntry());
	}

	public Integer getID() {
		return assoc_.id;
	}

	public void makeLink(Entry assoc) {
		this.assoc_ = (EnumEntry) assoc;
		super.makeLink(assoc);
	}

	public String _getDisplayName() {
		// Needs a non-null ID; the no-argument constructor links an entry whose ID is null.
		return getID().toString();
	}

	public ECFIcon _getDisplayIcon(boolean large) {
		return getECFIcon("table", large);
	}

}
