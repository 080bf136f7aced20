package com.ibm.ecf.komo.event;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.EventListener;

/**
 * This interface is implemented by objects which intend to be notified
 * of remote events.  It has only one method, {@link #notify}, which is
 * called by an event generator to notify the implementer of a remote event.
 * The generator will call <code>notify</code> with a
 * {@link RemoteEvent} object, which specifies the particular remote event
 * that is being reported on.
 *
 */
public interface RemoteEventListener extends Remote, EventListener {
    /**
     * Notifies the listener of a remote event.  It is up to the 
     * listener to determine how to process the event.
     *
     * @param theEvent the event that has occurred.
     * @exception UnknownEventException if the listener does not know
     *            about the event.
     */
    void notify(RemoteEvent theEvent) 
         throws UnknownEventException, RemoteException;
}
