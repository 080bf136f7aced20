/*
 * An entry with no fields, marked ServiceControlled, so its only content is its type and that
 * marker interface.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.lookup.entry.ServiceControlled;

public class LicenseRequirement extends AbstractEntry implements ServiceControlled {

	public LicenseRequirement() {

		super();
	}
}
