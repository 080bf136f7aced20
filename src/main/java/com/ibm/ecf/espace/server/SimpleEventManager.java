/*
 * Delivers each remote event to its listener on a new thread, tagging it with a sequence number
 * used only in the log messages.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.rmi.RemoteException;

/**
 * The simplest possible implementation of EventManager, singleton
 * thread-per-request model.
 */
public class SimpleEventManager implements EventManager {

  protected int seq_ = 1 ;

  protected int seqNo() {
    // Post-increment returns the current value, so the first call yields 1 and leaves seq_ at 2.
    return(seq_++) ;
  }

  public void deliver(RemoteEventListener listener, RemoteEvent event) {
    final int n = seqNo() ;

    new Thread() {
        public void run() {
          System.out.println("EventManager: delivering remote event " + n + " ...") ;
          try {
            // Listener errors are dropped, so the delivered message prints either way.
            listener.notify(event) ;
          }
          catch( RemoteException e ) {}
          catch( UnknownEventException e ) {}
          System.out.println("EventManager: delivered remote event " + n) ;
        }
      }.start() ;
  }
}
