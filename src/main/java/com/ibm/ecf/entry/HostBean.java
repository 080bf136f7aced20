/*
 * Exposes a Host's name as a bean property. Its display name is that name, its icon is always the
 * one named host, and can_delete reports true.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class HostBean extends AbstractBean {

	protected Host assoc_;
		
	public HostBean() {

		super();
		makeLink(new Host());
	}
	
	public String getName() {
		
		return assoc_.name;
	}
	
	public void setName(String name) {
		
		assoc_.name = name;
	}
	
	public void makeLink(Entry entry) {
		
		assoc_ = (Host)entry;
		super.makeLink(entry);
	}
		
	public String _getDisplayName() {
		
		return getName();
	}
	
	public ECFIcon _getDisplayIcon(boolean open) {

		return getECFIcon("host", open);
	}
	
	public boolean can_delete() {

		return true;
	}
	
}
