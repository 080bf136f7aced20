/*
 * An entry with no fields, linked by CautionStoreBean.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class CautionStore extends AbstractEntry {
	public CautionStore() {
	}
}
