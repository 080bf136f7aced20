/*
 * Bean that reads and writes the linked Timestamp entry's date directly, storing the given Date
 * reference; the no-arg constructor links a fresh Timestamp whose date starts null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class TimestampBean extends AbstractBean {

    protected Timestamp assoc_;

    public TimestampBean() {
        makeLink(new Timestamp());    
    }
    
    public Date getTimestamp(){
        return assoc_.timestamp;
    }
    
    public void setTimestamp(Date timestamp){
        assoc_.timestamp = timestamp;
    }

    /**
     * A target that is not a Timestamp throws ClassCastException.
     */
    public void makeLink(Entry target) {
        assoc_ = (Timestamp)target;
        super.makeLink(target);
    }
}
