package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The IBM customer number of this site.
 */
public class IBMCustomerNumber extends AbstractEntry {

	public String customerNumber;

	public IBMCustomerNumber() {}

	public IBMCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}
}
