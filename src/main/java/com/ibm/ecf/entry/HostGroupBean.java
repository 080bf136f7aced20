/*
 * Presents a HostGroup. After children are added, deleted or updated, it runs an enroll update for
 * the parent through EnrollUtils and then refreshes all managed objects.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.EnrollUtils;

import java.util.ArrayList;
import java.util.List;

public class HostGroupBean extends AbstractBean {

	protected HostGroup assoc_;
		
	public HostGroupBean() {

		super();
		makeLink(new HostGroup());
	}
	
	public ECFIcon _getDisplayIcon(boolean open) {

		return getECFIcon("network", open);
	}
	
	public String _getDisplayName() {
		
		return getFieldValue(assoc_.name);
	}

	public boolean can_delete() {

		return true;
	}

	public void afterAddTo(EID parentID, List children) {

		afterUpdate(parentID, children);
	}
	
	/**
	 * Puts the removed child in a one-item list so that deletion goes through the same afterUpdate
	 * path as an addition.
	 */
	public void afterDeleteFrom(EID parentID, Entry child) {

		List children = new ArrayList();
		children.add(child);
		afterUpdate(parentID, children);
	}
	
	public void afterUpdate(EID parentID, List children) {
		
		// Any Exception from either step is printed and swallowed, so none reaches the caller.
		try {
			EnrollUtils.addTransactionEnrollUpdateMulti(getESpace(), parentID);

			EnrollUtils.updateAllManagedObjects(getESpace());

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}
	
	public String getName() {
		
		return assoc_.name;
	}
	
	public void makeLink(Entry entry) {
		
		assoc_ = (HostGroup)entry;
		super.makeLink(entry);
	}
	
	/**
	 * Returns -1 whatever bean is passed.
	 */
	public int order(AbstractBean bean) {
		
		return -1;
	}

	public void setName(String name) {
		
		assoc_.name = name;
	}
	
}
