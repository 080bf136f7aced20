/*
 * An Incident that also keeps free-form details, which are stored both here and as the inherited
 * label. The int-id constructor stamps the current time, leaves the error class null and turns the
 * id into text, so 42 becomes "42".
 */
package com.ibm.ecf.entry;

import java.util.Date;

public class InternalErr extends Incident {

	public String details;
	
	public InternalErr() {

		super();
	}
	
	public InternalErr(
		String resource,
		String desc,
		int id,
		String details) {

		this(
			new Date(),
			resource,
			desc,
			null,
			String.valueOf(id),
			details);
	}
	
	public InternalErr(
		Date	timestamp,
		String	resource,
		String	desc,
		String	errClass,
		String	id) {
		
		this(timestamp, resource, desc, errClass, id, null);
	}
	
	public InternalErr(
		Date	timestamp,
		String	resource,
		String	desc,
		String	errClass,
		String	id,
		String	details) {

		super(timestamp, resource, desc, errClass, id, details);
		
		this.details = details;
	}
}
