/*
 * Enumeration built on AbstractEnumeration with two constants, PENDING with id 0 and DONE with id
 * 1; its constructor is public.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.util.AbstractEnumeration;

public class SPSdrStatusEnum extends AbstractEnumeration {

	public static final SPSdrStatusEnum PENDING = new SPSdrStatusEnum(0);
	public static final SPSdrStatusEnum DONE = new SPSdrStatusEnum(1);
	
	public SPSdrStatusEnum(int id) {
	    super(id);
	}
}
