/*
 * Wraps another ESpaceServer as a remote object that prints each traced call, with its arguments,
 * to standard output and then forwards the call to the wrapped provider. Traced methods print
 * stack traces of runtime exceptions and rethrow them unchanged, while some methods (addEntry,
 * addEntryList, deleteEntry, deleteEntryList, modifyEntryField, init) forward without printing
 * anything. The prefix string is state shared by every call: execute lengthens it by four spaces
 * while an agent runs against an ESpaceBridge built on this object, so trace lines printed during
 * that run are indented under its BEGIN and END lines.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.ServiceID;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class wraps an implementation of an ESpaceServer class showing calls
 * that are made to it.  It also forwards the call to the given provider.
 */
public class TraceImpl extends UnicastRemoteObject implements ESpaceServer {
    /**
     * Receives every forwarded call. It is set once in the constructor and never replaced.
     */
    protected ESpaceServer provider_;
    /**
     * Indentation put before each trace line. It starts empty, grows by four spaces for each
     * execute in progress and shrinks back when that execute ends, and both changes happen under
     * this object's lock.
     */
    protected String prefix = "";
    /**
     * Creates a new TraceImpl
     *
     * @param provider an ESpaceServer implementation
     */
    public TraceImpl(ESpaceServer provider) throws RemoteException {
        // The implicit super() call to UnicastRemoteObject exports this object for RMI, which is
        // why the constructor declares RemoteException. A null provider is not rejected here; it
        // fails only on the first forwarded call, as a NullPointerException that the traced
        // methods print and rethrow.
        this.provider_ = provider;
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#add(com.ibm.ecf.komo.entry.Entry[])
     */
    public EID add(Entry[] entryTuple) throws RemoteException {
        try {
            // AbstractEntry.toString renders the tuple's contents, whereas the other methods
            // concatenate arrays directly, which prints only the array type and identity hash.
            System.out.println(prefix + "add(" + AbstractEntry.toString(entryTuple)
                    + ")");
            return provider_.add(entryTuple);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#addAttributes(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[])
     */
    public void addAttributes(EID eid, Entry[] attrTuple)
            throws RemoteException, UnknownIDException {
        try {
            System.out.println(prefix + "addAttributes(" + eid + ", " + attrTuple + ")");
            provider_.addAttributes(eid, attrTuple);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
            if (t instanceof UnknownIDException) {
                throw (UnknownIDException) t;
            }
            if (t instanceof RemoteException) {
                throw (RemoteException) t;
            }
            throw new RemoteException(t.toString());
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#addEntry(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, long, long[], com.ibm.ecf.komo.entry.Entry)
     */
    public void addEntry(EID collectionEID, EID memberEID, long created, long[] modifieds, Entry entry) throws UnknownIDException, RemoteException {
        // Forwarded without a trace line or exception printing.
        provider_.addEntry(collectionEID, memberEID, created, modifieds, entry);
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#addEntryList(com.ibm.ecf.espace.EID, long, long)
     */
    public void addEntryList(EID eid, long created, long modified) throws RemoteException {
        provider_.addEntryList(eid, created, modified);
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#createEID()
     */
    public EID createEID() throws RemoteException {
        try {
            System.out.println(prefix + "createEID()");
            return provider_.createEID();
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#deleteEntry(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, long)
     */
    public void deleteEntry(EID collectionEID, EID entryEID, long now) throws UnknownIDException, RemoteException {
        provider_.deleteEntry(collectionEID, entryEID, now);
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#deleteEntryList(com.ibm.ecf.espace.EID, long)
     */
    public void deleteEntryList(EID espaceEID, long now) throws RemoteException {
        provider_.deleteEntryList(espaceEID, now);
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#execute(com.ibm.ecf.espace.ESpaceAgent)
     */
    public Object execute(ESpaceAgent agent) throws RemoteException,
            AgentException {
        try {
            // Printed with the outer prefix, before the indentation grows.
            System.out.println(prefix + "BEGIN execute(" + agent + ")");
            synchronized (this) {
                // String concatenation makes a new string each time, so the lock only orders the
                // replacement of the field. Nested runs go from "" to four spaces to eight.
                prefix = prefix + "    ";
            }
            Object result;
            try {
                // The agent gets a bridge built on this tracing wrapper rather than on the
                // provider, so its work goes through this object.
                result = agent.execute(new ESpaceBridge(this));
            } finally {
                synchronized (this) {
                    prefix = prefix.substring(4);
                }
            }
            // Reached only on a normal return, so a failed agent prints BEGIN without END.
            System.out.println(prefix + "END execute(" + agent + ")");
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable t) {
            // Any throwable that is not a RemoteException or RuntimeException ends here and is
            // replaced by a new AgentException built from its toString text. That includes an
            // AgentException thrown by the agent, unless it subclasses one of those two types.
            t.printStackTrace();
            throw new AgentException(t.toString());
        } finally {
            // Written to standard error, not standard output, on every outcome, including rethrown
            // exceptions.
            System.err.println("done.");
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#getServiceID()
     */
    public ServiceID getServiceID() throws RemoteException {
        try {
            System.out.println(prefix + "getServiceID()");
            return provider_.getServiceID();
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#init()
     */
    public void init() throws RemoteException {
        // Initialization is passed straight through, untraced.
        provider_.init();
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#lookup(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[])
     */
    public ServerEntryList lookup(EID eid, Entry[] entriesTuple) throws RemoteException {
        try {
            // Both arrays print as type and identity hash, not as their entries.
            System.out.println(prefix + "lookup(" + eid + ", " + entriesTuple +  ")");
            return provider_.lookup(eid, entriesTuple);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#lookup(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[], int)
     */
    public ServerEntryList[] lookup(Entry[] template, Entry[] constraint,
            int maxResults) throws RemoteException {
        try {
            // maxResults is printed as a number, but the template and constraint arrays print only
            // their identities.
            System.out.println(prefix + "lookup(" + template + ", " + constraint +  ", " + maxResults + ")");
            return provider_.lookup(template, constraint, maxResults);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
            // Converts unexpected checked throwables into the RemoteException this signature
            // allows, discarding the original cause beyond its message.
            throw new RemoteException(t.toString());
        } finally {
            // As in execute, "done." goes to standard error whether the lookup returned or threw.
            System.err.println("done.");
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#modifyAttributes(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID[], com.ibm.ecf.komo.entry.Entry[])
     */
    public void modifyAttributes(EID eid, EID[] oldAttrs, Entry[] attrTuples)
            throws RemoteException, UnknownIDException {
        try {
            // Any UnknownIDException from the provider is not caught here and passes through
            // unprinted; only runtime exceptions get a stack trace.
            System.out.println(prefix + "modifyAttributes(" + eid + ", " + oldAttrs + ", " + attrTuples + ")");
            provider_.modifyAttributes(eid, oldAttrs, attrTuples);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#modifyEntryField(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, int, java.lang.Object, long)
     */
    public void modifyEntryField(EID collectionEID, EID entryEID, int field, Object value, long now) throws UnknownIDException, RemoteException {
        // Forwarded untraced, so field updates leave no trace line.
        provider_.modifyEntryField(collectionEID, entryEID, field, value, now);
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#notify(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[], int, com.ibm.ecf.komo.event.RemoteEventListener, com.ibm.ecf.komo.compat.MarshalledObject, long)
     */
    public EventRegistration notify(EID eid, Entry[] attrsTuple, int matching,
            RemoteEventListener listener, MarshalledObject handback, long renewalDuration)
            throws RemoteException {
        try {
            // The attribute tuple and the handback object are left out of the trace line; only the
            // EID, matching mode, listener and renewal duration are shown.
            System.out.println(prefix + "notify(" + eid + ", " + matching + ", " + listener + ", " + renewalDuration + ")");
            return provider_.notify(eid, attrsTuple, matching, listener, handback, renewalDuration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#notify(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[], int, com.ibm.ecf.komo.event.RemoteEventListener, com.ibm.ecf.komo.compat.MarshalledObject, long)
     */
    public EventRegistration notify(Entry[] template, Entry[] attrsTuple,
            int matching, RemoteEventListener listener, MarshalledObject handback,
            long renewalDuration) throws RemoteException {
        try {
            // The template prints as an array identity, and attrsTuple and handback are again
            // omitted.
            System.out.println(prefix + "notify(" + template + ", " + matching + ", " + listener + ", " + renewalDuration + ")");
            return provider_.notify(template, attrsTuple, matching, listener, handback, renewalDuration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#pathLookup(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[])
     */
    public ServerEntryList pathLookup(Entry[] path, Entry[] entriesTuple) throws RemoteException {
        try {
            System.out.println(prefix + "pathLookup(" + path
                    + ", " + entriesTuple + ")");
            // Forwarded after tracing; any non-runtime exception from the provider propagates
            // unprinted.
            return provider_.pathLookup(path, entriesTuple);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ecf.espace.server.ESpaceServer#remove(com.ibm.ecf.espace.EID)
     */
    public void remove(EID eid) throws RemoteException {
        try {
            System.out.println(prefix + "remove(" + eid + ")");
            // Runtime failures during removal are printed and rethrown, so the caller still
            // receives the provider's exception.
            provider_.remove(eid);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
