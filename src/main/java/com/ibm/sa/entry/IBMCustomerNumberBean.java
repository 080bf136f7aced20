/*
 * Bean over an IBMCustomerNumber entry that reads and writes its single number field on the linked
 * entry and shows it as a leaf with the ibm icon.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class IBMCustomerNumberBean extends AbstractBean {

	protected IBMCustomerNumber assoc_;

	public IBMCustomerNumberBean() {
		makeLink(new IBMCustomerNumber());
	}

	public String getCustomerNumber() { return assoc_.customerNumber; }
	public void setCustomerNumber(String customerNumber) { assoc_.customerNumber = customerNumber; }

	public void makeLink(Entry assoc) {
		assoc_ = (IBMCustomerNumber)assoc;
		super.makeLink(assoc);
	}

	/**
	 * The node label is the number itself, which is null while unset.
	 */
	public String _getDisplayName() {
		return getCustomerNumber();
	}

	public ECFIcon _getDisplayIcon(boolean expanded) {
		return getECFIcon("ibm", expanded);
	}

	public boolean leaf() {
		return true;
	}
}
