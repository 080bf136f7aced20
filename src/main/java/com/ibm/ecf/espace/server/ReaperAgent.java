package com.ibm.ecf.espace.server;

import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A simple agent for tracking lease expiration times. Monitors a
 * JavaSpace, keeps an in-memory calendar of pending expiration
 * events.
 */
public class ReaperAgent extends Thread implements ESpaceAgent,
                                                   RemoteEventListener {

  protected static final Entry[] EXPIRATION_TEMPLATE = {
    new Expiration()
  } ;

  protected ESpace espace_ ;
  
  /**
   * The sorted set of objects that are to be reaped. The
   * table is sorted by object ID.
   */
  protected SortedSet byID_ = new TreeSet(new Comparator() {
    public int compare(Object a, Object b) {
      Reapee aReapee = (Reapee) a ;
      Reapee bReapee = (Reapee) b ;

      return aReapee.eid.toString().compareTo(bReapee.eid.toString()) ;
    }
  })  ;

  /**
   * The sorted set of objects that are to be reaped. The
   * table is sorted by time of death, with the object ID used
   * to break up equivalency.
   */
  protected SortedSet byTime_ = new TreeSet(new Comparator() {
    public int compare(Object a, Object b) {
      Reapee aReapee = (Reapee) a ;
      Reapee bReapee = (Reapee) b ;

      if( aReapee.time < bReapee.time )
        return -1 ;
      else if( aReapee.time > bReapee.time )
        return 1 ;

      return aReapee.eid.toString().compareTo(
        bReapee.eid.toString()) ;
    }
  })  ;

  /**
   * Removes and returns the next object that will be reaped.
   */
  public synchronized Reapee dequeue() {
    Reapee r = (Reapee) byTime_.first() ;
    byTime_.remove(r) ;
    byID_.remove(r) ;
    return(r) ;
  }

  /**
   * Complete the initialization of the agent and its threads.
   */
  public Object execute(ESpace espace) throws RemoteException,AgentException {

    espace_ = espace ;
    
    List list = espace_.lookup(EXPIRATION_TEMPLATE,
                               EXPIRATION_TEMPLATE, -1) ;

    for( Iterator iter = list.iterator() ; iter.hasNext() ; ) {
      EntryList elist = (EntryList) iter.next() ;
      Expiration entry = (Expiration) elist.get(0) ;
      queue(entry.expiration, elist.getID()) ;
    }

    System.out.println("Scheduling " + list.size() + " lease terminations.") ;
    
    espace_.notify(EXPIRATION_TEMPLATE, 6, new RemoteEventListenerTieImpl(this), 
                   null, -1L) ;

    start() ;

    return(null) ;
  }

  public synchronized long nextExecutionTime() {
    if( byTime_.isEmpty() )
      return( -1 ) ;
    else
      return( ((Reapee)byTime_.first()).time ) ;
  }

  /**
   * Process events that occur from asychronous callbacks from the
   * JavaSpace server.
   */
  public void notify(RemoteEvent e) throws UnknownEventException,
                                           RemoteException {
    EID eid = ((ESpaceEvent)e).getEID() ;

    try {
      EntryList list = espace_.lookup(eid, EXPIRATION_TEMPLATE) ;
      Expiration entry = (Expiration) list.get(0) ;
      queue(entry.expiration, list.getID()) ;
    }
    catch( NullPointerException ex ) {
      remove(eid) ;
    }
    catch( IndexOutOfBoundsException ex ) {
      remove(eid) ;
    }
    catch( RemoteException ex ) {
      System.err.println("Lease Reaper: " + ex) ;
    }
  }

  /**
   * Schedule an object for annihilation.
   */
  public synchronized void queue(Date date, EID eid) {
    remove(eid) ;
    long nextExecution = nextExecutionTime() ;
    Reapee r = new Reapee(date, eid) ;
    byID_.add(r) ;
    byTime_.add(r) ;
    if ((nextExecution == -1) || r.time < nextExecution)
      notifyAll() ;
  }

  /**
   * Remove a queued entry from the annihilation list.
   */
  public synchronized void remove(EID eid) {
    Reapee r = new Reapee(0, eid) ;

    if( byID_.contains(r) ) {
      SortedSet tail = byID_.tailSet(r) ;
      r = (Reapee) tail.first() ;
      byID_.remove(r) ;
      byTime_.remove(r) ;
    }
  }

  /**
   * A simple, single-threaded event process controller. This method
   * exists as a separate thread which attempts to expunge EntryLists
   * from the JavaSpace as they expire.
   */
  public void run() {
    for( ; ; ) {
      Reapee r = null ;
      
      synchronized( this ) {
        long now = System.currentTimeMillis() ;
        long next = nextExecutionTime() ;
        
        if( next == -1 ) {
          // we are completely unscheduled
          try { wait() ; } catch( InterruptedException e ) {}
        } else if( next > now ) {
          // we have a least one task coming up
          try { wait(next - now) ; } catch( InterruptedException e ) {}
        } else {
          // ready to process at least one event
          r = dequeue() ;
        }
      }

      if( r != null ) {
        System.out.println("[REAPING " + r.eid + "]") ;
        try {
          espace_.remove(r.eid) ;
        }
        catch( RemoteException e ) {
          System.err.println("Internal Error: ReaperAgent couldn't delete " + r.eid) ;
        }
      }
    }
  }

}
