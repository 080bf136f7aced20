package com.ibm.ecf.espace.server;

import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;

/**
 * An event waiting in the PCEventManager for delivery to its listener.
 */
public class PCEvent {

    public final int seqNo;
    public final RemoteEventListener listener;
    public final RemoteEvent event;

    public PCEvent(int seqNo, RemoteEventListener listener, RemoteEvent event) {
	this.seqNo = seqNo;
	this.listener = listener;
	this.event = event;
    }
}
