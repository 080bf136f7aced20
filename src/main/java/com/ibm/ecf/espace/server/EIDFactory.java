/*
 * Builds EIDs from a fixed ServiceID, the current millisecond and a short counter that restarts at
 * 0 whenever the clock shows a new millisecond. For example, three calls within millisecond 1000
 * give counters 0, 1 and 2. create is synchronized, so concurrent callers cannot share a counter.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.lookup.ServiceID;

public class EIDFactory {

    private final ServiceID serviceID_;
    private long time_;
    private short uniquifier_;

    public EIDFactory(ServiceID serviceID) {
	this.time_ = 0;
	this.uniquifier_ = 0;
	this.serviceID_ = serviceID;
    }

    public synchronized EID create() {
	long t = System.currentTimeMillis();
	EID eid;
	if (t == time_) {
	    uniquifier_++;
	    eid = new EID(serviceID_, t, uniquifier_);
	}
	else {
	    time_ = t;
	    uniquifier_ = 0;
	    eid = new EID(serviceID_, t, uniquifier_);
	}
	return eid;
    }
}
