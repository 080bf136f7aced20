/*
 * Remote contract of the entry space, with every method declaring RemoteException. Entries are
 * grouped into lists named by EIDs. add builds a whole list in one call, while addEntryList,
 * addEntry, deleteEntry and modifyEntryField take EIDs and timestamps supplied by the caller.
 * Lookups return ServerEntryList handles, either one by EID or several by template and constraint.
 * notify registers a RemoteEventListener either on an EID or on a template with a constraint.
 * execute runs an ESpaceAgent on the server and returns its result.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.ServiceID;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ESpaceServer
    extends Remote
{
    public EID add(Entry[] e)
        throws RemoteException;

    public void addAttributes(EID eid, Entry[] att)
        throws UnknownIDException, RemoteException;

    /**
     * modifieds carries per-entry modification times alongside the single creation time.
     */
    public void addEntry(EID listID, EID entryID, long created,
			 long[] modifieds, Entry entry)
        throws UnknownIDException, RemoteException;

    public void addEntryList(EID id, long created, long modified)
        throws RemoteException;

    /**
     * Exposed so that callers can obtain IDs before invoking addEntry or addEntryList.
     */
    public EID createEID() 
	throws RemoteException;

    public void deleteEntry(EID parentID, EID oldID, long t)
        throws UnknownIDException, RemoteException;

    public void deleteEntryList(EID eid, long t)
        throws RemoteException;

    public Object execute(ESpaceAgent agent)
	throws AgentException, RemoteException;

    public ServiceID getServiceID()
	throws RemoteException;

    public void init()
        throws RemoteException;

    public ServerEntryList lookup(EID  place, Entry[] attrib)
        throws RemoteException;

    /**
     * Returns an array of matching lists; max bounds how many are wanted.
     */
    public ServerEntryList[] lookup(Entry[] space, Entry[] constraint, int max)
        throws RemoteException;

    public void modifyAttributes(EID listID, EID[] entryIDs, Entry[] att)
        throws RemoteException, UnknownIDException;

    public void modifyEntryField(EID parentID, EID oldID, int field,
			     	Object value, long now)
        throws UnknownIDException, RemoteException;

    public EventRegistration notify(EID eid, Entry[] template,
				    int cond, RemoteEventListener listener,
				    MarshalledObject handback, 
				    long leaseDuration)
        throws RemoteException;

    public EventRegistration notify(Entry[] template, Entry[] constraint,
				    int cond, RemoteEventListener listener,
				    MarshalledObject handback, 
				    long leaseDuration)
        throws RemoteException;

    /**
     * Resolves a sequence of entries step by step to a single list.
     */
    public ServerEntryList pathLookup(Entry[] path, Entry[] constraint)
	throws RemoteException;
    
    public void remove(EID eid)
        throws RemoteException;
}
