package com.ibm.ecf.espace.server;

import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.ui.ESSUtils;
import com.ibm.sa.util.Logger;

import java.rmi.server.RemoteStub;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.tcp.TCPEndpoint;

/**
 * A thread-pool based implementation of EventManager usable in
 * production settings. There is one additional constructor:
 * <blockquote><pre>
 * public PCEventManager(int w) {
 *   ...
 * }
 * </pre></blockquote>
 * ...where w is the maximum number of asynchronous dispatcher
 * threads to maintain. The default is 30.
 *<p>
 * Events are dispatched asynchronously, where each manager object
 * maintains its own threads for doing so. When an event must be
 * delivered, the thread currently assigned to the same event listener
 * is used if there is one. Otherwise...
 *<ul>
 * <li>if there are free threads, one of them dispatches the event.
 * <li>if there are no free threads and the limit is not reached, a new
 *     thread is constructed, added to the pool, and dispatches the event.
 * <li>otherwise the event is stored away for deferred dispatching as
 *     soon as a thread becomes available.
 *</ul>
 */
public class PCEventManager implements EventManager {

  
  protected static final int DEFAULT_MAX_THREADS = 30 ;
 
  protected int seq_ = 1 ;
  protected int maxThreads_ ;
  protected int availThreads_ = 0  ;

  protected Map activeThreads_ = Collections.synchronizedMap(new HashMap()) ;
  protected LinkedList freeThreads_ = new LinkedList() ;
  protected LinkedList events_      = new LinkedList() ;
  protected Set deadListeners_ = Collections.synchronizedSet(new HashSet()) ;

  private static Logger logger = Logger.getLogger("PCEventManager") ;

  
  /**
   * Construct a new event delivery manager object.
   */
  public PCEventManager() {
    this(DEFAULT_MAX_THREADS) ;
  }

  /**
   * Construct a new event delivery manager object with specified
   * max thread limit.
   */
  public PCEventManager(int w) {
    maxThreads_ = w ;
  }

  /**
   * Reclaim a thread after an event has been delivered and reassign
   * it to an unattended event in the queue if possible.
   */
  public synchronized void addThread(PCThread t) {
    RemoteEventListener oldListener = t.getListener() ;
    if( oldListener != null )
      activeThreads_.remove(oldListener) ;

    if( events_.size() > 0 ) {
      PCEvent event = (PCEvent) events_.removeFirst() ;
      feed(t, event) ;
    } else {
      freeThreads_.add(t) ;
    }
  }


  /**
   * Deliver a new event to a remote listener.
   */
  public synchronized void deliver(RemoteEventListener listener,
                                   RemoteEvent event) {
    if (deadListeners_.contains(listener))
      return;
    int n = seqNo() ;
    status() ;
    PCThread thread = (PCThread) activeThreads_.get(listener) ;
    PCEvent pcEvent = new PCEvent(n, listener, event) ;
    if( thread == null ) {
      // unassigned thread
      if(freeThreads_.size() > 0) {
        // no need to create free thread
        if( freeThreads_.size() > maxThreads_ - activeThreads_.size() ) {
          // swap out delivery threads after each run ..
          thread = (PCThread) freeThreads_.removeFirst() ;
          freeThreads_ = new LinkedList() ;
        } else {
          // pre-existing threads are available
          thread = (PCThread) freeThreads_.removeFirst() ;
        }
      } else if( availThreads_ < maxThreads_ ) {
        // build another thread
        thread = new PCThread(this, ++availThreads_) ;
        thread.start() ;
      } else {
        // no live threads are available and we can't make any more
        availThreads_ = freeThreads_.size() + activeThreads_.size() ;
        if( events_.size() > 250 ) {
          events_.clear() ;
        }
      }
    }
    // we now have a thread or we don't :->
    if( thread == null ) {
      // save it
      events_.add(pcEvent) ;
    } else {
      // feed it
      feed(thread, pcEvent) ;
    }
  }


  /**
   * Assign an event to a thread and wake the thread up.
   */
  public synchronized void feed(PCThread t, PCEvent event) {
    activeThreads_.put(event.listener, t) ;
    t.feed(event) ;
    notifyAll() ;
  }


  /**
   * Generator method to return sequence numbers.
   */
  protected int seqNo() {
    return(seq_++) ;
  }

  
  /**
   * Print a line about the current thread status.
   */
  public void status() {
    logger.info("Event Manager seq: " + (seq_+1) +
                " active: " + activeThreads_.size() +
                " free: " + freeThreads_.size() +
                " evts: " + events_.size()) ;
  }

  
  static class PCThread extends Thread {

    int id ;
    private final PCEventManager eventManager ;
    RemoteEventListener listener ;
    LinkedList events ;

    public PCThread(PCEventManager eventManager,
                    int id) {
      this.eventManager = eventManager;
      listener = null ;
      events = new LinkedList() ;
      this.id = id ;
    }

    public synchronized void feed(PCEvent event) {
      listener = event.listener ;
      events.add(event) ;
      notifyAll() ;
    }

    public RemoteEventListener getListener() {
      return(listener) ;
    }

    public void run() {
      for( ; ; ) {
        PCEvent next = null ;
        synchronized( this ) {
          if( events.size() > 0 )
            next = (PCEvent) events.removeFirst() ;
        }
        if( next != null ) {
          PCEvent event = null ;
          try {
            event = next ;
            try {
              event.listener.notify(event.event) ;
            }
            catch( NullPointerException e ) {
              synchronized( this ) { events.clear() ; }
              if( eventManager.deadListeners_.size() > 150 )
                eventManager.deadListeners_.clear() ;
              eventManager.deadListeners_.add(listener) ;
            }
            catch( Exception e ) {
              logger.warn("EventManager: Unable to Deliver Event, " + e) ;
              // back off, then look up alternate hosts for the listener's endpoint
              Thread.sleep(1000) ;
              TCPEndpoint endpoint = (TCPEndpoint) (((UnicastRef) ((RemoteStub) event.listener).getRef()).getLiveRef()).getChannel().getEndpoint() ;
              new Vector(0) ;
              ESSUtils.getAlternateHosts(endpoint.getHost()) ;
            }
          }
          catch( Throwable e ) {
            synchronized( this ) { events.clear() ; }
            if( eventManager.deadListeners_.size() > 150 )
              eventManager.deadListeners_.clear() ;
            eventManager.deadListeners_.add(listener) ;
            logger.warn("EventManager: Unable to Deliver Event, " + e) ;
            logger.printStackTrace(e) ;
          }
        } else {
          this.eventManager.addThread(this) ;

          synchronized( this ) {
            if( events.size() == 0 ) {
              try { wait() ; } catch( InterruptedException e ) { ; }
            } else {
              // an event was handed over already; linger briefly
              try { wait(400) ; } catch( InterruptedException e ) { ; }
            }
          }
        }
      }
    }
  }
}
