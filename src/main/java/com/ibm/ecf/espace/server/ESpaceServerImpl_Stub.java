/*
 * Client-side proxy for ESpaceServer: each interface method sends its arguments to a remote object
 * through the inherited RemoteRef and returns the decoded reply. A static initializer runs once
 * when the class is loaded. It checks whether RemoteRef offers the four-argument invoke that takes
 * a reflected Method, and if so it resolves a Method for each of the eighteen operations and sets
 * useNewInvoke. If the check or any lookup fails, useNewInvoke ends up false, and every call
 * instead goes through newCall with an index into the operations table plus interfaceHash, writing
 * arguments and reading results on the call's streams by hand. Both paths handle failures the same
 * way: runtime and remote exceptions pass through, declared checked exceptions are rethrown, and
 * any other checked exception is wrapped in UnexpectedException.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no state of its own beyond the inherited ref; all dispatch data is static and shared by
 * every stub of this class.
 */
public final class ESpaceServerImpl_Stub extends RemoteStub implements ESpaceServer, Remote {
    /**
     * The position in this array is the operation number each method passes to newCall on the
     * fallback path, from 0 for add to 17 for remove. Inserting, removing or reordering an entry
     * shifts the number that every later method must send, so each newCall index has to change
     * with it. The strings give the full signatures in the same order the methods below use them.
     */
    private static final Operation[] operations = {
	new Operation("com.ibm.ecf.espace.EID add(com.ibm.ecf.komo.entry.Entry[])"), 
	new Operation("void addAttributes(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[])"), 
	new Operation("void addEntry(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, long, long[], com.ibm.ecf.komo.entry.Entry)"), 
	new Operation("void addEntryList(com.ibm.ecf.espace.EID, long, long)"), 
	new Operation("com.ibm.ecf.espace.EID createEID()"), 
	new Operation("void deleteEntry(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, long)"), 
	new Operation("void deleteEntryList(com.ibm.ecf.espace.EID, long)"), 
	new Operation("java.lang.Object execute(com.ibm.ecf.espace.ESpaceAgent)"), 
	new Operation("com.ibm.ecf.komo.lookup.ServiceID getServiceID()"), 
	new Operation("void init()"), 
	new Operation("com.ibm.ecf.espace.server.ServerEntryList lookup(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[])"), 
	new Operation("com.ibm.ecf.espace.server.ServerEntryList lookup(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[], int)[]"), 
	new Operation("void modifyAttributes(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID[], com.ibm.ecf.komo.entry.Entry[])"), 
	new Operation("void modifyEntryField(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, int, java.lang.Object, long)"), 
	new Operation("com.ibm.ecf.komo.event.EventRegistration notify(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[], int, com.ibm.ecf.komo.event.RemoteEventListener, com.ibm.ecf.komo.compat.MarshalledObject, long)"), 
	new Operation("com.ibm.ecf.komo.event.EventRegistration notify(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[], int, com.ibm.ecf.komo.event.RemoteEventListener, com.ibm.ecf.komo.compat.MarshalledObject, long)"), 
	new Operation("com.ibm.ecf.espace.server.ServerEntryList pathLookup(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[])"), 
	new Operation("void remove(com.ibm.ecf.espace.EID)")
    };
    /**
     * Sent with every fallback newCall together with the operation number; it and the operations
     * table describe the same interface and belong together.
     */
    private static final long interfaceHash = -7504112714915649501L;
    /**
     * Fixes the serialization stream version of this stub class; changing it makes stubs
     * serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2;
    /**
     * Set once by the static initializer and shared by all instances. It is true only when
     * RemoteRef has the Method-based invoke and every Method field below was resolved; false sends
     * every call through newCall.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected ESpaceServer methods handed to the Method-based invoke. All are set when
     * useNewInvoke is true; if a lookup fails partway, the ones after it stay null, but
     * useNewInvoke is then false, so none is read.
     */
    private static Method $method_add_0;
    private static Method $method_addAttributes_1;
    private static Method $method_addEntry_2;
    private static Method $method_addEntryList_3;
    private static Method $method_createEID_4;
    private static Method $method_deleteEntry_5;
    private static Method $method_deleteEntryList_6;
    private static Method $method_execute_7;
    private static Method $method_getServiceID_8;
    private static Method $method_init_9;
    private static Method $method_lookup_10;
    private static Method $method_lookup_11;
    private static Method $method_modifyAttributes_12;
    private static Method $method_modifyEntryField_13;
    private static Method $method_notify_14;
    private static Method $method_notify_15;
    private static Method $method_pathLookup_16;
    private static Method $method_remove_17;
    /**
     * Class caches that start out null. The static initializer checks each one, loads it through
     * class$ on first need and reuses it for every later parameter list, so each name is resolved
     * at most once.
     */
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    static Class array$Ljava$lang$Object;
    static Class class$com$ibm$ecf$espace$server$ESpaceServer;
    static Class array$Lcom$ibm$ecf$komo$entry$Entry;
    static Class class$com$ibm$ecf$espace$EID;
    static Class array$J;
    static Class class$com$ibm$ecf$komo$entry$Entry;
    static Class class$com$ibm$ecf$espace$ESpaceAgent;
    static Class array$Lcom$ibm$ecf$espace$EID;
    static Class class$java$lang$Object;
    static Class class$com$ibm$ecf$komo$event$RemoteEventListener;
    static Class class$com$ibm$ecf$komo$compat$MarshalledObject;

    /**
     * Leaves ref unset. Every method below dereferences ref, so a stub built this way works only
     * after the inherited ref is filled in, as happens when a RemoteStub is read back from a
     * serialized stream.
     */
    public ESpaceServerImpl_Stub() {
    }

    /**
     * Wraps the given reference; every call on this stub goes through it, whichever protocol is in
     * use.
     */
    public ESpaceServerImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * Sends entries and returns the EID carried by the reply. If the reply holds another type, the
     * cast throws ClassCastException, which passes through the outer catch as a RuntimeException.
     */
    public EID add(Entry[] entries) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// On the Method path the arguments go as an Object array and the remote reference does all
		// the marshalling; the long identifies this method to the reference in place of an
		// operation number.
		Object result = this.ref.invoke(this, $method_add_0,
						new Object[] {entries},
						-8751298460167935861L);
		// A null reply casts to null, so callers can receive a null EID.
		return (EID) result;
	    } else {
		// Fallback path: index 0 must match the add signature in the operations table.
		RemoteCall call = this.ref.newCall(this, operations, 0,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(entries);
		} catch (IOException e) {
		    // A write failure becomes MarshalException, which is a RemoteException, so the outer
		    // catch passes it on unchanged.
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// Sends the call and waits for the reply; an exception reported by the remote side
		// surfaces here, before the result stream is opened.
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (EID) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    // Runs after a successful read and after an unmarshal failure alike, so the call is
		    // released whenever control reached the result stream.
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    // Runtime and remote exceptions, including the Marshal and Unmarshal wrappers above,
	    // propagate exactly as thrown.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Only checked exceptions that add does not declare reach this point; they are wrapped
	    // because the method's throws clause allows only RemoteException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Sends peerEID and then entries; there is no return value, so neither path reads a result.
     */
    public void addAttributes(EID peerEID, Entry[] entries)
	throws UnknownIDException, RemoteException {
	try {
	    if (useNewInvoke) {
		this.ref.invoke(this, $method_addAttributes_1,
				new Object[]
				{ peerEID, entries },
				-8328559524417232154L);
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 1,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // Arguments are written in parameter order, which must match the signature at index 1
		    // of the operations table.
		    out.writeObject(peerEID);
		    out.writeObject(entries);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		// With nothing to read back, done follows invoke directly to release the call.
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (UnknownIDException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void addEntry(EID peerEID, EID listID, long entryID, long[] fields,
			 Entry value)
	throws UnknownIDException, RemoteException {
	try {
	    if (useNewInvoke) {
		// The long entryID is boxed as a Long here, while the fallback path writes it as a raw
		// long.
		this.ref.invoke(this, $method_addEntry_2,
				new Object[]
				{
				    peerEID, listID,
				    new Long(entryID), fields,
				    value
				},
				2721364252438651594L);
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 2,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeObject(listID);
		    // Written with writeLong rather than writeObject, so the fallback stream carries the
		    // primitive value directly between the two serialized EIDs.
		    out.writeLong(entryID);
		    out.writeObject(fields);
		    out.writeObject(value);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (UnknownIDException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Both long arguments are boxed on the Method path and written raw on the fallback path,
     * listID first and then expTime. Because both are long, swapping them would still compile, so
     * the order has to be checked by hand.
     */
    public void addEntryList(EID peerEID, long listID, long expTime)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		this.ref.invoke(this, $method_addEntryList_3,
				new Object[]
				{
				    peerEID,
				    new Long(listID),
				    new Long(expTime)
				},
				-522716344881550415L);
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 3,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeLong(listID);
		    out.writeLong(expTime);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Loads a class by name for the static initializer's caches.
     */
    static Class class$(String str) {
	try {
	    return Class.forName(str);
	} catch (ClassNotFoundException e) {
	    // NoClassDefFoundError is an Error, so the initializer's NoSuchMethodException handler
	    // does not catch it, and class initialization fails instead of falling back.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    public EID createEID() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No arguments: the Method path passes null for the argument array.
		Object result = this.ref.invoke(this, $method_createEID_4,
						null, -5658954633001861582L);
		return (EID) result;
	    } else {
		// Fallback path for a call with no arguments: it goes straight from newCall to invoke
		// without opening the output stream.
		RemoteCall call = this.ref.newCall(this, operations, 4,
						   interfaceHash);
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (EID) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Sends two EIDs and a long; operation 5. It declares UnknownIDException, which is rethrown
     * unwrapped below.
     */
    public void deleteEntry(EID peerEID, EID listID, long entryID)
	throws UnknownIDException, RemoteException {
	try {
	    if (useNewInvoke) {
		this.ref.invoke(this, $method_deleteEntry_5,
				new Object[]
				{
				    peerEID, listID,
				    new Long(entryID)
				},
				6670746614259618787L);
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 5,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeObject(listID);
		    // The raw long comes after the two serialized EIDs, in parameter order.
		    out.writeLong(entryID);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (UnknownIDException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Unlike deleteEntry, this declares only RemoteException, so any other checked exception from
     * the call is wrapped in UnexpectedException.
     */
    public void deleteEntryList(EID peerEID, long listID)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		this.ref.invoke(this,
				$method_deleteEntryList_6,
				new Object[]
				{ peerEID, new Long(listID) },
				-1310028638074717476L);
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 6,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeLong(listID);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Sends the agent object itself as the only argument and returns whatever object the reply
     * carries.
     */
    public Object execute(ESpaceAgent eSpaceAgent)
	throws AgentException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = this.ref.invoke(this, $method_execute_7,
						new Object[] {eSpaceAgent},
						-8902516572175385824L);
		// The result is cast only to Object, so unlike the other methods no ClassCastException can
		// arise from the reply's type.
		return (Object) result;
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 7,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(eSpaceAgent);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (Object) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Same shape as createEID: no arguments, and one object read back and cast to ServiceID.
     */
    public ServiceID getServiceID() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = this.ref.invoke(this, $method_getServiceID_8,
						null, 5634920627313390124L);
		return (ServiceID) result;
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 8,
						   interfaceHash);
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (ServiceID) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void init() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No arguments and no result: null goes in place of an argument array and the return value
		// of invoke is ignored.
		this.ref.invoke(this, $method_init_9, null,
				8836626291184730322L);
	    } else {
		// On the fallback path the call is opened, sent and released with nothing written or read.
		RemoteCall call = this.ref.newCall(this, operations, 9,
						   interfaceHash);
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * The first lookup overload, operation 10. It shares its name with the three-argument
     * overload, so on the fallback path the two are told apart only by index 10 versus 11, and on
     * the Method path by their separate Method objects and longs.
     */
    public ServerEntryList lookup(EID peerEID, Entry[] template)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = this.ref.invoke(this, $method_lookup_10,
						new Object[]
						{ peerEID, template },
						-7433125171996860887L);
		return (ServerEntryList) result;
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 10,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeObject(template);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (ServerEntryList) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Returns an array of ServerEntryList; operation 11 in the operations table.
     */
    public ServerEntryList[] lookup(Entry[] list, Entry[] template,
				    int minAttrMatches)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		// minAttrMatches is boxed as an Integer here, while the fallback path writes it with
		// writeInt.
		Object result
		    = this.ref.invoke(this, $method_lookup_11,
				      new Object[]
				      { list, template,
					new Integer(minAttrMatches) },
				      -5911395035961775429L);
		return (ServerEntryList[]) result;
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 11,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(list);
		    out.writeObject(template);
		    // The int follows the two Entry arrays, in parameter order.
		    out.writeInt(minAttrMatches);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // The reply is read as a single object and cast to the array type; a null reply yields
		    // a null array.
		    return (ServerEntryList[]) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Sends peerEID, the EID array and the Entry array as three objects in that order; operation
     * 12. It returns nothing.
     */
    public void modifyAttributes(EID peerEID, EID[] listIDs, Entry[] entries)
	throws UnknownIDException, RemoteException {
	try {
	    if (useNewInvoke) {
		this.ref.invoke(this, $method_modifyAttributes_12,
				new Object[]
				{ peerEID, listIDs, entries },
				-2662349280591051399L);
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 12,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeObject(listIDs);
		    out.writeObject(entries);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (UnknownIDException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Mixes object and primitive arguments: field goes as an int and expTime as a long, with value
     * in between as an arbitrary object. On the fallback path the stream therefore interleaves raw
     * and serialized data in parameter order.
     */
    public void modifyEntryField(EID peerEID, EID listID, int field,
				 Object value, long expTime)
	throws UnknownIDException, RemoteException {
	try {
	    if (useNewInvoke) {
		this.ref.invoke(this,
				$method_modifyEntryField_13,
				new Object[]
				{
				    peerEID, listID,
				    new Integer(field), value,
				    new Long(expTime)
				},
				4960150244673062816L);
	    } else {
		RemoteCall call = this.ref.newCall(this, operations, 13,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeObject(listID);
		    // The field index goes as a raw int, between listID and value.
		    out.writeInt(field);
		    // value is declared Object, so whatever is passed must be writable by the call's
		    // object stream; otherwise the write fails and is reported as MarshalException.
		    out.writeObject(value);
		    out.writeLong(expTime);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (UnknownIDException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * The first notify overload, operation 14, keyed by an EID. The listener and the handback
     * travel as ordinary object arguments, and the EventRegistration comes back in the reply.
     */
    public EventRegistration notify(EID peerEID, Entry[] listIDs,
				    int eventMask, RemoteEventListener listener,
				    MarshalledObject marshalledHandback,
				    long expTime)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result
		    = this.ref.invoke(this, $method_notify_14,
				      new Object[]
				      { peerEID, listIDs,
					new Integer(eventMask), listener,
					marshalledHandback,
					new Long(expTime) },
				      -2880497117807937448L);
		return (EventRegistration) result;
	    } else {
		// Six arguments are written in parameter order: two objects, a raw int, two objects and
		// then a raw long.
		RemoteCall call = this.ref.newCall(this, operations, 14,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		    out.writeObject(listIDs);
		    out.writeInt(eventMask);
		    out.writeObject(listener);
		    out.writeObject(marshalledHandback);
		    out.writeLong(expTime);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (EventRegistration) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * The second notify overload, operation 15. It differs from the first only in taking an Entry
     * array instead of an EID as its first argument, which is also the only difference between
     * their two parameter lists in the static initializer.
     */
    public EventRegistration notify(Entry[] template, Entry[] filter,
				    int eventMask, RemoteEventListener listener,
				    MarshalledObject marshalledHandback,
				    long expTime)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = this.ref.invoke(this, $method_notify_15,
						new Object[]
						{
						    template, filter,
						    new Integer(eventMask),
						    listener,
						    marshalledHandback,
						    new Long(expTime)
						},
						4946028256099951097L);
		return (EventRegistration) result;
	    } else {
		// Same write order as operation 14, with the first Entry array in place of the EID.
		RemoteCall call = this.ref.newCall(this, operations, 15,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(template);
		    out.writeObject(filter);
		    out.writeInt(eventMask);
		    out.writeObject(listener);
		    out.writeObject(marshalledHandback);
		    out.writeLong(expTime);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (EventRegistration) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Sends two Entry arrays and reads back one ServerEntryList; operation 16.
     */
    public ServerEntryList pathLookup(Entry[] exprTemplates, Entry[] path)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = this.ref.invoke(this, $method_pathLookup_16,
						new Object[]
						{ exprTemplates, path },
						477461533268474253L);
		return (ServerEntryList) result;
	    } else {
		// Index 16 must keep matching the pathLookup signature in the operations table.
		RemoteCall call = this.ref.newCall(this, operations, 16,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(exprTemplates);
		    out.writeObject(path);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (ServerEntryList) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Sends a single EID and reads nothing back.
     */
    public void remove(EID peerEID) throws RemoteException {
	try {
	    if (useNewInvoke) {
		this.ref.invoke(this, $method_remove_17,
				new Object[] {peerEID},
				-969283367637369729L);
	    } else {
		// Index 17, the last entry of the operations table.
		RemoteCall call = this.ref.newCall(this, operations, 17,
						   interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(peerEID);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    static {
	// Runs once when the class is initialized, before any stub method can execute, so useNewInvoke
	// and the Method fields are settled before the first call.
	try {
	    // Probe for RemoteRef.invoke(Remote, Method, Object[], long); fall back to the old call protocol if absent
	    Class remoteRefClass;
	    if (class$java$rmi$server$RemoteRef != null)
		remoteRefClass = class$java$rmi$server$RemoteRef;
	    else
		remoteRefClass
		    = (class$java$rmi$server$RemoteRef
		       = class$("java.rmi.server.RemoteRef"));
	    // The parameter list Remote, Method, Object[], long is the exact invoke signature that the
	    // Method-based calls above rely on.
	    Class[] types = new Class[4];
	    if (class$java$rmi$Remote != null)
		types[0] = class$java$rmi$Remote;
	    else
		types[0] = (class$java$rmi$Remote
			    = class$("java.rmi.Remote"));
	    if (class$java$lang$reflect$Method != null)
		types[1] = class$java$lang$reflect$Method;
	    else
		types[1]
		    = (class$java$lang$reflect$Method
		       = class$("java.lang.reflect.Method"));
	    if (array$Ljava$lang$Object != null)
		types[2] = array$Ljava$lang$Object;
	    else
		types[2]
		    = (array$Ljava$lang$Object
		       = class$("[Ljava.lang.Object;"));
	    types[3] = Long.TYPE;
	    // Throws NoSuchMethodException when RemoteRef lacks that invoke; control then goes to the
	    // handler with useNewInvoke still false.
	    remoteRefClass.getMethod("invoke", types);
	    // Set before the Method lookups. If any lookup below throws, the handler resets it to
	    // false, so a partly resolved set of Methods is never used.
	    useNewInvoke = true;
	    Class addServer;
	    // Each lookup repeats this cache check on the ESpaceServer class; after the first load,
	    // every later check finds it non-null and skips class$.
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		addServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		addServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class addEntries;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		addEntries = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		addEntries
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    // Methods are resolved on the ESpaceServer interface rather than on this stub, and each
	    // Class array must list the parameter types exactly as declared there, or the lookup fails
	    // and all calls fall back.
	    $method_add_0
		= addServer.getMethod("add",
				      (new Class[]
				       { addEntries }));
	    Class addAttributesServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		addAttributesServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		addAttributesServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class addAttributesPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		addAttributesPeerId = class$com$ibm$ecf$espace$EID;
	    else
		addAttributesPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class addAttributesEntries;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		addAttributesEntries = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		addAttributesEntries
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    $method_addAttributes_1
		= addAttributesServer.getMethod("addAttributes",
						(new Class[]
						 { addAttributesPeerId,
						   addAttributesEntries }));
	    Class addEntryServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		addEntryServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		addEntryServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class addEntryPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		addEntryPeerId = class$com$ibm$ecf$espace$EID;
	    else
		addEntryPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class addEntryListId;
	    if (class$com$ibm$ecf$espace$EID != null)
		addEntryListId = class$com$ibm$ecf$espace$EID;
	    else
		addEntryListId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    // Primitive parameters use the TYPE constants, because getMethod treats long and Long as
	    // different types.
	    Class addEntryIdType = Long.TYPE;
	    Class addEntryFields;
	    // "[J" is the JVM binary name of long[], the type of the fields parameter.
	    if (array$J != null)
		addEntryFields = array$J;
	    else
		addEntryFields = array$J = class$("[J");
	    Class addEntryValue;
	    if (class$com$ibm$ecf$komo$entry$Entry != null)
		addEntryValue = class$com$ibm$ecf$komo$entry$Entry;
	    else
		addEntryValue
		    = (class$com$ibm$ecf$komo$entry$Entry
		       = class$("com.ibm.ecf.komo.entry.Entry"));
	    $method_addEntry_2
		= addEntryServer.getMethod("addEntry",
					   (new Class[]
					    { addEntryPeerId, addEntryListId,
					      addEntryIdType, addEntryFields,
					      addEntryValue }));
	    Class addEntryListServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		addEntryListServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		addEntryListServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class addEntryListPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		addEntryListPeerId = class$com$ibm$ecf$espace$EID;
	    else
		addEntryListPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class addEntryListIdType = Long.TYPE;
	    Class addEntryListExpType = Long.TYPE;
	    $method_addEntryList_3
		= addEntryListServer.getMethod("addEntryList",
					       (new Class[]
						{ addEntryListPeerId,
						  addEntryListIdType,
						  addEntryListExpType }));
	    Class createEIDServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		createEIDServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		createEIDServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    // No-argument methods are looked up with an empty Class array.
	    $method_createEID_4 = createEIDServer.getMethod("createEID", new Class[0]);
	    Class deleteEntryServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		deleteEntryServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		deleteEntryServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class deleteEntryPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		deleteEntryPeerId = class$com$ibm$ecf$espace$EID;
	    else
		deleteEntryPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class deleteEntryListId;
	    if (class$com$ibm$ecf$espace$EID != null)
		deleteEntryListId = class$com$ibm$ecf$espace$EID;
	    else
		deleteEntryListId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class deleteEntryIdType = Long.TYPE;
	    $method_deleteEntry_5
		= deleteEntryServer.getMethod("deleteEntry",
					      (new Class[]
					       { deleteEntryPeerId,
						 deleteEntryListId,
						 deleteEntryIdType }));
	    Class deleteEntryListServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		deleteEntryListServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		deleteEntryListServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class deleteEntryListPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		deleteEntryListPeerId = class$com$ibm$ecf$espace$EID;
	    else
		deleteEntryListPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class deleteEntryListIdType = Long.TYPE;
	    $method_deleteEntryList_6
		= deleteEntryListServer.getMethod("deleteEntryList",
						  (new Class[]
						   { deleteEntryListPeerId,
						     deleteEntryListIdType }));
	    Class executeServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		executeServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		executeServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class executeAgent;
	    if (class$com$ibm$ecf$espace$ESpaceAgent != null)
		executeAgent = class$com$ibm$ecf$espace$ESpaceAgent;
	    else
		executeAgent
		    = (class$com$ibm$ecf$espace$ESpaceAgent
		       = class$("com.ibm.ecf.espace.ESpaceAgent"));
	    $method_execute_7
		= executeServer.getMethod("execute",
					  (new Class[] { executeAgent }));
	    Class getServiceIDServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		getServiceIDServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		getServiceIDServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    $method_getServiceID_8
		= getServiceIDServer.getMethod("getServiceID", new Class[0]);
	    Class initServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		initServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		initServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    $method_init_9 = initServer.getMethod("init", new Class[0]);
	    Class lookupServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		lookupServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		lookupServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class lookupPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		lookupPeerId = class$com$ibm$ecf$espace$EID;
	    else
		lookupPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class lookupTemplate;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		lookupTemplate = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		lookupTemplate
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    $method_lookup_10
		= lookupServer.getMethod("lookup",
					 (new Class[]
					  { lookupPeerId, lookupTemplate }));
	    // Resolves the second lookup overload: the same name as above, matched only by its
	    // three-entry parameter list.
	    Class lookupListServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		lookupListServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		lookupListServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class lookupListEntries;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		lookupListEntries = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		lookupListEntries
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    Class lookupListTemplate;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		lookupListTemplate = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		lookupListTemplate
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    Class lookupListMatches = Integer.TYPE;
	    // Here Integer.TYPE selects the int parameter; with Integer.class the lookup would not
	    // match and would trigger the fallback.
	    $method_lookup_11
		= lookupListServer.getMethod("lookup",
					     (new Class[]
					      { lookupListEntries,
						lookupListTemplate,
						lookupListMatches }));
	    Class modifyAttributesServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		modifyAttributesServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		modifyAttributesServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class modifyAttributesPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		modifyAttributesPeerId = class$com$ibm$ecf$espace$EID;
	    else
		modifyAttributesPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class modifyAttributesListIds;
	    if (array$Lcom$ibm$ecf$espace$EID != null)
		modifyAttributesListIds = array$Lcom$ibm$ecf$espace$EID;
	    else
		modifyAttributesListIds
		    = (array$Lcom$ibm$ecf$espace$EID
		       = class$("[Lcom.ibm.ecf.espace.EID;"));
	    Class modifyAttributesEntries;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		modifyAttributesEntries = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		modifyAttributesEntries
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    $method_modifyAttributes_12
		= modifyAttributesServer.getMethod("modifyAttributes",
						   (new Class[]
						    { modifyAttributesPeerId,
						      modifyAttributesListIds,
						      modifyAttributesEntries }));
	    Class modifyEntryFieldServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		modifyEntryFieldServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		modifyEntryFieldServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class modifyEntryFieldPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		modifyEntryFieldPeerId = class$com$ibm$ecf$espace$EID;
	    else
		modifyEntryFieldPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class modifyEntryFieldListId;
	    if (class$com$ibm$ecf$espace$EID != null)
		modifyEntryFieldListId = class$com$ibm$ecf$espace$EID;
	    else
		modifyEntryFieldListId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class modifyEntryFieldIndex = Integer.TYPE;
	    Class modifyEntryFieldValue;
	    // modifyEntryField's value parameter is declared as Object, so its lookup type is Object
	    // itself.
	    if (class$java$lang$Object != null)
		modifyEntryFieldValue = class$java$lang$Object;
	    else
		modifyEntryFieldValue
		    = (class$java$lang$Object
		       = class$("java.lang.Object"));
	    Class modifyEntryFieldExpType = Long.TYPE;
	    $method_modifyEntryField_13
		= modifyEntryFieldServer.getMethod("modifyEntryField",
						   (new Class[]
						    { modifyEntryFieldPeerId,
						      modifyEntryFieldListId,
						      modifyEntryFieldIndex,
						      modifyEntryFieldValue,
						      modifyEntryFieldExpType }));
	    Class notifyServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		notifyServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		notifyServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class notifyPeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		notifyPeerId = class$com$ibm$ecf$espace$EID;
	    else
		notifyPeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    Class notifyEntries;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		notifyEntries = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		notifyEntries
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    Class notifyMask = Integer.TYPE;
	    Class notifyListener;
	    if (class$com$ibm$ecf$komo$event$RemoteEventListener != null)
		notifyListener = class$com$ibm$ecf$komo$event$RemoteEventListener;
	    else
		notifyListener
		    = (class$com$ibm$ecf$komo$event$RemoteEventListener
		       = class$("com.ibm.ecf.komo.event.RemoteEventListener"));
	    Class notifyHandback;
	    if (class$com$ibm$ecf$komo$compat$MarshalledObject != null)
		notifyHandback = class$com$ibm$ecf$komo$compat$MarshalledObject;
	    else
		notifyHandback
		    = (class$com$ibm$ecf$komo$compat$MarshalledObject
		       = class$("com.ibm.ecf.komo.compat.MarshalledObject"));
	    Class notifyExpType = Long.TYPE;
	    $method_notify_14
		= notifyServer.getMethod("notify",
					 (new Class[]
					  { notifyPeerId, notifyEntries,
					    notifyMask, notifyListener,
					    notifyHandback, notifyExpType }));
	    // Resolves the second notify overload, whose first parameter is an Entry array instead of
	    // an EID.
	    Class notifyTemplateServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		notifyTemplateServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		notifyTemplateServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class notifyTemplateEntries;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		notifyTemplateEntries = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		notifyTemplateEntries
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    Class notifyTemplateFilter;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		notifyTemplateFilter = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		notifyTemplateFilter
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    Class notifyTemplateMask = Integer.TYPE;
	    Class notifyTemplateListener;
	    if (class$com$ibm$ecf$komo$event$RemoteEventListener != null)
		notifyTemplateListener = class$com$ibm$ecf$komo$event$RemoteEventListener;
	    else
		notifyTemplateListener
		    = (class$com$ibm$ecf$komo$event$RemoteEventListener
		       = class$("com.ibm.ecf.komo.event.RemoteEventListener"));
	    Class notifyTemplateHandback;
	    if (class$com$ibm$ecf$komo$compat$MarshalledObject != null)
		notifyTemplateHandback = class$com$ibm$ecf$komo$compat$MarshalledObject;
	    else
		notifyTemplateHandback
		    = (class$com$ibm$ecf$komo$compat$MarshalledObject
		       = class$("com.ibm.ecf.komo.compat.MarshalledObject"));
	    Class notifyTemplateExpType = Long.TYPE;
	    // Six parameter types in declaration order; the listener and handback types come from the
	    // same caches as in the first notify lookup.
	    $method_notify_15
		= notifyTemplateServer.getMethod("notify",
						 (new Class[]
						  { notifyTemplateEntries,
						    notifyTemplateFilter,
						    notifyTemplateMask,
						    notifyTemplateListener,
						    notifyTemplateHandback,
						    notifyTemplateExpType }));
	    Class pathLookupServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		pathLookupServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		pathLookupServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class pathLookupTemplates;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		pathLookupTemplates = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		pathLookupTemplates
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    Class pathLookupPath;
	    if (array$Lcom$ibm$ecf$komo$entry$Entry != null)
		pathLookupPath = array$Lcom$ibm$ecf$komo$entry$Entry;
	    else
		pathLookupPath
		    = (array$Lcom$ibm$ecf$komo$entry$Entry
		       = class$("[Lcom.ibm.ecf.komo.entry.Entry;"));
	    $method_pathLookup_16
		= pathLookupServer.getMethod("pathLookup",
					     (new Class[]
					      { pathLookupTemplates,
						pathLookupPath }));
	    Class removeServer;
	    if (class$com$ibm$ecf$espace$server$ESpaceServer != null)
		removeServer = class$com$ibm$ecf$espace$server$ESpaceServer;
	    else
		removeServer
		    = (class$com$ibm$ecf$espace$server$ESpaceServer
		       = class$("com.ibm.ecf.espace.server.ESpaceServer"));
	    Class removePeerId;
	    if (class$com$ibm$ecf$espace$EID != null)
		removePeerId = class$com$ibm$ecf$espace$EID;
	    else
		removePeerId
		    = (class$com$ibm$ecf$espace$EID
		       = class$("com.ibm.ecf.espace.EID"));
	    // The last lookup; once it succeeds, all eighteen Method fields are set and useNewInvoke
	    // stays true.
	    $method_remove_17 = removeServer.getMethod("remove",
						       (new Class[]
							{ removePeerId }));
	} catch (NoSuchMethodException e) {
	    // A missing invoke overload or ESpaceServer method ends up here, and every stub of this
	    // class then uses the newCall path for as long as the class stays loaded.
	    useNewInvoke = false;
	}
    }
}
