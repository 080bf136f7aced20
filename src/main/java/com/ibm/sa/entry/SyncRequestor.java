/*
 * Runs a blocking synchronization against a remote space named by URL. sync creates a keep-alive
 * entry locally, registers this object as its listener, posts a SyncRequest remotely, and waits
 * until notify clears alive_. Both methods are synchronized, so the callback can run only after
 * sync releases the monitor inside wait.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceException;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.rmi.RemoteException;

public class SyncRequestor implements RemoteEventListener {

  public static final int TIMEOUT = 180000;
  
  public String         sasURL;
  public ESpace         saESpace;
  protected boolean     alive_    = true;

  public SyncRequestor (String saURL, ESpace  saSpace) {
    sasURL    = saURL;
    saESpace  = saSpace;
  }

  public synchronized void sync() throws ESpaceException, RemoteException {
    // The EID returned for the added empty entry array becomes the keep-alive handle passed to
    // sync(EID).
    sync(saESpace.add(new Entry[]{}, TIMEOUT));
  }

  public synchronized void sync(EID alive) throws ESpaceException, RemoteException {
    alive_ = true;
    log("Starting Sync()");  
    ESpace                  sasESpace     = ESpaceManager.getESpace(sasURL);
    // Throws ClassCastException unless the local space is an ESpaceBridge, which is needed to
    // obtain the provider.
    ESpaceBridge            saESpaceBridge= (ESpaceBridge)saESpace;
    // Wait (without lease expiry) for the keep-alive entry to be notified
    saESpace.notify(alive, ESpace.TRANSITION_MATCH_NOMATCH, new RemoteEventListenerTieImpl(this), null, -1L);
    log("Making request.");  

    sasESpace.add(new Entry[]{
      new SyncRequest(saESpaceBridge.getProvider(), alive)
    }, 1L);
    log("Waiting for completion.");  
    // The loop rechecks alive_ after each wakeup and ignores interrupts, so only notify ends it.
    while (alive_) {
      try {
        this.wait();
      }
      catch (InterruptedException e) {}
    }
    log("complete.");
  }
  
  public synchronized void notify(RemoteEvent arg)
    throws UnknownEventException, RemoteException {
    // Any event ends the wait; the event's contents are not examined.
    alive_ = false;
    this.notifyAll();
  }

  public void log(String msg) {
    System.out.print("SyncRequestor: ");
    System.out.println(msg);
  }  
}
