/*
 * Holds two parallel groups of public fields, each a count, an array of file names and a Boolean
 * flag. The six-argument constructor assigns them as given, storing the array references
 * themselves.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The microcode file lists fetched for the ManualMicroCode applet.
 */
public class ManualMicroCodeEntry extends AbstractEntry {

	public Integer filecount;
	public String[] ffilename;
	public Boolean fgo;
	public Integer ffilecount;
	public String[] fffilename;
	public Boolean ffgo;

	public ManualMicroCodeEntry() {}

	public ManualMicroCodeEntry(Integer filecount, String[] ffilename, Boolean fgo,
			Integer ffilecount, String[] fffilename, Boolean ffgo) {
		this.filecount = filecount;
		this.ffilename = ffilename;
		this.fgo = fgo;
		this.ffilecount = ffilecount;
		this.fffilename = fffilename;
		this.ffgo = ffgo;
	}
}
