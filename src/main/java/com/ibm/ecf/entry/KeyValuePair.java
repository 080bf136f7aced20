package com.ibm.ecf.entry;

/**
 * Name:  KeyValuePair  
 * Description:  A reference entry holding a name (its key) and a value.
 */
public class KeyValuePair extends ReferenceEntry {

	public String name;
	public String value;

	/**
	 * nullary public constructor requred for deserialization
	 */
	public KeyValuePair() {
		super();
	}

	/**
	 * @param name entry key name
	 * @param value entry key value
	 */
	public KeyValuePair(String name, String value) {
		super(name);
		this.name = name;
		this.value = value;
	}
}
