/*
 * An entry record holding one file name, set by the one-argument constructor.
 */
package com.ibm.sa.applets.microcodefile;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class MicroCodeFile extends AbstractEntry {

	public String filename;

	public MicroCodeFile() {
	}

	public MicroCodeFile(String s) {
		filename = s;
	}
}
