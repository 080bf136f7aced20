/*
 * Holds a time span as a single count of seconds and shows it either as that total or as day,
 * hour, minute and second parts. Each part setter changes the total by the gap between the new and
 * the current part. Every change fires an unnamed property change event, so any attached view can
 * redraw. Clone and equals both use only the seconds total.
 */
package com.ibm.ecf.css.timer;

import com.ibm.ecf.jx.JxiType;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Interval implements JxiType, Cloneable {
    protected long seconds_ = 0;
    protected PropertyChangeSupport csBound_ = new PropertyChangeSupport(this);

    public Interval() {
        super();
    }

    public Interval(long secs) {
        super();
        this.seconds_ = secs;
    }

    public Interval(long d, long h, long m, long s) {
        // Folds the parts into one total, e.g. (1,2,3,4) gives 86400+7200+180+4 = 93784 seconds;
        // parts need not be in range, so 0 days and 25 hours equals 1 day and 1 hour.
        this(d*24*60*60+h*60*60+m*60+s);
    }

    public void addPropertyChangeListener(PropertyChangeListener p) {
        csBound_.addPropertyChangeListener(p);
    }

    public Object clone() {
        return new Interval(seconds_);
    }

    public long duration() {
        return seconds_;
    }

    public void duration(long secs) {
        seconds_ = secs;
        // Null name and null values still fire, because PropertyChangeSupport skips only equal
        // non-null values; listeners hear of every call, even when the value does not change.
        csBound_.firePropertyChange(null, null, null);
    }

    public boolean equals(Object object) {
        if (object == null || !(object instanceof Interval)) return false;
        return ((Interval)object).duration() == this.duration();
    }

    public long getDays() {
        // Parts truncate, e.g. 93784 gives 1 day, 2 hours, 3 minutes, 4 seconds; for a negative
        // total Java's division and remainder give zero or negative parts.
        return seconds_/60/60/24;
    }

    public long getHours() {
        return (seconds_/60/60)%24;
    }

    public long getMinutes() {
        return (seconds_/60)%60;
    }

    public long getSeconds() {
        return seconds_%60;
    }

    public void removePropertyChangeListener(PropertyChangeListener p) {
        csBound_.removePropertyChangeListener(p);
    }

    public void setDays(long days) {
        // Adds only the change in days and keeps the other parts, e.g. from 93784 setDays(3) adds
        // 2*86400, giving 266584; duration() already fires, so listeners are told twice per call.
        duration(seconds_ + 60*60*24 * (days-getDays()));
        csBound_.firePropertyChange(null, null, null);
    }

    public void setHours(long hours) {
        duration(seconds_ + 60*60 * (hours-getHours()));
        csBound_.firePropertyChange(null, null, null);
    }

    public void setMinutes(long minutes) {
        duration(seconds_ + 60 * (minutes-getMinutes()));
        csBound_.firePropertyChange(null, null, null);
    }

    public void setSeconds(long seconds) {
        // Values out of range roll into the higher parts, e.g. from 93784 setSeconds(75) adds 71,
        // giving 93855 (1 day, 2 hours, 4 minutes, 15 seconds).
        duration(seconds_ + seconds-getSeconds());
        csBound_.firePropertyChange(null, null, null);
    }

    public String toString() {
        return "Interval(" + seconds_ + " secs)";
    }
}
