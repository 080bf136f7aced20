/*
 * ESpace implementation that forwards calls to an ESpaceServer. ServerEntryList results are
 * wrapped in EntryListBridge objects, which are paired with the same server. Lease durations
 * become an Expiration entry appended to a copy of the caller's entry array. The server's
 * ServiceID is fetched once and cached. ESpaceServerImpl builds one of these around itself and
 * hands it to agents in execute.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.css.health.GatewayTime;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.ServiceID;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ESpaceBridge
    implements ESpace 
{
    protected ESpaceServer server_;
    /**
     * Stays null until the first getServiceID call fills it from the server.
     */
    protected ServiceID serviceID_;

    public ESpaceBridge(ESpaceServer server) {
	server_ = server;
    }

    public EID add(Entry[] entry)
        throws RemoteException
    {
	return server_.add(entry);
    }

    public EID add(Entry[] entry, long leaseDuration)
        throws RemoteException 
    {
	// Long.MAX_VALUE and -1 both mean no lease, so no Expiration entry is appended.
	if (leaseDuration == Long.MAX_VALUE || leaseDuration == -1)
	    return server_.add(entry);

	// Copies into a new array one slot longer, leaving the caller's array unchanged; for example,
	// 3 entries become 4 with the Expiration last.
	Entry[] withExp = new Entry[entry.length+1];
	System.arraycopy(entry, 0, withExp, 0, entry.length);
	// Here the raw duration goes to Expiration's long constructor, whereas the relative overload
	// converts it to an absolute Date first.
	withExp[entry.length] = new Expiration(leaseDuration);
	return server_.add(withExp);
    }
	
    public EID add(Entry[] entry, long leaseDuration, boolean relative)
        throws RemoteException 
    {
	if (relative) {
	    if (leaseDuration == Long.MAX_VALUE || leaseDuration == -1) {
		return server_.add(entry);
	    }
    
	    // expiration is measured from the gateway's clock
	    GatewayTime cmd = new GatewayTime();
	    // The GatewayTime agent runs on the server, and its Long result is taken as milliseconds;
	    // for example, a gateway time of 1,000,000 and a lease of 5,000 give a Date at 1,005,000.
	    Date exptime = new Date(((Long) server_.execute(cmd)).longValue() + leaseDuration);
		
	    Entry[] extEntry = new Entry[entry.length+1];
	    System.arraycopy(entry, 0, extEntry, 0, entry.length);
	    extEntry[entry.length] = new Expiration(exptime);
	    
	    return server_.add(extEntry);
	}
		    
	return null;
    }

    public Object execute(ESpaceAgent agt)
	throws RemoteException, AgentException 
    {
	return server_.execute(agt);
    }

    public ESpaceServer getProvider() {
	return server_;
    }

    public ServiceID getServiceID()
        throws RemoteException 
    {
	// The first call makes a remote request, and later calls reuse the cached value.
	if (serviceID_ == null)
	    serviceID_ = server_.getServiceID();
	return serviceID_;
    }
    
    public EntryList lookup(EID eid)
        throws RemoteException
    {
	// A null attribute array is forwarded to the server unchanged.
	return lookup(eid, null);
    }

    public EntryList lookup(EID eid, Entry[] attrib)
        throws RemoteException
    {
	ServerEntryList sel = server_.lookup(eid, attrib);
	// A null result from the server is returned as null rather than wrapped.
	return (sel == null) ? null : new EntryListBridge(server_, sel);
    }

    public List lookup(Entry[] template)
        throws RemoteException
    {
	// Forwards a null constraint and a maximum of -1 to the server.
	return lookup(template, null, -1);
    }

    public List lookup(Entry[] template, Entry[] constraint, int max)
        throws RemoteException
    {
	ServerEntryList[] x = server_.lookup(template, constraint, max);
	// The result is a synchronized list with one EntryListBridge per server list, in server order;
	// an empty server result gives an empty list.
	List list = Collections.synchronizedList(new EntryListList(x.length));
	for (int i = 0; i < x.length; i++)
	    list.add(new EntryListBridge(server_, x[i]));
	return list;
    }

    public EventRegistration notify(EID eid, 
				    int cond,
				    RemoteEventListener listener,
				    MarshalledObject handback,
				    long leaseDuration)
        throws RemoteException
    {
	// ESpace.EMPTY_TEMPLATE stands in for the template argument that this overload lacks.
	return server_.notify(eid, ESpace.EMPTY_TEMPLATE,
			      cond, listener, handback, leaseDuration);
    }

    public EventRegistration notify(EID eid,
				    Entry[] template,
				    int cond,
				    RemoteEventListener listener,
				    MarshalledObject handback,
				    long leaseDuration)
        throws RemoteException
    {
	return server_.notify(eid, template,
			      cond, listener, handback, leaseDuration);
    }

    public EventRegistration notify(Entry[] template,
				    int cond,
				    RemoteEventListener listener,
				    MarshalledObject handback,
				    long duration)
        throws RemoteException
    {
	// The caller's template is passed through, and EMPTY_TEMPLATE fills the constraint position.
	return server_.notify(template, ESpace.EMPTY_TEMPLATE,
			      cond, listener, handback, duration);
    }

    public EventRegistration notify(Entry[] template, Entry[] constraint, int cond,
				    RemoteEventListener listener,
				    MarshalledObject handback, long duration) 
    	throws RemoteException 
    {
        return server_.notify(template, constraint, cond, listener, 
			      handback, duration);
    }
    
    public EntryList pathLookup(Entry[] path)
        throws RemoteException 
    {
        // The lookup is made with no constraint.
        ServerEntryList sel = server_.pathLookup(path, null);
        return (sel == null) ? null : new EntryListBridge(server_, sel);
    }
    
    public EntryList pathLookup(Entry[] path, Entry[] constraint)
	    throws RemoteException 
    {
        ServerEntryList sel = server_.pathLookup(path, constraint);
        return (sel == null) ? null : new EntryListBridge(server_, sel);
    }
    
    public void remove(EID eid)
        throws RemoteException
    {
	server_.remove(eid);
    }
}
