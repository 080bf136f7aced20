/*
 * Bean over a SyncStamp whose accessors read and write the linked entry's two Date fields
 * directly, storing the given Date references without checks.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class SyncStampBean extends AbstractBean {

    protected SyncStamp assoc_;

    public SyncStampBean() {
        makeLink(new SyncStamp());    
    }
    
    public Date getTime1(){
        return assoc_.time1;
    }
    
    public void setTime1(Date time1){
        assoc_.time1 = time1;
    }

    public Date getTime2(){
        return assoc_.time2;
    }
    
    /**
     * Writes time2, the same field setTime2 writes.
     */
    public void setTime(Date time2){
        assoc_.time2 = time2;
    }

    public void setTime2(Date time2){
        assoc_.time2 = time2;
    }

    /**
     * A target that is not a SyncStamp throws ClassCastException.
     */
    public void makeLink(Entry target) {
        assoc_ = (SyncStamp)target;
        super.makeLink(target);
    }
}
