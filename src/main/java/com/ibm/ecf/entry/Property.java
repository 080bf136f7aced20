package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Name:  Property  
 * Description:  A named property and its value.
 */
public class Property extends AbstractEntry {

	public String name;
	public Object value;

	/**
	 * nullary public constructor requred for deserialization
	 */
	public Property() {
	}
}
