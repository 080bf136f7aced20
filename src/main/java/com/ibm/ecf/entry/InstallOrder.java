/*
 * Holds an install step's order, help text, and visit and table flags, and the constructor boxes
 * the int order as an Integer.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class InstallOrder extends AbstractEntry {

	public Integer order;

	public String help;

	public Boolean visit;

	public Boolean table;
	
	public InstallOrder() {

		super();
	}

	public InstallOrder(
		int order, 
		String help, 
		Boolean visit, 
		Boolean table) {

		super();
		
		this.order = new Integer(order);
		this.help = help;
		this.visit = visit;
		this.table = table;
	}
}
