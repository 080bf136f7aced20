/*
 * Bean over the field-less IBMClientSite marker, shown as a leaf with the ibm icon and a fixed
 * label.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class IBMClientSiteBean extends AbstractBean {

	protected IBMClientSite assoc_;

	public IBMClientSiteBean() {
		makeLink(new IBMClientSite());
	}

	public void makeLink(Entry assoc) {
		assoc_ = (IBMClientSite)assoc;
		super.makeLink(assoc);
	}

	/**
	 * A constant, since the marker entry has no field to name it by.
	 */
	public String _getDisplayName() {
		return "IBM Client Site";
	}

	public ECFIcon _getDisplayIcon(boolean expanded) {
		return getECFIcon("ibm", expanded);
	}

	public boolean leaf() {
		return true;
	}
}
