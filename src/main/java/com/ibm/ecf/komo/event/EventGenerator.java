package com.ibm.ecf.komo.event;

import com.ibm.ecf.komo.compat.MarshalledObject;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface is implemented by objects which can generate 
 * remote events.  It provides a single method for registering specific
 * events that a particular listener wants to be notified of.
 *
 */
public interface EventGenerator extends Remote {

    /**
     * Registers the occurrence of the remote event given by the 
     * <code>eventID</code> parameter.
     * 
     * @param eventID the ID of the specific event to register for.
     * @param handback an object to be passed back to the 
     *        <code>listener</code> with every event notification. May 
     *        be null.
     * @param listener the listener to be registered for this event.
     * @param leaseDuration duration, in milliseconds, for the 
     *        requested lease time for the registration.
     *
     * @return an <code>EventRegistration</code> object containing the
     *        results of the registration, including a lease.
     *
     * @throws UnknownEventException if the <code>EventGenerator
     *         </code> doesn't know about the event specified in the 
     *         <code>eventID</code> parameter.
     * @throws RemoteException
     */
     EventRegistration register(long            eventID,
				        MarshalledObject handback,
				        RemoteEventListener listener,
				        long leaseDuration
				       ) 
         throws UnknownEventException, RemoteException;    
}
