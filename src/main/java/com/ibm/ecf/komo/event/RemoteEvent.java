package com.ibm.ecf.komo.event;

import com.ibm.ecf.komo.compat.MarshalledObject;

import java.util.EventObject;

/**
 * A <code>RemoteEvent</code> encapsulates information about a remote 
 * event.  This object is delivered to
 * {@link RemoteEventListener#notify RemoteEventListener.notify}.
 *
 */
public class RemoteEvent extends EventObject {
    /** ID of this event */
    private long eventID_;

    /** 
     * Sequence number for this particular
     * <eventID, source> pair. 
     */
    private long seqNum_;

    /** the optional object configured at registration */ 
    private MarshalledObject handback_;

    /**
     * Creates a new instance of <code>RemoteEvent</code>.
     *
     * @param source the event source.
     * @param eventID the event ID that generated this event.
     * @param seqNum sequence number for the event.
     * @param handback the handback object to pass to the listener when
     *        the event occurs.
     */
    public RemoteEvent(Object source, 
		               long eventID,
		               long seqNum, 
		               MarshalledObject handback) 
    {
        super(source);
        eventID_  = eventID;
        seqNum_   = seqNum;
        handback_ = handback;
    }

    /**
     * Returns the ID of the event that this remote event represents.
     * @return ID of the event that this remote event represents.
     */
    public long getID() {
	return eventID_;
    }

    /**
     * Returns the sequence number of the remote event - for a given
     * event source and event id.
     * @return sequence number of the remote event.
     */
    public long getSequenceNumber() {
        return seqNum_;
    }


    /**
     * Returns this remote event's registration object. This is the same object
     * that was "handed back" as a method parameter during the registration
     * for this remote event.
     * @return remote event's registration object.
     */
    public MarshalledObject getRegistrationObject() {
        return handback_;
    }


    /** Returns a trace of the contents */
    public String toString() {
	StringBuffer b = new StringBuffer();
	b.append("[Src: ");
	b.append(this.getSource());
	b.append(", seqNum: ");
	b.append(seqNum_);
	b.append(", eventID: ");
	b.append(eventID_);
	b.append("]");
	
	return b.toString();
    }
}
