/*
 * A Table marked as a topology entry, and its constructor passes the name and lookup entries to
 * Table.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class InternalErrTable extends Table implements TopologyEntry {

	public InternalErrTable() {
		super();
	}
	
	public InternalErrTable(String name, Entry[] lookup) {
		super(name, lookup);
	}

}
