/*
 * Passes every write through to the wrapped stream and, for array writes only, echoes the written
 * text to standard output when the LogXML property is on.
 */
package com.ibm.sas.catcher.sdrcatcher;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamLogger extends OutputStream {
	private OutputStream os;
	
	public OutputStreamLogger(OutputStream os) {
		this.os = os;
	}
		
	public void write(int b) throws IOException {
		os.write(b);
	}

	public void write(byte[] b, int off, int len)
	throws IOException {
		os.write(b, off, len);
		// Read on every write, so logging can be toggled at run time.
		if (System.getProperty("LogXML", "off").equalsIgnoreCase("on")) {
			String s = new String(b, off, len);
			System.out.println("[OutputStreamLogger: BEGIN]" + s.trim() + "[OutputStreamLogger: END]");
		}
	}		
}
