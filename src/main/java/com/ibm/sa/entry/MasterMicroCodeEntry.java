package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The master microcode list received from IBM.
 */
public class MasterMicroCodeEntry extends AbstractEntry {

	public byte[] outputbin;
	public String output;

	public MasterMicroCodeEntry() {}

	public MasterMicroCodeEntry(byte[] outputbin) {
		this.outputbin = outputbin;
	}
}
