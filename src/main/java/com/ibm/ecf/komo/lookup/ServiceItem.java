package com.ibm.ecf.komo.lookup;

import com.ibm.ecf.komo.entry.Entry;

import java.io.Serializable;

/**
 * A registered service: its ID, the service object and its attributes.
 */
public class ServiceItem implements Serializable {

    public ServiceID serviceID;
    public Object service;
    public Entry[] attributeSets;

    public ServiceItem(ServiceID serviceID, Object service, Entry[] attributeSets) {
	this.serviceID = serviceID;
	this.service = service;
	this.attributeSets = attributeSets;
    }
}
