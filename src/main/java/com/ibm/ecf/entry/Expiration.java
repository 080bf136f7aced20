/*
 * Records a single expiry instant, and the interval constructor adds the given milliseconds to the
 * current time, so 60000 means one minute from now.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

public class Expiration extends AbstractEntry
{
	public Date expiration;

	public Expiration() {

		super();
	}

	public Expiration(long expirationInterval) {

		super();
		
		expiration = new Date(System.currentTimeMillis() + expirationInterval);
	}
	
	public Expiration(Date expiration) {

		super();
		this.expiration = expiration;
	}
}
