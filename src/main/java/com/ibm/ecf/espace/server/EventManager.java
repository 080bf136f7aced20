package com.ibm.ecf.espace.server;

import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;

/**
 * Deliver RemoteEvents.
 * 
 */
public interface EventManager {

	/**
	 * Deliver an event to the given listener.
	 * 
	 * @param listener
	 *                the listener to deliver the event to.
	 * @param event
	 *                the event to deliver to the listener.
	 */
	void deliver(RemoteEventListener listener, RemoteEvent event);

}
