package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * This bean is simply a place holder for collecting together Threshold Entries.
 */
public class ThresholdFilter extends AbstractEntry {

	public ThresholdFilter() {
	}
}
