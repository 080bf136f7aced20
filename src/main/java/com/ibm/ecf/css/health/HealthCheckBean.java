/*
 * Keeps a heartbeat entry alive in the ES and aborts the ODS process when no notification for it
 * arrives in time. addedToODS registers this bean as a remote listener for entries matching the
 * ParentContext/marker pair and starts a worker thread when enabled. run then loops:
 * performHealthCheck adds or re-dates the entry, the thread sleeps, and localNotify checks the
 * result. The heartbeatAcked flag is the shared state: performHealthCheck clears it, the remote
 * notify callback sets it, and localNotify tests it. All timing comes from the linked HealthCheck
 * entry through the clamped getters.
 */
package com.ibm.ecf.css.health;

import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * <p> This ODSBean periodically adds or refreshes a heart beat entry
 * (a ParentContext/HealthCheck marker Comment pair) in the ES and
 * listens for notifications on it. If no notification arrives before
 * the check interval has elapsed, then it is assumed that the ES is
 * no longer online and the ODS is aborted.</p>
 *
 */
public class HealthCheckBean
    extends AbstractODSBean
    implements EntryBean, Runnable, RemoteEventListener {

    /**
     * Linked HealthCheck entry, set by makeLink, so the getters and setters read and write that
     * entry directly.
     */
    protected transient HealthCheck assoc_;

    protected transient Thread thread_;

    public static final Entry HEALTH_CHECK_MARKER = new Comment("Health Check Marker");

    /**
     * True once a notify callback arrives; cleared at the start of each performHealthCheck and
     * tested by localNotify one sleep later.
     */
    protected boolean heartbeatAcked;

    public HealthCheckBean() {
        heartbeatAcked=true;
        makeLink(new HealthCheck());
    }

    public HealthCheckBean(HealthCheck _self) {
        makeLink(_self); 
    }

    public void addedToODS( ODSContext _context ) {
        super.addedToODS(_context);
        // The isListening guard keeps a repeated addedToODS from registering a second listener; if
        // the registration throws, listening stays false and the next call tries again.
        if (!isListening()) {
            System.out.println("HealthCheckBean - addedToODS...");            
            try {
                // register for notifications on the heart beat entry, without expiration
                context_.getESpace().notify(new Entry[] { 
                    new ParentContext(context_.getEID()),
                    HEALTH_CHECK_MARKER },
                                            6, 
                                            new RemoteEventListenerTieImpl(this),
                                            null, 
                                            -1L);
                setListening(true);
            }
            catch (RemoteException _ex) {
                _ex.printStackTrace();
            }
        }
        // The worker starts only if the entry is enabled at this moment and none is running; a
        // later setEnabled(true) on its own does not start it.
        if (thread_ == null && getEnabled()) {
            thread_ = new Thread(this);
            thread_.start();
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.komo.entry.Bean#followLink()
     */
    public com.ibm.ecf.komo.entry.Entry followLink() {
        return assoc_;
    }

    public boolean getEnabled() {
        // A null enabled counts as disabled.
        return assoc_.enabled==null? false:assoc_.enabled.booleanValue();
    }

    public long getFrequency() {
        // A null frequency gives 60 seconds and anything lower is raised to 60, e.g. 15 becomes
        // 60.
        return assoc_.frequency==null? 60:
            (assoc_.frequency.longValue()<60?60:assoc_.frequency.longValue());
    }

    public long getGrace() {
        // A null grace gives 300 seconds, but explicit values below 120 are raised to 120, e.g. 30
        // becomes 120.
        return assoc_.grace==null? 5*60:
            (assoc_.grace.longValue()<120?
             120: assoc_.grace.longValue());
    }

    protected void localNotify() {
        System.out.println("In LocalNotify");
        // Reached only if no notify arrived since performHealthCheck cleared the flag.
        if (!heartbeatAcked) {
            System.out.println("Aborting ODS");
            try {
                Process abortProcess = Runtime.getRuntime().exec("/usr/svcagent/bin/ods -abort");
                // Watchdog: if the abort command hangs, this exits the JVM after 300000 ms (five
                // minutes), since waitFor below would otherwise block indefinitely.
                new Thread() {
                    public void run() {
                        try {
                            sleep(300000);
                        }
                        catch (Exception _ex){}
                        System.exit(0);
                    }
                }.start();
                abortProcess.waitFor();
            }
            catch (Exception _ex){}
            System.out.println("Killing ODS");
            // Exits whether or not the abort command succeeded.
            System.exit(0);
            try {
                BufferedReader fin = new BufferedReader(
                   new FileReader("/var/svcagent/locks/lock.ods"));
                String pid = fin.readLine().trim();
                Runtime.getRuntime().exec("kill "+pid);               
            }
            catch (Exception _ex2){} 
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.komo.entry.Bean#makeLink(com.ibm.ecf.komo.entry.Entry)
     */
    public void makeLink(com.ibm.ecf.komo.entry.Entry _self) {
        // Casting first means a non-HealthCheck entry throws ClassCastException before
        // super.makeLink sees it.
        assoc_ = (HealthCheck)_self;
        super.makeLink(_self);
    }

    public void notify(RemoteEvent _evt)
        throws UnknownEventException, RemoteException {
        System.out.println("HeartBeat ACK");
        // Any event delivered for the registered template counts as an acknowledgement; its
        // content is not examined.
        heartbeatAcked=true;
    }

    protected void performHealthCheck()
        throws RemoteException {
        // Cleared before any remote call, so it stays false if the lookup or add below fails.
        heartbeatAcked=false;
        List res = context_.getESpace().lookup(
           new Entry[] { 
               new ParentContext(context_.getEID()),
               HEALTH_CHECK_MARKER 
           },
           new Entry[] {
               new Expiration() 
           },
           1);
        // First cycle, or the entry has expired: add it with a lease of (frequency+grace) seconds
        // in ms, e.g. (60+300)*1000 = 360000.
        if (res.size()==0) { // no entry exists
            context_.getESpace().add(
               new Entry[] { 
                   new ParentContext(context_.getEID()),
                   HEALTH_CHECK_MARKER 
               },
               1000*(getFrequency()+getGrace()),
               true);
            System.out.println("Added New Heart Beat Entry");
            return;
        }
        EntryList entry=(EntryList)res.get(0);
        GatewayTime agnt=new GatewayTime();
        // The new expiry is based on the gateway's clock, obtained by running GatewayTime in the
        // ES, rather than the local clock; e.g. gateway time T plus 360000 ms.
        Date newDate=new Date(1000*(getFrequency()+getGrace())+
           ((Long)context_.getESpace().execute(agnt)).longValue());
        
        // Replace an existing Expiration in place, or append one if the entry lacks it.
        int indx=entry.indexOf(new Expiration());
        if (indx>=0) {
            entry.set(indx,new Expiration(newDate));
        }
        else {
            entry.add(new Expiration(newDate));
            System.out.println("This May Generate A Notification.");
        }
        System.out.println("Modified Heart Beat Entry");
    }

    public void removedFromODS() {
        super.removedFromODS();
        if (thread_ != null) {
            thread_.stop();
        }
        // Cleared so a later addedToODS starts a fresh worker.
        thread_=null;
    }

    public void run() {
        for(;;) {
            try {
                // A RemoteException is swallowed, but heartbeatAcked is already false, so the
                // following localNotify aborts unless an event arrives meanwhile.
                performHealthCheck();
            }
            catch (RemoteException _ex) {}
            try {
                // Check after min(frequency, grace) seconds, then sleep the remainder so each
                // cycle lasts frequency seconds: with 600/120 it waits 120 s, checks, then waits
                // 480 s; with 60/300 it waits 60 s and skips the second sleep.
                long sleep_val = 
                    getFrequency()<getGrace()?getFrequency():getGrace();
                sleep_val *= 1000;
                // An interrupt here skips localNotify for this cycle and the loop restarts with a
                // new check.
                Thread.currentThread().sleep(sleep_val);
                localNotify();
                if (getGrace()<getFrequency()) {
                    sleep_val = (getFrequency()-getGrace())*1000;
                    Thread.currentThread().sleep(sleep_val);
                }
            }
            catch (InterruptedException _ex2) {}
        }
    }

    public void setEnabled(Boolean _value) {
        assoc_.enabled = _value;
    }

    /**
     * @param _value Frequency in seconds
     */
    public synchronized void setFrequency(long _value) {
        // Read by the worker on its next getter call; values below 60 are still raised by
        // getFrequency.
        assoc_.frequency = new Long(_value);
    }

    /**
     * @param _value Grace Period in seconds
     */
    public synchronized void setGrace(long _value) {
        // Stored as given; getGrace applies the 120-second floor.
        assoc_.grace = new Long(_value);
    }
}
