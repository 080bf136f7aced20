/*
 * A named entry marked as a topology entry, adding no fields.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class Host extends Name implements TopologyEntry {

	public Host() {

		super();
	}
	
	public Host(String name) {

		super(name);
		
	}

}
