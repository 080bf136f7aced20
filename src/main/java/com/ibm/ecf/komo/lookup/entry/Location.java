package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The physical location of a machine within a site.
 */
public class Location extends AbstractEntry {

	public String floor;
	public String room;
	public String building;

	public Location() {
	}

	public Location(String floor, String room, String building) {
		this.floor = floor;
		this.room = room;
		this.building = building;
	}

	/**
	 * @return true when no part of the location is filled in
	 */
	public boolean isEmpty() {
		return isBlank(floor) && isBlank(room) && isBlank(building);
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
