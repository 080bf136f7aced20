/*
 * Entry wrapping a single Date; the long constructor reads its argument as milliseconds since the
 * epoch.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

public class Timestamp extends AbstractEntry {
    public Date timestamp;

    public Timestamp() {
    }
    
    public Timestamp(Date timestamp){
        this.timestamp = timestamp;
    }
    
    public Timestamp(long timestamp){
        this.timestamp = new Date(timestamp);
    }
}
