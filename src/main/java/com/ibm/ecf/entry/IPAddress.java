/*
 * Stores an IPv4 address as four bytes and formats it in dotted-decimal form.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public abstract class IPAddress extends AbstractEntry {

	public byte[] address;
	
	public IPAddress() {

		super();
	}
	
	public IPAddress(
		byte a,
		byte b,
		byte c,
		byte d) {

		super();
		
		this.address = new byte[] { a, b, c, d };
	}
	
	public IPAddress(byte[] address) {

		super();
	
		// Rejects null and any array that is not exactly four bytes long, and keeps the given
		// array itself rather than a copy.
		if (address == null || address.length != 4) {
			
			throw new IllegalArgumentException(
				"Invalid Address: " + address);				
		}
		
		this.address = address;
	}
			
	public String getHostAddress() {
		
		// bytes are signed; mask to print each octet as 0-255
		return 
			(address[0] & 0xFF) + "." +
			(address[1] & 0xFF) + '.' +
			(address[2] & 0xFF) + '.' +
			(address[3] & 0xFF);						   	
	}
}
