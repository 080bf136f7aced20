/*
 * A Network marked as a topology entry, adding no fields.
 */
package com.ibm.ecf.entry;

public class HostGroup extends Network implements TopologyEntry {

	public HostGroup() {

		super();
	}
	
	public HostGroup(String name) {

		super(name);
		
	}

}
