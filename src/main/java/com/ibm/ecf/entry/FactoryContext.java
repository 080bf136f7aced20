/*
 * A Context whose constructor hands a factory's EID straight to Context.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;

public class FactoryContext extends Context {
	public FactoryContext() {

		super();
	}

	public FactoryContext(EID factoryID) {

		super(factoryID);
	}
}
