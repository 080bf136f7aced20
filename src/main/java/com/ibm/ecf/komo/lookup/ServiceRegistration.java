/*
 * Declares access to a registered service's ID and lease, and three ways to change its attribute
 * entries, each of which may report an unknown lease or a remote failure.
 */
package com.ibm.ecf.komo.lookup;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lease.Lease;
import com.ibm.ecf.komo.lease.UnknownLeaseException;

import java.rmi.RemoteException;

public interface ServiceRegistration {

    public ServiceID getServiceID();

    public Lease getLease();

    public void addAttributes(Entry[] attrSets)
        throws UnknownLeaseException, RemoteException;

    public void modifyAttributes(Entry[] attrSetTemplates, Entry[] attrSets)
        throws UnknownLeaseException, RemoteException;

    public void setAttributes(Entry[] attrSets)
        throws UnknownLeaseException, RemoteException;

}
