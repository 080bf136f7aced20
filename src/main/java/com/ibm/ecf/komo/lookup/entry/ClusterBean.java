/*
 * Bean over a Cluster entry: each getter and setter reads or writes the linked entry's type,
 * serial, model or override field directly, and the tree shows it as a leaf with the network icon.
 */
package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Bean of a Cluster entry.
 */
public class ClusterBean extends AbstractBean {

	protected Cluster assoc_;

	public ClusterBean() {
		makeLink(new Cluster());
	}

	public String getType() { return assoc_.type; }
	public void setType(String type) { assoc_.type = type; }

	public String getSerial() { return assoc_.serial; }
	public void setSerial(String serial) { assoc_.serial = serial; }

	public String getModel() { return assoc_.model; }
	public void setModel(String model) { assoc_.model = model; }

	public Boolean getOverride() { return assoc_.override; }
	public void setOverride(Boolean override) { assoc_.override = override; }

	/**
	 * An entry that is not a Cluster throws ClassCastException here, before the superclass links
	 * it.
	 */
	public void makeLink(Entry entry) {
		assoc_ = (Cluster) entry;
		super.makeLink(entry);
	}

	public ECFIcon _getDisplayIcon(boolean open) {
		return getECFIcon("network", open);
	}

	public boolean leaf() {
		return true;
	}
}
