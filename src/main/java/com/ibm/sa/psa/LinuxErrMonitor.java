/*
 * Entry holding two public Long fields, interval and lastFileModTime, which both default to zero.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class LinuxErrMonitor extends AbstractEntry {
	public Long interval;
	public Long lastFileModTime;
	public LinuxErrMonitor() {
		this(new Long(0), new Long(0));
	}
	/**
	 * Null arguments are stored as given.
	 */
	public LinuxErrMonitor(Long interval, Long lastFileModTime) {
		this.interval = interval;
		this.lastFileModTime = lastFileModTime;
	}
}
