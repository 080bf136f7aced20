package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  LicenseTable  
 * Description:  This class is the Komodo entry corresponding to the Table Model 
 * that displays the license Table Entry chartlet
 */
public class LicenseTable extends Table implements TopologyEntry {

	/**
	 * Constructor
	 */
	public LicenseTable() {
		super();
	}

	/**
	 * Constructor
	 */
	public LicenseTable(String tabName, Entry[] lookup) {
		super(tabName, lookup);
	}
}
