/*
 * A named entry with no fields beyond those it inherits.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class Instance extends Name {

	public Instance() {

		super();
	}
	
	public Instance(String name) {

		super(name);
		
	}

}
