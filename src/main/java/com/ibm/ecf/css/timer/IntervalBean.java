/*
 * Serializable bean that passes day, hour, minute and second gets and sets on to a linked
 * Interval, so a bean tool can edit that Interval part by part; makeLink and followLink swap and
 * read the target.
 */
package com.ibm.ecf.css.timer;

import java.io.Serializable;

public class IntervalBean implements Serializable, Cloneable {
    protected Interval assoc_;

    public IntervalBean() {
        super();
        makeLink(new Interval());
    }

    public IntervalBean(Interval linked) {
        super();
        makeLink(linked);
    }

    public long getDays() {
        return assoc_.getDays();
    }

    public void setDays(long d) {
        assoc_.setDays(d);
    }

    public long getHours() {
        return assoc_.getHours();
    }

    public void setHours(long h) {
        assoc_.setHours(h);
    }

    public long getMinutes() {
        return assoc_.getMinutes();
    }

    public void setMinutes(long m) {
        assoc_.setMinutes(m);
    }

    public long getSeconds() {
        return assoc_.getSeconds();
    }

    public void setSeconds(long s) {
        assoc_.setSeconds(s);
    }

    public void makeLink(Interval linked) {
        // Later get and set calls act on the new Interval; the one linked before is left as it
        // was.
        assoc_ = linked;
    }

    public Interval followLink() {
        return assoc_;
    }

    public Object clone() {
        // The clone gets its own copied Interval, so edits through either bean never reach the
        // other.
        return new IntervalBean((Interval)assoc_.clone());
    }
}
