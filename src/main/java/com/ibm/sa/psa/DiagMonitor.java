/*
 * Entry holding a monitoring interval and a last file modification time; the no-argument
 * constructor sets both to 0.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class DiagMonitor extends AbstractEntry {
    public Long interval;
    public Long lastFileModTime;

    public DiagMonitor() {
        this(new Long(0), new Long(0));
    }

    public DiagMonitor(Long interval, Long lastFileModTime) {
        this.interval         = interval;
        this.lastFileModTime  = lastFileModTime;
    }

}
