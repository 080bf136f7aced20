/*
 * Bean over a Location entry: floor, room and building are read and written straight on the linked
 * entry, and the tree shows it as a leaf with the world icon, as AddressBean does.
 */
package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Bean of a Location entry.
 */
public class LocationBean extends AbstractBean {

	protected Location assoc_;

	public LocationBean() {
		makeLink(new Location());
	}

	public String getFloor() { return assoc_.floor; }
	public void setFloor(String floor) { assoc_.floor = floor; }

	public String getRoom() { return assoc_.room; }
	public void setRoom(String room) { assoc_.room = room; }

	public String getBuilding() { return assoc_.building; }
	public void setBuilding(String building) { assoc_.building = building; }

	/**
	 * The cast rejects any entry that is not a Location.
	 */
	public void makeLink(Entry entry) {
		assoc_ = (Location) entry;
		super.makeLink(entry);
	}

	public ECFIcon _getDisplayIcon(boolean open) {
		return getECFIcon("world", open);
	}

	public boolean leaf() {
		return true;
	}
}
