package com.ibm.ecf.komo.event;

import com.ibm.ecf.komo.lease.Lease;

import java.io.Serializable;

/**
 * The <code>EventRegistration</code> object is returned by an event 
 * generator when events are registered for notification.
 *
 */
public class EventRegistration implements Serializable {
    /**
     * The event registered for.
     */
    private long eventID_;
    /**
     * The event source.
     */
    private Object source_;
    /**
     * The lease granted to the listener for the registration
     */
    private Lease lease_;
    /**
     * The current sequence number for {@link RemoteEvent} objects sent
     * to the associated {@link RemoteEventListener}
     */
    private long seqNum_;

    /**
     * Creates a new instance of <code>EventRegistration</code>.
     *
     * @param eventID the event ID registered for.
     * @param source the event source.
     * @param lease the lease for the registration.
     * @param seqNum the current sequence number associated with the 
     *   registrant.
     */
    public EventRegistration(long eventID, 
		                     Object source, 
			                 Lease  lease, 
                             long seqNum) 
    {
        eventID_ = eventID;
        source_  = source;
        lease_   = lease;
        seqNum_  = seqNum;
    }

    /**
     * Returns the event ID for the registration
     * @return eventID for the registration
     */
    public long getID() {
	return eventID_;
    }

    /**
     * Returns the registration's lease
     * @return registration's lease
     */
    public Lease getLease() {
        return lease_;
    }

    /**
     * Returns the sequence number for the registration
     * @return sequence number for the registration
     */
    public long getSequenceNumber() {
        return seqNum_;
    }

    /**
     * Returns the event source for the registration
     * @return event source for the registration
     */
    public Object getSource() {
        return source_;
    }
}
