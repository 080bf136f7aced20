/*
 * Defines three proxy type constants, NONE, HTTP and SOCKS, with codes 0 to 2.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.util.AbstractEnumeration;

/**
 * Name:  ProxyTypeEnum  
 * Description:  This is the ProxyTypeEnum class
 */

public class ProxyTypeEnum extends AbstractEnumeration {

	/**
	 * A fixed serialization id keeps serialized forms compatible across builds.
	 */
	static final long serialVersionUID = -8874486573847253048L;

	public final static ProxyTypeEnum NONE = new ProxyTypeEnum(0);
	public final static ProxyTypeEnum HTTP = new ProxyTypeEnum(1);
	public final static ProxyTypeEnum SOCKS = new ProxyTypeEnum(2);

	/**
	 * Constructor
	 */
	private ProxyTypeEnum(int value) {
		super(value);
	}
}
