/*
 * Plain entry that holds a VPD output's format, status and filename as strings. The no-argument
 * constructor leaves all three null, and FSVPDBean reads and writes them directly.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class FSVPD extends AbstractEntry {
	
	/**
	 *  VPD output format.
	 */
	public String vpdOutputFormat;
	
	/**
	 *  VPD output status.
	 */
	public String vpdOutputStatus;

    /**
     *  VPD output filename.
     */
    public String vpdOutputFilename;

	public FSVPD() {
	}
	
	public FSVPD(
		String vpdOutputFormat,
		String vpdOutputStatus,
		String vpdOutputFilename
	) {
		this.vpdOutputFormat = vpdOutputFormat;
		this.vpdOutputStatus = vpdOutputStatus;
        this.vpdOutputFilename = vpdOutputFilename;
	}

}
