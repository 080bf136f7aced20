/*
 * Entry holding one int instruction, fixed at construction and exposed read-only; the no-argument
 * form picks SFPD_ALL.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class HSCVPDCommandSFPDInstructor extends AbstractEntry{
	public static final int SFPD_ALL         = 1;
	public static final int SFPD_CECLIST_ONLY   = 2;
	private int instruction;

	public HSCVPDCommandSFPDInstructor() {
		instruction=SFPD_ALL;
	}
	/**
	 * The value is stored unchecked.
	 */
	public HSCVPDCommandSFPDInstructor(int instruction) {
		this.instruction=instruction;
	}
	public int getInstruction(){
		return instruction;
	}

}
