/*
 * Entry that holds a polling interval and the last seen file modification time. The no-argument
 * constructor sets both to zero.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
* An HSCErrMonitor entry.
*/
public class HSCErrMonitor extends AbstractEntry {

  public Long interval;
  public Long lastFileModTime;
	
	public HSCErrMonitor() {
		this(new Long(0L), new Long(0L));
	}
	
	public HSCErrMonitor(Long i) {
		this.interval = i;
		this.lastFileModTime = new Long(0L);
	}
	public HSCErrMonitor(Long i,Long t) {
		this.interval = i;
		this.lastFileModTime = t;
	}
	

}
