/*
 * Bean over an IBMContact entry: name, email and phone number are read and written directly on the
 * linked entry, and the tree shows the contact as a leaf with the ibm icon.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class IBMContactBean extends AbstractBean {

	protected IBMContact assoc_;

	public IBMContactBean() {
		makeLink(new IBMContact());
	}

	public String getName() { return assoc_.name; }
	public void setName(String name) { assoc_.name = name; }

	public String getEmail() { return assoc_.email; }
	public void setEmail(String email) { assoc_.email = email; }

	public String getPhoneNumber() { return assoc_.phoneNumber; }
	public void setPhoneNumber(String phoneNumber) { assoc_.phoneNumber = phoneNumber; }

	public void makeLink(Entry assoc) {
		assoc_ = (IBMContact)assoc;
		super.makeLink(assoc);
	}

	/**
	 * Labels the node by the contact's name, which is null on a freshly made contact.
	 */
	public String _getDisplayName() {
		return getName();
	}

	public ECFIcon _getDisplayIcon(boolean expanded) {
		return getECFIcon("ibm", expanded);
	}

	public boolean leaf() {
		return true;
	}
}
