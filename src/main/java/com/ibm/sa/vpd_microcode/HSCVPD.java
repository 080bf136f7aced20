package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.sa.psa.VPD;

/**
 * HSCVPD is an Entry that holds the HSC VPD output.
 * The HSCVPDBean class is the manager.
 */
public class HSCVPD extends AbstractEntry {

	public byte[] output;
	
	public HSCVPD() {
	}

	public HSCVPD(String output) {
        if ( output != null )
            this.output = VPD.stringToByteArray(output);
		
	}
}
