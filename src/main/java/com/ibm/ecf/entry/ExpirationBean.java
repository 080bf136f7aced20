/*
 * Wraps an Expiration entry, and makeLink keeps assoc_ on the linked entry. Its expiration
 * accessors are private, so only this class can reach them.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class ExpirationBean extends AbstractBean {

	protected Expiration assoc_;
		
	public ExpirationBean() {

		super();
		makeLink(new Expiration());
	}
	
	private Date getExpiration() {
		
		return assoc_.expiration;
	}
	
	private void setExpiration(Date expiration) {
		
		assoc_.expiration = expiration;
	}
	
	public void makeLink(Entry entry) {
		
		assoc_ = (Expiration)entry;
		super.makeLink(entry);
	}
		
}
