/*
 * Exposes an Instance's name as a bean property. The bean reports itself as hidden and as a leaf,
 * and its display name is the name passed through getFieldValue.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class InstanceBean extends AbstractBean {

	protected Instance assoc_;
		
	public InstanceBean() {

		super();
		makeLink(new Instance());
	}
	
	public String getName() {
		
		return assoc_.name;
	}
	
	public void setName(String name) {
		
		assoc_.name = name;
	}
	
	public void makeLink(Entry entry) {
		
		assoc_ = (Instance)entry;
		super.makeLink(entry);
	}
	
	public boolean hidden() {

		return true;
	}
	
	public boolean leaf() {
		
		return true;
	}
	
	public String _getDisplayName() {
      return getFieldValue(getName());
	}

}
