/*
 * RMI-exported ESpaceServer that stores data through a PersistenceSPI. Every method that touches
 * persistence or event registration is synchronized on this object, so those calls run one at a
 * time. EIDs come from an EIDFactory seeded with this server's own ServiceID. Events go through a
 * PCEventManager, which is handed to the persistence manager at construction. Agents run against
 * an ESpaceBridge wrapping this object, so their calls come back through the same synchronized
 * methods. init runs a ReaperAgent in this way.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.ServiceID;
import com.ibm.sa.util.Logger;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class ESpaceServerImpl
    extends UnicastRemoteObject
    implements ESpaceServer
{
    protected final ServiceID serviceID_;
    protected final PersistenceSPI pMgr_;
    protected final EIDFactory eidFactory_;
    protected final EventManager eventManager_;
    /**
     * Transient, so it is left out of serialization; it is the proxy given to every agent.
     */
    protected transient ESpaceBridge proxy_;

    private static Logger logger = 
	Logger.getLogger("ESpaceServerImpl");

    public ESpaceServerImpl(PersistenceSPI persistenceMgr)
	throws RemoteException
    {
	// Each server instance creates a new ServiceID.
	serviceID_ = new ServiceID();
	eventManager_ = new PCEventManager();
	pMgr_ = persistenceMgr;
	proxy_ = new ESpaceBridge(this);
	// Must come after serviceID_ is assigned, because getServiceID reads that field.
	eidFactory_ = new EIDFactory(getServiceID());
	// Runs last, once every field is set, and passes the event manager on to persistence.
	pMgr_.init(eventManager_);
    }

    public synchronized EID add(Entry[] entry) 
	throws RemoteException 
    {
	// One EID names the new list, and each entry then gets its own EID; the list and all entries
	// share timestamp t.
	EID eid = createEID();
	long t = System.currentTimeMillis();
	pMgr().addEntryList(eid, t, t);
	for (int i = 0; i < entry.length; i++) {
	    EID aEID = createEID();
	    try {
		// add passes true for every entry, whereas addAttributes and modifyAttributes pass false
		// only for the last element.
		pMgr().addEntry(eid, aEID, t, null, entry[i], true);
	    } catch (UnknownIDException e) {
		// the list was just created, so this is ignored
	    }
	}
	return eid;
    }
    
    public synchronized void addAttributes(EID eid, Entry[] attributes)
        throws RemoteException, UnknownIDException
    {
	long t = System.currentTimeMillis();
	
	for (int i = 0; i < attributes.length; i++) {
	    EID aEID = createEID();	    
	    // For example, 3 attributes pass flags true, true, false.
	    pMgr().addEntry(eid, aEID, t, null, attributes[i], i != attributes.length-1);
	}
    }

    public synchronized void addEntry(EID parentID, EID eid, 
			 	      long t, long[] modifieds, 
				      Entry entry)
        throws UnknownIDException, RemoteException
    {
	// Always passes false for the final flag and null-safe modifieds are not required here; the
	// caller supplies times directly.
	pMgr().addEntry(parentID, eid, t, modifieds, entry, false);
    }

    public synchronized void modifyEntryField(EID parentID, EID eid, int field,
			     		     Object value, long now)
        throws UnknownIDException, RemoteException
    {
	pMgr().modifyEntryField(parentID, eid, field, value, now);
    }

    public synchronized void addEntryList(EID aEID, long t1, long t2)
        throws RemoteException 
    {
	pMgr().addEntryList(aEID, t1, t2);
    }
    
    /**
     * Not synchronized here; EIDFactory.create synchronizes on the factory itself.
     */
    public EID createEID() 
	throws RemoteException 
    {
	return eidFactory_.create();
    }

    public synchronized void deleteEntry(EID parentID, EID eid, long t)
        throws UnknownIDException, RemoteException 
    {
	pMgr().deleteEntry(parentID, eid, t);
    }

    public synchronized void deleteEntryList(EID eid, long t)
        throws RemoteException 
    {
	pMgr().deleteEntryList(eid, t);
    }

    public void deliver(RemoteEventListener listener, RemoteEvent evt) {
	eventManager_.deliver(listener, evt);
    }

    public Object execute(ESpaceAgent agent)
	throws RemoteException, AgentException 
    {
	// Unsynchronized, so the agent runs without holding this server's lock; each call it makes
	// through proxy_ takes the lock separately.
	try {
	    return agent.execute(proxy_);
        } catch (RemoteException e) {
	    logger.severe("Agent Execution: " + e.toString());
	    logger.printStackTrace(e);
	    throw e;
        } catch (LinkageError e) { 
	    throw new RemoteException("Agent abnormally terminated", e);
        } catch (Throwable e) {
	    System.err.println("Agent Execution: ");
	    e.printStackTrace();
	    throw new RemoteException("Agent abnormally terminated", e);
        }
    }

    public ServiceID getServiceID() 
	throws RemoteException 
    {
	return serviceID_;
    }

    public void init() 
	throws RemoteException 
    {
	// Running the ReaperAgent through execute means its failures reach the caller as
	// RemoteException.
	execute(new ReaperAgent());
    }


    public synchronized ServerEntryList lookup(EID eid, Entry[] attrib)
        throws RemoteException
    {
	return pMgr().lookup(eid, attrib);
    }
    
    public synchronized ServerEntryList[] lookup(Entry[] space, Entry[] constraint, 
				    	   int num)
    	throws RemoteException 
    {
	return pMgr().lookup(space, constraint, num);
    }
    
    public synchronized void modifyAttributes(EID listID, EID[] entryIDs, 
			     Entry[] attributes)
    	throws RemoteException, UnknownIDException 
    {
	long t = System.currentTimeMillis();
	
	// entryIDs is indexed in parallel with attributes, so it must be at least as long. For
	// example, [a, null, c] adds a with flag true, deletes entryIDs[1], then adds c with flag
	// false.
	for(int i = 0; i < attributes.length; ++i) {
	    if (attributes[i] != null) {
	        pMgr().addEntry(listID, entryIDs[i], t, null, 
	                        attributes[i], i != attributes.length-1);
	    } else {
	        // a null attribute removes the old entry
	        pMgr().deleteEntry(listID, entryIDs[i], t);  
	    }
	}
    }

    public synchronized EventRegistration notify(EID source, Entry[] template,
				    int cond, RemoteEventListener listener,
				    MarshalledObject handback, long duration) 
    	throws RemoteException 
    {
        return pMgr().notify(source, template, cond, listener, handback, duration);
    }
        
    public synchronized EventRegistration notify(Entry[] template, Entry[] constraint, int cond,
				    RemoteEventListener listener,
				    MarshalledObject handback, long duration) 
    	throws RemoteException 
    {
        return pMgr().notify(template, constraint, cond, listener, handback, duration);
    }
    
    public PersistenceSPI pMgr() {
	return pMgr_;
    }

    public synchronized ServerEntryList pathLookup(Entry[] path, Entry[] constraint)
    	throws RemoteException  
    {
    	EID parentID = null;

    	// An empty path returns null without any lookup.
    	if(path.length == 0)    		
    		return null;
    			
    	// Each component is matched, with at most one result, under the ParentContext of the
    	// previous match. For example, [A, B] finds A, then finds B whose parent is A's ID, and
    	// finally looks up B's list with the constraint.
    	for (int j = 0; j < path.length; j++) {
	    	// first one does not have parent context
	    	Entry[] template;
    		if (j == 0) {
	    	    template = new Entry[] {path[j]};
	    	}
	    	else {
	    	    template = new Entry[] {path[j], new ParentContext(parentID)};
    		}
    
    		// Calling the synchronized lookup here is allowed because the thread already holds
    		// this object's lock.
    		ServerEntryList[] ses = lookup(template, null, 1);
    		if (ses.length == 0) {
    			System.err.println("Missing component: " + path[j]);
    			return null;
    		}
    		
    		parentID = ses[0].getID();
    	}
    	return lookup(parentID, constraint);
    }
    
    public synchronized void remove(EID eid) 
	throws RemoteException 
    {
        // Removes the whole list, stamped with the current time.
        pMgr().deleteEntryList(eid, System.currentTimeMillis());
    }
}
