package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Name:  NetworkParent  
 * Description:  The eSpace URLs of a node's primary, secondary and tertiary
 *               parents.
 */
public class NetworkParent extends AbstractEntry {

	public String primary;
	public String secondary;
	public String tertiary;

	/**
	 * nullary public constructor requred for deserialization
	 */
	public NetworkParent() {
	}

	public NetworkParent(String primary, String secondary, String tertiary) {
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}
}
