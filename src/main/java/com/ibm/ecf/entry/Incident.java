/*
 * Records one incident as a timestamp plus public string fields for resource, description, error
 * class, id and label, and the full constructor sets all of them at once.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

public class Incident extends AbstractEntry {

	public Date timestamp;

	public String resource;
	
	public String desc;

	public String errClass;
	
	public String id;
	
	public String label;

	public Incident() {

		super();
	}

	public Incident(
		Date timestamp,
		String resource,
		String desc,
		String errClass,
		String id,
		String label) {

		super();
		
		this.timestamp = timestamp;
		this.resource = resource;
		this.desc = desc;
		this.errClass = errClass;
		this.id = id;
		this.label = label;
	}
}
