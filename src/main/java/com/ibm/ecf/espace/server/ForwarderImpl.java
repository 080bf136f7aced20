/*
 * Wraps another ESpaceServer and passes each data call straight through to it, most of them while
 * holding this object's monitor. Agents run here against an ESpaceBridge built on this forwarder,
 * so their calls come back through the same delegation. For event registrations the forwarder puts
 * itself in place of the caller's listener. It stores that listener under a new integer key and
 * sends the key to the delegate as the handback. When the delegate fires an event, the key in its
 * registration object selects the stored listener, and a PCEventManager delivers the event to it.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.ServiceID;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ForwarderImpl extends UnicastRemoteObject implements ESpaceServer,
		RemoteEventListener {

	/** Event Manager */
	protected final EventManager eventManager_ = new PCEventManager();

	/** delegated ServiceID */
	protected final ServiceID serviceID_;

	/** ESpace proxy for the agent to access */
	protected ESpaceBridge proxy_;

	/** delegated ESpaceServer */
	protected final ESpaceServer server_;

	/** Map of all RemoteEventListeners attached to this forwarder */
	protected Map listeners_ = Collections.synchronizedMap(new HashMap());

	/** Number of registered listeners and used for handback objects */
	protected int listenerCount_ = 0;

	/**
	 * 
	 * Create a new ForwarderImpl
	 * 
	 * @param server
	 *            the ESpaceServer to delegate calls to.
	 */
	public ForwarderImpl(ESpaceServer server) throws RemoteException {
		server_ = server;
		// The bridge sends agent calls back into this forwarder, so agents see the same delegation
		// and locking as remote callers.
		proxy_ = new ESpaceBridge(this);
		// The delegate's ServiceID is fetched once here, and getServiceID returns this cached
		// value without contacting the delegate again.
		serviceID_ = server.getServiceID();
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#add(com.ibm.ecf.komo.entry.Entry[])
	 */
	public synchronized EID add(Entry[] attrs) throws RemoteException {
		return server_.add(attrs);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#addAttributes(com.ibm.ecf.espace.EID,
	 *          com.ibm.ecf.komo.entry.Entry[])
	 */
	public synchronized void addAttributes(EID id, Entry[] attrs)
			throws RemoteException, UnknownIDException {
		server_.addAttributes(id, attrs);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#addEntry(com.ibm.ecf.espace.EID,
	 *          com.ibm.ecf.espace.EID, long, long[], com.ibm.ecf.komo.entry.Entry)
	 */
	public synchronized void addEntry(EID listID, EID entryID, long created,
			long[] modifieds, Entry entry) throws UnknownIDException,
			RemoteException {
		server_.addEntry(listID, entryID, created, modifieds, entry);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#addEntryList(com.ibm.ecf.espace.EID,
	 *          long, long)
	 */
	public synchronized void addEntryList(EID id, long created,
			long modified) throws RemoteException {
		server_.addEntryList(id, created, modified);

	}

	/**
	 * Add the provided RemoteEventListener to the cached listeners in this
	 * Forwarder.
	 * 
	 * @param listener
	 *            the RemoteEventListener to add.
	 * @return the handback key for the RemoteEventListener
	 */
	protected Integer addListener(RemoteEventListener listener) {
		// Keys count up from 0, one per registration, so registering the same listener twice gives
		// two keys, e.g. 0 and 1. In the shown code only the synchronized notify methods call
		// this, so the counter changes under the monitor, and entries leave the map only when a
		// registration fails.
		final Integer handback = new Integer(listenerCount_++);
		listeners_.put(handback, listener);
		return handback;
	}

	/**
	 * Unlike most other delegating methods, this one is not synchronized.
	 */
	public EID createEID() throws RemoteException {
		return server_.createEID();
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#deleteEntry(com.ibm.ecf.espace.EID,
	 *          com.ibm.ecf.espace.EID, long)
	 */
	public synchronized void deleteEntry(EID id, EID entry_id,
			long now) throws UnknownIDException, RemoteException {

		server_.deleteEntry(id, entry_id, now);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#deleteEntryList(com.ibm.ecf.espace.EID,
	 *          long)
	 */
	public synchronized void deleteEntryList(EID id, long now) throws RemoteException {
		server_.deleteEntryList(id, now);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#execute(com.ibm.ecf.espace.ESpaceAgent)
	 */
	public Object execute(ESpaceAgent agent) throws RemoteException,
			AgentException {
		// Not synchronized, so the agent runs without holding the monitor, and each bridge call
		// into a synchronized method takes the lock on its own.
		try {
			return agent.execute(proxy_);
		} catch (RemoteException e) {
			System.err.println("Agent Execution: ");
			e.printStackTrace();
			throw e;
		} catch (LinkageError e) {
			// A LinkageError from agent code is wrapped without being logged.
			throw new RemoteException("Agent abnormally terminated", e);
		} catch (Throwable e) {
			// Any other throwable, including an AgentException raised by the agent, is logged and
			// reaches the caller as a RemoteException.
			System.err.println("Agent Execution: ");
			e.printStackTrace();
			throw new RemoteException("Agent abnormally terminated", e);
		}
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#getServiceID()
	 */
	public ServiceID getServiceID() throws RemoteException {
		return serviceID_;
	}

	/**
	 * Nothing to initialise; all state is set in the constructor.
	 */
	public void init() throws RemoteException {
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#lookup(com.ibm.ecf.espace.EID,
	 *          com.ibm.ecf.komo.entry.Entry[])
	 */
	public synchronized ServerEntryList lookup(EID id, Entry[] attrs)
			throws RemoteException {
		return server_.lookup(id, attrs);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#lookup(com.ibm.ecf.komo.entry.Entry[],
	 *          com.ibm.ecf.komo.entry.Entry[], int)
	 */
	public synchronized ServerEntryList[] lookup(Entry[] path_expr,
			Entry[] descr_expr, int maxEntryLists) throws RemoteException {

		return server_.lookup(path_expr, descr_expr, maxEntryLists);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#modifyAttributes(com.ibm.ecf.espace.EID,
	 *          com.ibm.ecf.espace.EID[], com.ibm.ecf.komo.entry.Entry[])
	 */
	public synchronized void modifyAttributes(EID id, EID[] ids, Entry[] new_attr)
			throws RemoteException, UnknownIDException {
		server_.modifyAttributes(id, ids, new_attr);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#modifyEntryField(com.ibm.ecf.espace.EID,
	 *          com.ibm.ecf.espace.EID, int, java.lang.Object, long)
	 */
	public synchronized void modifyEntryField(EID id, EID entry_id, int idx,
			Object val, long now) throws UnknownIDException, RemoteException {

		server_.modifyEntryField(id, entry_id, idx, val, now);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#notify(com.ibm.ecf.espace.EID,
	 *          com.ibm.ecf.komo.entry.Entry[], int,
	 *          com.ibm.ecf.komo.event.RemoteEventListener,
	 *          com.ibm.ecf.komo.compat.MarshalledObject, long)
	 */
	public synchronized EventRegistration notify(EID id, Entry[] tmpl,
			int eventTypes, RemoteEventListener listener, MarshalledObject handback,
			long leaseDuration) throws RemoteException {
		// The listener is stored before the delegate registers, so an event arriving during
		// registration can already find it, since notify(RemoteEvent) does not take the monitor.
		final Integer key = addListener(listener);
		try {
			// The delegate sees this forwarder as the listener and the wrapped key as the
			// handback; the caller's own handback argument is not passed on.
			return server_.notify(id, tmpl, eventTypes, this,
					new MarshalledObject(key), leaseDuration);
		} catch (IOException e) {
			// Dropping the key stops the map from holding a listener whose registration never took
			// place.
			listeners_.remove(key);
			throw new RemoteException("Event registration failed", e);
		}
	}

	/**
	 * @see com.ibm.ecf.komo.event.RemoteEventListener#notify(com.ibm.ecf.komo.event.RemoteEvent)
	 */
	public void notify(RemoteEvent event) throws UnknownEventException,
			RemoteException {

		try {

			// Printed for every incoming event, before the listener is looked up.
			System.err.println("<BOUNCE>");

			// The handback is unmarshalled back into the Integer key given at registration; a
			// failure to read it is reported below as a RemoteException.
			final RemoteEventListener listener = (RemoteEventListener) listeners_
					.get(event.getRegistrationObject().get());

			// An unknown key is logged and the event is dropped without an exception, so the
			// sender sees a normal return.
			if (listener == null) {
				System.err.println("Unknown Listener handle: "
						+ event.getRegistrationObject().get());
				return;
			}

			// Delivery is handed to the event manager rather than calling the listener directly on
			// this thread.
			eventManager_.deliver(listener, event);

		} catch (ClassNotFoundException ex) {
			throw new RemoteException("Cannot read registration object", ex);
		} catch (IOException ex) {
			throw new RemoteException("Cannot read registration object", ex);
		}

	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#notify(com.ibm.ecf.komo.entry.Entry[],
	 *          com.ibm.ecf.komo.entry.Entry[], int,
	 *          com.ibm.ecf.komo.event.RemoteEventListener,
	 *          com.ibm.ecf.komo.compat.MarshalledObject, long)
	 */
	public synchronized EventRegistration notify(Entry[] path_expr,
			Entry[] descr_expr, int eventTypes, RemoteEventListener listener,
			MarshalledObject handback, long leaseDuration) throws RemoteException {
		// Same substitution as the EID-based notify: store the caller's listener, register this
		// forwarder, and remove the key if registration throws.
		final Integer key = addListener(listener);
		try {
			return server_.notify(path_expr, descr_expr, eventTypes, this,
					new MarshalledObject(key), leaseDuration);
		} catch (IOException e) {
			listeners_.remove(key);
			throw new RemoteException("Event registration failed", e);
		}
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#pathLookup(com.ibm.ecf.komo.entry.Entry[],
	 *          com.ibm.ecf.komo.entry.Entry[])
	 */
	public synchronized ServerEntryList pathLookup(Entry[] path_expr,
			Entry[] descr_expr) throws RemoteException {
		return server_.pathLookup(path_expr, descr_expr);
	}

	/**
	 * @see com.ibm.ecf.espace.server.ESpaceServer#remove(com.ibm.ecf.espace.EID)
	 */
	public synchronized void remove(EID id) throws RemoteException {
		server_.remove(id);
	}

}
