package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Asks the MicroCodeBean to collect the microcode levels.
 */
public class MicroCode extends AbstractEntry {

	public Boolean runmicrocode;

	public MicroCode() {}
}
