package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The name of a service or object; the base of most named entries.
 */
public class Name extends AbstractEntry {

	public String name;

	public Name() {
	}

	public Name(String name) {
		this.name = name;
	}
}
