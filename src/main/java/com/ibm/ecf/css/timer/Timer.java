/*
 * Entry that holds a timer period in seconds as a nullable Long; the four-part constructor
 * converts through Interval, so (0,1,30,0) stores 5400.
 */
package com.ibm.ecf.css.timer;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class Timer extends AbstractEntry {
    public Long interval;

    public Timer() {
        super();
    }

    public Timer(long i) {
        this(new Long(i));
    }

    public Timer(long d, long h, long m, long s) {
        this(new Interval(d, h, m, s).duration());
    }

    public Timer(Long i) {
        interval = i;
    }
}
