/*
 * A remote event that also records a service ID and an integer transition, leaving each concrete
 * subclass to supply the service item.
 */
package com.ibm.ecf.komo.lookup;

import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.event.RemoteEvent;

public abstract class ServiceEvent extends RemoteEvent {

    protected final ServiceID serviceID_;

    /**
     * Stored as given; no range of transition values is checked here.
     */
    protected final int transition_;

    /**
     * Creates a new instance of <code>ServiceEvent</code>.
     */
    public ServiceEvent(Object source,
			long eventID,
			long seqNum,
			MarshalledObject handback,
			ServiceID serviceID,
			int transition)
    {
	super(source, eventID, seqNum, handback);

	serviceID_ = serviceID;
	transition_ = transition;
    }

    public ServiceID getServiceID() {
	return serviceID_;
    }

    public int getTransition() {
	return transition_;
    }

    public abstract ServiceItem getServiceItem();

}
