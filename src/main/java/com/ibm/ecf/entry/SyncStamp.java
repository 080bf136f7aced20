/*
 * Entry holding a pair of Dates; the long constructor reads both values as milliseconds since the
 * epoch, and toString joins them with " : ", printing null for an unset one.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

public class SyncStamp extends AbstractEntry {
    public Date time1;
    public Date time2;

    public SyncStamp() {
    }
    
    public SyncStamp(Date time1, Date time2){
        this.time1 = time1;
        this.time2 = time2;
    }
    
    public SyncStamp(long time1, long time2){
        this.time1 = new Date(time1);
        this.time2 = new Date(time2);
    }
    
    public String toString() {
        return time1 + " : " + time2;   
    }
}
