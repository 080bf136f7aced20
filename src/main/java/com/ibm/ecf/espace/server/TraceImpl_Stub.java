/*
 * Client-side proxy that forwards each ESpaceServer call to a remote object through java.rmi's
 * RemoteRef and hands the reply back to the caller. Each public method packs its arguments,
 * performs the call and unpacks any return value. Before that it chooses between two paths that
 * all methods share: the reflective RemoteRef.invoke(Remote, Method, Object[], long), or the older
 * newCall, invoke and done sequence that writes arguments to the call stream by hand and selects
 * an entry of the operations table. The static initializer must finish first, because it sets
 * useNewInvoke and fills the Method fields the reflective path reads. Every method passes runtime
 * and remote exceptions up unchanged and wraps any other checked exception it does not rethrow by
 * name in UnexpectedException.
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
 * Final proxy class for the eighteen remote methods below. RemoteStub supplies the ref field that
 * every method reads as super.ref, and implementing ESpaceServer lets callers use it wherever that
 * interface is expected.
 */
public final class TraceImpl_Stub extends RemoteStub implements ESpaceServer, Remote {
    /**
     * Signature table for the older call path. The int passed to newCall is an index into this
     * array, so each method's index must match its position here. For example, index 11 is the
     * three-argument lookup returning ServerEntryList[] and index 17 is remove. The entries are
     * sorted by method name, so inserting or reordering one shifts every later index used in the
     * methods below.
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
     * Interface hash sent with every newCall on the older path, alongside the operation index. It
     * lets the receiving side confirm that it is working from the same operation set, so it
     * belongs with this exact table.
     */
    private static final long interfaceHash = -7504112714915649501L;
    /**
     * Fixed serialization version for this stub class, so serialized stubs stay readable as long
     * as this value is kept.
     */
    private static final long serialVersionUID = 2;
    /**
     * Written only by the static initializer. It ends up true only when RemoteRef has the
     * four-argument invoke and every interface method below was found; otherwise it is false.
     * Every remote method branches on it.
     */
    private static  boolean useNewInvoke;
    /**
     * Reflective handles to the ESpaceServer methods, looked up in the static initializer and read
     * only on the newer path. The numeric suffix of each name equals that method's index in
     * operations, so add is 0 and remove is 17.
     */
    private static  Method $method_add_0;
    private static  Method $method_addAttributes_1;
    private static  Method $method_addEntry_2;
    private static  Method $method_addEntryList_3;
    private static  Method $method_createEID_4;
    private static  Method $method_deleteEntry_5;
    private static  Method $method_deleteEntryList_6;
    private static  Method $method_execute_7;
    private static  Method $method_getServiceID_8;
    private static  Method $method_init_9;
    private static  Method $method_lookup_10;
    private static  Method $method_lookup_11;
    private static  Method $method_modifyAttributes_12;
    private static  Method $method_modifyEntryField_13;
    private static  Method $method_notify_14;
    private static  Method $method_notify_15;
    private static  Method $method_pathLookup_16;
    private static  Method $method_remove_17;

    /**
     * Lazily filled Class cache used while building parameter lists in the static initializer.
     * Each field is set through loadClass on first use and read directly afterwards, so a type
     * that appears in many signatures, such as Entry[] or EID, is resolved by name only once.
     */
    static  Class class$com$ibm$ecf$komo$compat$MarshalledObject;
    static  Class class$com$ibm$ecf$komo$event$RemoteEventListener;
    static  Class class$java$lang$Object;
    static  Class array$Lcom$ibm$ecf$komo$entry$Entry;
    static  Class array$Lcom$ibm$ecf$espace$EID;
    static  Class class$com$ibm$ecf$espace$server$ESpaceServer;
    static  Class class$java$rmi$Remote;
    static  Class class$java$lang$reflect$Method;
    static  Class class$java$rmi$server$RemoteRef;
    static  Class class$com$ibm$ecf$komo$entry$Entry;
    static  Class class$com$ibm$ecf$espace$EID;
    static  Class array$J;
    static  Class class$com$ibm$ecf$espace$ESpaceAgent;
    static  Class array$Ljava$lang$Object;

    /**
     * Leaves the RemoteRef unset, since RemoteObject's no-argument constructor stores null in ref.
     * A remote method called before a reference is supplied would dereference null, and the
     * resulting NullPointerException would pass up through the RuntimeException handler.
     */
    public TraceImpl_Stub() {
    }
    
    /**
     * Stores the given remote reference in the inherited ref field. Every call below goes through
     * it, on both the reflective and the stream-based path.
     */
    public TraceImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    /**
     * Sends the entries array as the only argument and returns the EID the remote side replies
     * with.
     */
    public EID add(Entry[] entries) throws RemoteException {
        EID result = null;
        try {
            // Newer path: RemoteRef marshals the argument array, performs the call and unmarshals
            // the reply in one step. The long that follows the arguments is this method's own hash
            // and tells the receiving side which method to run.
            if (useNewInvoke) {
                Object value = super.ref.invoke(this, $method_add_0, new Object[] {entries}, -8751298460167935861L);
                // A reply of any other type fails this cast with ClassCastException, which is a
                // RuntimeException and so reaches the caller unchanged.
                result = (EID)value;
            } else {
                // Older path: index 0 selects "EID add(Entry[])" from operations, and
                // interfaceHash travels with it.
                RemoteCall call = super.ref.newCall(this, operations, 0, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    // The array is written as one object. With more than one argument, writes
                    // follow declaration order, because the receiving side reads them back in that
                    // sequence.
                    output.writeObject(entries);
                } catch (IOException e) {
                    // A failure while writing becomes MarshalException. That is a RemoteException,
                    // so the handler below passes it up unchanged.
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Performs the call itself; a failure raised on the remote side surfaces from this
                // call.
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    // The reply is read from the same call's input stream and cast to the declared
                    // return type.
                    result = (EID)input.readObject();
                } catch (IOException e) {
                    // Both read failures become UnmarshalException, with the original cause
                    // attached.
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Putting done in finally releases the call whether the reply is read
                    // successfully or the read throws.
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            // Runtime exceptions, including failed casts, are passed up as they are.
            throw e;
        } catch (RemoteException e) {
            // Remote exceptions, including the Marshal and Unmarshal wrappers created above, are
            // also passed up unchanged.
            throw e;
        } catch (Exception e) {
            // Only a checked exception that add does not declare reaches this point. It is wrapped
            // in UnexpectedException, itself a RemoteException, so add never throws anything
            // beyond its throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Sends an EID followed by an entries array and expects no return value. UnknownIDException is
     * one of its declared exceptions.
     */
    public void addAttributes(EID eid, Entry[] entries) throws UnknownIDException, RemoteException {
        try {
            if (useNewInvoke) {
                // The result of invoke is ignored because this method returns nothing.
                super.ref.invoke(this, $method_addAttributes_1, new Object[] {eid, entries}, -8328559524417232154L);
            } else {
                // Index 1 selects "void addAttributes(EID, Entry[])" from operations.
                RemoteCall call = super.ref.newCall(this, operations, 1, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    // The EID goes first and the array second, matching parameter order.
                    output.writeObject(eid);
                    output.writeObject(entries);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                // Nothing is read back, so done follows invoke directly instead of sitting in a
                // finally block.
                super.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UnknownIDException e) {
            // Rethrowing UnknownIDException by name keeps it from falling into the generic handler
            // and being wrapped in UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends two EIDs, a long, a long array and one Entry, with no return value.
     */
    public void addEntry(EID eid, EID otherEid, long longValue, long[] longValues, Entry entry) throws UnknownIDException, RemoteException {
        try {
            if (useNewInvoke) {
                // The primitive long is boxed so it fits the Object[] argument list, while the
                // long[] goes in unchanged. For example, longValue 5 travels as a Long holding 5.
                super.ref.invoke(this, $method_addEntry_2, new Object[] {eid, otherEid, new Long(longValue), longValues, entry}, 2721364252438651594L);
            } else {
                // Index 2 selects the five-argument addEntry signature.
                RemoteCall call = super.ref.newCall(this, operations, 2, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    output.writeObject(otherEid);
                    // On this path the long is written raw with writeLong, after the two EIDs and
                    // before the array, in the same position as the parameter.
                    output.writeLong(longValue);
                    // The long array is written as a single object through writeObject, not
                    // element by element.
                    output.writeObject(longValues);
                    output.writeObject(entry);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UnknownIDException e) {
            // Declared by this method, so it is rethrown rather than wrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends an EID and two longs, with no return value.
     */
    public void addEntryList(EID eid, long first, long second) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Both longs are boxed separately and kept in order. For example, first 1 and
                // second 2 become Long(1) and Long(2) at positions 1 and 2 of the argument array.
                super.ref.invoke(this, $method_addEntryList_3, new Object[] {eid, new Long(first), new Long(second)}, -522716344881550415L);
            } else {
                // Index 3 selects "void addEntryList(EID, long, long)".
                RemoteCall call = super.ref.newCall(this, operations, 3, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    // first is written before second. Swapping these two writes would swap the
                    // values the receiving side reads.
                    output.writeLong(first);
                    output.writeLong(second);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                super.ref.done(call);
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
     * Resolves a class by name for the static initializer. Array classes are named in descriptor
     * form, such as "[J" for long[]. ClassNotFoundException becomes NoClassDefFoundError, an
     * Error, so the lookup can sit inside an expression without a checked exception. That error is
     * not caught by the initializer's NoSuchMethodException handler, so class initialization fails
     * instead of falling back.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Takes no arguments and returns the EID the remote side replies with.
     */
    public EID createEID() throws RemoteException {
        EID result = null;
        try {
            if (useNewInvoke) {
                // null stands for an empty argument list on the reflective path.
                Object value = super.ref.invoke(this, $method_createEID_4, null, -5658954633001861582L);
                result = (EID)value;
            } else {
                // Index 4 selects "EID createEID()".
                RemoteCall call = super.ref.newCall(this, operations, 4, interfaceHash);
                // invoke follows newCall directly because there are no arguments to write.
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    result = (EID)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Releases the call even when reading the EID fails.
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Sends two EIDs and a long, with no return value.
     */
    public void deleteEntry(EID eid, EID otherEid, long longValue) throws UnknownIDException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long is boxed as the third argument, after both EIDs.
                super.ref.invoke(this, $method_deleteEntry_5, new Object[] {eid, otherEid, new Long(longValue)}, 6670746614259618787L);
            } else {
                // Index 5 selects "void deleteEntry(EID, EID, long)".
                RemoteCall call = super.ref.newCall(this, operations, 5, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    output.writeObject(otherEid);
                    // The raw long goes last, matching its parameter position.
                    output.writeLong(longValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UnknownIDException e) {
            // Declared by this method, so it passes through unwrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends an EID and a long, with no return value. Unlike deleteEntry, it declares only
     * RemoteException.
     */
    public void deleteEntryList(EID eid, long longValue) throws RemoteException {
        try {
            if (useNewInvoke) {
                super.ref.invoke(this, $method_deleteEntryList_6, new Object[] {eid, new Long(longValue)}, -1310028638074717476L);
            } else {
                // Index 6 selects "void deleteEntryList(EID, long)".
                RemoteCall call = super.ref.newCall(this, operations, 6, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    // The long is written raw after the EID.
                    output.writeLong(longValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                super.ref.done(call);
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
     * Sends the agent object itself to the remote side and returns whatever object comes back,
     * without casting it.
     */
    public Object execute(ESpaceAgent agent) throws AgentException, RemoteException {
        Object result = null;
        try {
            if (useNewInvoke) {
                Object value = super.ref.invoke(this, $method_execute_7, new Object[] {agent}, -8902516572175385824L);
                // The reply is returned as is, so the caller decides its type.
                result = value;
            } else {
                // Index 7 selects "Object execute(ESpaceAgent)".
                RemoteCall call = super.ref.newCall(this, operations, 7, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    // The agent is serialized into the call stream, so it must be serializable. If
                    // it is not, the resulting IOException becomes a MarshalException above.
                    output.writeObject(agent);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    // No cast is applied, so any reply object, including null, is returned.
                    result = input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Takes no arguments and returns the ServiceID reply, following the same read-then-done
     * pattern as createEID.
     */
    public ServiceID getServiceID() throws RemoteException {
        ServiceID result = null;
        try {
            if (useNewInvoke) {
                // null argument array, since the method has no parameters.
                Object value = super.ref.invoke(this, $method_getServiceID_8, null, 5634920627313390124L);
                result = (ServiceID)value;
            } else {
                // Index 8 selects "ServiceID getServiceID()".
                RemoteCall call = super.ref.newCall(this, operations, 8, interfaceHash);
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    result = (ServiceID)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Releases the call whether or not the ServiceID could be read.
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Has no arguments and no reply. On the older path it is only newCall, invoke and done.
     */
    public void init() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Neither an argument array nor a returned value is needed.
                super.ref.invoke(this, $method_init_9, null, 8836626291184730322L);
            } else {
                // Index 9 selects "void init()".
                RemoteCall call = super.ref.newCall(this, operations, 9, interfaceHash);
                super.ref.invoke(call);
                super.ref.done(call);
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
     * First lookup overload: sends an EID and an entries array and returns a single
     * ServerEntryList.
     */
    public ServerEntryList lookup(EID eid, Entry[] entries) throws RemoteException {
        ServerEntryList result = null;
        try {
            if (useNewInvoke) {
                // This overload's own Method and hash keep it apart from the three-argument lookup
                // on the reflective path.
                Object value = super.ref.invoke(this, $method_lookup_10, new Object[] {eid, entries}, -7433125171996860887L);
                result = (ServerEntryList)value;
            } else {
                // Index 10 selects the (EID, Entry[]) lookup; index 11 belongs to the other
                // overload.
                RemoteCall call = super.ref.newCall(this, operations, 10, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    output.writeObject(entries);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    // A reply that is not a ServerEntryList fails the cast with a runtime
                    // exception that reaches the caller unchanged.
                    result = (ServerEntryList)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Second lookup overload: sends two entries arrays and an int and returns an array of
     * ServerEntryList.
     */
    public ServerEntryList[] lookup(Entry[] entries, Entry[] otherEntries, int intValue) throws RemoteException {
        ServerEntryList[] result = null;
        try {
            if (useNewInvoke) {
                // The int is boxed as an Integer in third position. For example, intValue 4
                // becomes Integer(4).
                Object value = super.ref.invoke(this, $method_lookup_11, new Object[] {entries, otherEntries, new Integer(intValue)}, -5911395035961775429L);
                result = (ServerEntryList[])value;
            } else {
                // Index 11 selects the operations entry whose signature ends in "int)[]", the
                // array-returning lookup.
                RemoteCall call = super.ref.newCall(this, operations, 11, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(entries);
                    output.writeObject(otherEntries);
                    // On this path the int is written raw with writeInt after both arrays.
                    output.writeInt(intValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    // The reply is cast to the array type, not to a single ServerEntryList.
                    result = (ServerEntryList[])input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Sends an EID, an EID array and an entries array, with no return value.
     */
    public void modifyAttributes(EID eid, EID[] eids, Entry[] entries) throws UnknownIDException, RemoteException {
        try {
            if (useNewInvoke) {
                // Each array is one element of the argument list rather than being spread out.
                super.ref.invoke(this, $method_modifyAttributes_12, new Object[] {eid, eids, entries}, -2662349280591051399L);
            } else {
                // Index 12 selects "void modifyAttributes(EID, EID[], Entry[])".
                RemoteCall call = super.ref.newCall(this, operations, 12, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    // Arrays travel as single objects through writeObject.
                    output.writeObject(eids);
                    output.writeObject(entries);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UnknownIDException e) {
            // Declared by this method, so it is rethrown without wrapping.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends two EIDs, an int, an arbitrary Object and a long, with no return value.
     */
    public void modifyEntryField(EID eid, EID otherEid, int intValue, Object object, long longValue) throws UnknownIDException, RemoteException {
        try {
            if (useNewInvoke) {
                // Both primitives are boxed in their own positions. For example, intValue 3 and
                // longValue 10 become Integer(3) at index 2 and Long(10) at index 4, with the
                // Object between them.
                super.ref.invoke(this, $method_modifyEntryField_13, new Object[] {eid, otherEid, new Integer(intValue), object, new Long(longValue)}, 4960150244673062816L);
            } else {
                // Index 13 selects the five-argument modifyEntryField signature.
                RemoteCall call = super.ref.newCall(this, operations, 13, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    output.writeObject(otherEid);
                    output.writeInt(intValue);
                    // The Object value is serialized like any other reference, so it must be
                    // serializable; otherwise marshalling fails with MarshalException.
                    output.writeObject(object);
                    // The long is written last, after the Object, matching parameter order.
                    output.writeLong(longValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                super.ref.done(call);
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
     * First notify overload: sends an EID, entries, an int, a RemoteEventListener, a
     * MarshalledObject and a long, and returns the EventRegistration reply.
     */
    public EventRegistration notify(EID eid, Entry[] entries, int intValue, RemoteEventListener listener, MarshalledObject marshalledObject, long longValue) throws RemoteException {
        EventRegistration result = null;
        try {
            if (useNewInvoke) {
                // The int and long are boxed at positions 2 and 5, and the listener and
                // MarshalledObject go in unchanged.
                Object value = super.ref.invoke(this, $method_notify_14, new Object[] {eid, entries, new Integer(intValue), listener, marshalledObject, new Long(longValue)}, -2880497117807937448L);
                result = (EventRegistration)value;
            } else {
                // Index 14 selects the EID-first notify signature.
                RemoteCall call = super.ref.newCall(this, operations, 14, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                    output.writeObject(entries);
                    output.writeInt(intValue);
                    // The listener and the MarshalledObject are each written as one object between
                    // the raw int and the raw long.
                    output.writeObject(listener);
                    output.writeObject(marshalledObject);
                    output.writeLong(longValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    // The reply is cast to EventRegistration; any other type raises a runtime cast
                    // failure.
                    result = (EventRegistration)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Second notify overload: it takes two entries arrays where the first overload takes an EID
     * and entries, and it returns an EventRegistration in the same way.
     */
    public EventRegistration notify(Entry[] entries, Entry[] otherEntries, int intValue, RemoteEventListener listener, MarshalledObject marshalledObject, long longValue) throws RemoteException {
        EventRegistration result = null;
        try {
            if (useNewInvoke) {
                // It has its own Method field and hash, so the reflective path never confuses it
                // with the EID overload.
                Object value = super.ref.invoke(this, $method_notify_15, new Object[] {entries, otherEntries, new Integer(intValue), listener, marshalledObject, new Long(longValue)}, 4946028256099951097L);
                result = (EventRegistration)value;
            } else {
                // Index 15 selects this overload; index 14 is the EID form.
                RemoteCall call = super.ref.newCall(this, operations, 15, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(entries);
                    output.writeObject(otherEntries);
                    // The int and long are written raw, as in the first overload.
                    output.writeInt(intValue);
                    output.writeObject(listener);
                    output.writeObject(marshalledObject);
                    output.writeLong(longValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    result = (EventRegistration)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Sends two entries arrays and returns a single ServerEntryList.
     */
    public ServerEntryList pathLookup(Entry[] entries, Entry[] otherEntries) throws RemoteException {
        ServerEntryList result = null;
        try {
            if (useNewInvoke) {
                // Both arrays are passed unchanged as a two-element argument list.
                Object value = super.ref.invoke(this, $method_pathLookup_16, new Object[] {entries, otherEntries}, 477461533268474253L);
                result = (ServerEntryList)value;
            } else {
                // Index 16 selects "ServerEntryList pathLookup(Entry[], Entry[])".
                RemoteCall call = super.ref.newCall(this, operations, 16, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(entries);
                    output.writeObject(otherEntries);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput input = call.getInputStream();
                    result = (ServerEntryList)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Releases the call whether the ServerEntryList is read or the read fails.
                    super.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return result;
    }
    
    /**
     * Sends a single EID and expects no return value.
     */
    public void remove(EID eid) throws RemoteException {
        try {
            if (useNewInvoke) {
                // A one-element argument array holding the EID.
                super.ref.invoke(this, $method_remove_17, new Object[] {eid}, -969283367637369729L);
            } else {
                // Index 17, the last entry of operations, selects "void remove(EID)".
                RemoteCall call = super.ref.newCall(this, operations, 17, interfaceHash);
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(eid);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // Uses the method-based RemoteRef.invoke when available, otherwise falls back to the operation-based call protocol.
    static {
        // The probe comes first. If RemoteRef lacks the four-argument invoke, getMethod throws
        // NoSuchMethodException before any Method field is assigned, and the handler below selects
        // the older path.
        try { 
            Class remoteRefClass = (class$java$rmi$server$RemoteRef != null) ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = loadClass("java.rmi.server.RemoteRef")); 

                    // Parameter types of RemoteRef.invoke(Remote, Method, Object[], long). The
                    // object array uses the descriptor "[Ljava.lang.Object;" and the long uses the
                    // primitive Long.TYPE.
                    Class[] paramTypes = new Class[4];
                    paramTypes[0] = (class$java$rmi$Remote != null) ? class$java$rmi$Remote : (class$java$rmi$Remote  = loadClass("java.rmi.Remote")); 
                    paramTypes[1] = (class$java$lang$reflect$Method != null) ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method  = loadClass("java.lang.reflect.Method")); 
                    paramTypes[2] = (array$Ljava$lang$Object != null) ? array$Ljava$lang$Object : (array$Ljava$lang$Object  = loadClass("[Ljava.lang.Object;")); 
                    paramTypes[3] = Long.TYPE; 
        // Only the success or failure of this lookup matters, so the returned Method is discarded.
        remoteRefClass.getMethod("invoke", paramTypes);
            // Set before the interface lookups, so it stays true only if every one of them also
            // succeeds; the handler resets it otherwise.
            useNewInvoke = true;
                    // Each lookup names the interface method and its exact parameter types.
                    // Primitives use TYPE constants and arrays use descriptor names, such as
                    // "[Lcom.ibm.ecf.komo.entry.Entry;" for Entry[]. A type mismatch here throws
                    // NoSuchMethodException.
                    $method_add_0 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("add",  new Class[] {        (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;"))    });
                    $method_addAttributes_1 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("addAttributes",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;"))    });
                
                    // Both EID parameters use the same cached Class, and the long[] parameter
                    // resolves through the descriptor "[J".
                    $method_addEntry_2 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("addEntry",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    Long.TYPE,    (array$J != null) ? array$J : (array$J = loadClass("[J")),    ((class$com$ibm$ecf$komo$entry$Entry != null) ? class$com$ibm$ecf$komo$entry$Entry : (class$com$ibm$ecf$komo$entry$Entry = loadClass("com.ibm.ecf.komo.entry.Entry")))    });
                    $method_addEntryList_3 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("addEntryList",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    Long.TYPE,    Long.TYPE    });
                    // An empty type array matches a method with no parameters.
                    $method_createEID_4 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("createEID",  new Class[] {    });
                    $method_deleteEntry_5 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("deleteEntry",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    Long.TYPE    });
                    $method_deleteEntryList_6 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("deleteEntryList",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    Long.TYPE    });
                    $method_execute_7 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("execute",  new Class[] {    ((class$com$ibm$ecf$espace$ESpaceAgent != null) ? class$com$ibm$ecf$espace$ESpaceAgent : (class$com$ibm$ecf$espace$ESpaceAgent = loadClass("com.ibm.ecf.espace.ESpaceAgent")))    });
                    $method_getServiceID_8 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("getServiceID",  new Class[] {    });
                    $method_init_9 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("init",  new Class[] {    });
                    // The two lookup overloads are told apart here only by their parameter types:
                    // (EID, Entry[]) here versus (Entry[], Entry[], int) next.
                    $method_lookup_10 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("lookup",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;"))    });
                    $method_lookup_11 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("lookup",  new Class[] {    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;")),
                        (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;")),	
                        	                    Integer.TYPE    });
                    // EID[] resolves through the descriptor "[Lcom.ibm.ecf.espace.EID;" and is
                    // cached in its own field.
                    $method_modifyAttributes_12 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("modifyAttributes",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),
                    (array$Lcom$ibm$ecf$espace$EID != null) ? array$Lcom$ibm$ecf$espace$EID : (array$Lcom$ibm$ecf$espace$EID = loadClass("[Lcom.ibm.ecf.espace.EID;")),
	                (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;"))    });
                    // The Object parameter is matched as java.lang.Object exactly, so only a
                    // method declaring Object in that position is found.
                    $method_modifyEntryField_13 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("modifyEntryField",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),
		                    
		    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),
		                            Integer.TYPE,
    ((class$java$lang$Object != null) ? class$java$lang$Object : (class$java$lang$Object = loadClass("java.lang.Object"))),
		    Long.TYPE    });
                    // The two notify overloads are likewise separated by their first two parameter
                    // types: (EID, Entry[]) here versus (Entry[], Entry[]) next.
                    $method_notify_14 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("notify",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID"))),
		                    
    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;")),
		    Integer.TYPE,
    ((class$com$ibm$ecf$komo$event$RemoteEventListener != null) ? class$com$ibm$ecf$komo$event$RemoteEventListener : (class$com$ibm$ecf$komo$event$RemoteEventListener = loadClass("com.ibm.ecf.komo.event.RemoteEventListener"))),
		    ((class$com$ibm$ecf$komo$compat$MarshalledObject != null) ? class$com$ibm$ecf$komo$compat$MarshalledObject : (class$com$ibm$ecf$komo$compat$MarshalledObject = loadClass("com.ibm.ecf.komo.compat.MarshalledObject"))),
		    Long.TYPE    });
                    $method_notify_15 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("notify",  new Class[] {    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;")),
                    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;")),
                    Integer.TYPE,
		                    		    ((class$com$ibm$ecf$komo$event$RemoteEventListener != null) ? class$com$ibm$ecf$komo$event$RemoteEventListener : (class$com$ibm$ecf$komo$event$RemoteEventListener = loadClass("com.ibm.ecf.komo.event.RemoteEventListener"))),
		    ((class$com$ibm$ecf$komo$compat$MarshalledObject != null) ? class$com$ibm$ecf$komo$compat$MarshalledObject : (class$com$ibm$ecf$komo$compat$MarshalledObject = loadClass("com.ibm.ecf.komo.compat.MarshalledObject"))),
		    Long.TYPE    });
                    $method_pathLookup_16 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("pathLookup",  new Class[] {    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;")),
		    (array$Lcom$ibm$ecf$komo$entry$Entry != null) ? array$Lcom$ibm$ecf$komo$entry$Entry : (array$Lcom$ibm$ecf$komo$entry$Entry = loadClass("[Lcom.ibm.ecf.komo.entry.Entry;"))    });
                    // The last lookup. Once it succeeds, all eighteen Method fields are set and
                    // useNewInvoke stays true.
                    $method_remove_17 = (((class$com$ibm$ecf$espace$server$ESpaceServer != null) ? class$com$ibm$ecf$espace$server$ESpaceServer : (class$com$ibm$ecf$espace$server$ESpaceServer  = loadClass("com.ibm.ecf.espace.server.ESpaceServer")))).getMethod("remove",  new Class[] {    ((class$com$ibm$ecf$espace$EID != null) ? class$com$ibm$ecf$espace$EID : (class$com$ibm$ecf$espace$EID = loadClass("com.ibm.ecf.espace.EID")))    });
            
            } catch (NoSuchMethodException e) {
                // A missing interface method also lands here. Some Method fields may already be
                // set, but every call then takes the older operations path.
                useNewInvoke = false;
            }
    }

}
