/*
 * Periodic event source. Once added to the ODS context, it starts a thread that sleeps until the
 * linked Timer's interval has passed, sends an event on the TIMER port, then starts over. Elapsed
 * time is read from the last-modified time of a marker file named after the bean id, so progress
 * survives a restart. Touching or deleting that file restarts the count.
 */
package com.ibm.ecf.css.timer;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.util.FileUtil;

import java.io.File;
import java.util.Date;

public class TimerBean extends AbstractODSBean implements EntryBean, Runnable {
    public static final String TIMER_OUT_PORT = "TIMER";

    protected transient Timer assoc_; 

    protected transient Thread thread_;

    /**
     * Marker file "<id>.timer" under TIMERS_DIR; beans built with the no-argument constructor all
     * use the id "unknown" and so share one file.
     */
    protected transient File id_file;

    public TimerBean() {
        this(new Timer(), "unknown");
    } 

    public TimerBean(Timer entry, String id) {
        super();
        makeLink(entry);
        initialize(id);
    }

    public TimerBean(String id) {
        this(new Timer(), id);
    }

    public void addedToODS(ODSContext context) { 
        // Only the first add runs super.addedToODS and starts a thread; later adds while the
        // thread exists do nothing.
        if (thread_ == null) {
            super.addedToODS(context);
            thread_ = new Thread(this);
            thread_.start();
        }
    }

    public void deleteElapsedTime() {
        if (id_file.exists()) {
            System.out.println(id_file.getName() + " deleting...");
            id_file.delete();
        }
    }

    /**
     * With no marker file it creates one and reports the whole interval as elapsed, so the first
     * round fires at once; with a file changed 20 seconds ago it reports 20.
     */
    public long getElapsedTime() {
        long elapsed = getInterval();
        if (!id_file.exists()) {
            resetElapsedTime();
        } else {
            long now = new Date().getTime();
            long lastModified = id_file.lastModified();
            // When the clock is earlier than the file time, the file is rewritten; now -
            // lastModified still uses the old time, is negative, and Math.max turns it into 0.
            if (now < lastModified) { // handle change of date
                resetElapsedTime();
            }
            elapsed = Math.max(0, (now - lastModified) / 1000);
        }
        System.out.println(id_file.getName() + " elapsed time is " + elapsed + " secs...");
        return elapsed;
    }

    public long getInterval() {
        // A null interval counts as 0, so every round's sleep is zero.
        return assoc_.interval == null ? 0 : assoc_.interval.longValue();
    }

    private void initialize(String id) {
        // TIMERS_DIR and the id are joined by plain concatenation, with no separator added.
        id_file = new File(FileUtil.TIMERS_DIR + id + ".timer");
    }

    public void makeLink(Entry newLink) {
        // Keeps a typed Timer link next to the base link; any other Entry type throws
        // ClassCastException.
        assoc_ = (Timer)newLink;
        super.makeLink(newLink);
    }

    public void removedFromODS() { // Overrides super
        // Acts only when this bean started a thread; Thread.stop ends the loop wherever it is,
        // even mid-sleep.
        if (thread_ != null) {
            thread_.stop();
            thread_ = null;
            super.removedFromODS();
        }
    }

    public void resetElapsedTime() {
        // Rewriting the file sets its last-modified time to now, which restarts the elapsed count
        // from zero.
        FileUtil.writeFile(
            FileUtil.TIMERS_DIR, 
            id_file.getName(), 
              id_file.getName() 
            + " file...\n"
            + "if you delete or touch it you will reset the corresponding timer bean...\n"
            );
    }

    public void run() {
        while (true) {
            try {
                long elapsed = getElapsedTime();
                long interval = getInterval();
                // Remaining wait, e.g. interval 300 and elapsed 120 sleeps 180 seconds; a timer
                // that is overdue gets 0.
                long sleep = Math.max(0, interval - elapsed); 
                System.out.println(id_file.getName() + " will sleep " + sleep + " secs...");
                // sleep is static and always pauses the current thread; seconds are converted to
                // milliseconds.
                Thread.currentThread().sleep(sleep * 1000);
                context_.notify(
                    new ODSEvent(this, TIMER_OUT_PORT, null)
                    );
                // Reset comes after the event so the next round waits a full interval.
                resetElapsedTime();
            } catch (InterruptedException e) {
            }
        }
    }

    public synchronized void setInterval(long newInterval) {
        // The loop reads the new value only on its next round; a sleep already running keeps its
        // old length.
        assoc_.interval = new Long(newInterval);
    }
}
