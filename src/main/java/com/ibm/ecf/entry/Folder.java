/*
 * A named folder entry with an optional icon name, which the one-argument constructor leaves null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class Folder extends Name {

	public String iconName;

	public Folder() {

		super();
	}

	public Folder(String name) {

		this(name, null);
	}

	public Folder(
		String name,
		String iconName) {
	
			super(name);
		
		this.iconName = iconName;
	}
}
