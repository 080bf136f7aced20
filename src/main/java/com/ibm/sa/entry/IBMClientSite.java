package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Marks an IBM client site.
 */
public class IBMClientSite extends AbstractEntry {

	public IBMClientSite() {}
}
