/*
 * Receives remote method calls aimed at a TraceImpl object and turns each one into a local call on
 * it. dispatch first decides which method is meant. When the operation number is negative it uses
 * the per-method hash; otherwise it checks the interface hash and uses the operation number as an
 * index. It then reads that method's arguments from the call's input stream in declared order,
 * releases the stream, invokes the matching server method, and writes any return value to the
 * result stream. The operations table, the hash mapping and the switch cases all share one
 * numbering, so position n in each describes the same method.
 */
package com.ibm.ecf.espace.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;

/**
 * Holds no per-call state of its own. Everything dispatch relies on sits in the two static fields
 * or arrives with each call.
 */
public final class TraceImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Identifies the whole remote interface. A caller that names methods by index must send
     * exactly this value, or dispatch rejects the call before reading arguments or touching the
     * server object.
     */
    private static final long interfaceHash = -7504112714915649501L;

    /**
     * The position of each descriptor is the operation number used in dispatch. Inserting or
     * reordering an entry without renumbering the hash mapping and the switch cases would route
     * calls to the wrong method. The two overloads of lookup (10 and 11) and of notify (14 and 15)
     * are told apart only by their position and parameter lists.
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
     * Returns a copy so a caller that changes the returned array cannot reorder the shared static
     * table whose order dispatch depends on. The copy is shallow, so the Operation objects
     * themselves are shared.
     */
    public Operation[] getOperations() {
	return (Operation[]) operations.clone();
    }
    
    /**
     * Handles one incoming call. obj must be a TraceImpl or the cast below throws
     * ClassCastException. Stream failures are wrapped as UnmarshalException while reading
     * arguments and as MarshalException while writing results. Exceptions thrown by the server
     * methods themselves are not caught here and leave dispatch as they are.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by its own hash rather than by index. The
	// hash is therefore mapped to the index the switch uses. For a non-negative opnum, the index
	// is kept and only the interface hash is verified.
	if (opnum < 0) {
	    // Each constant in this chain selects one index, in the same order as the operations
	    // table. For example, opnum -1 with the hash tested just before "opnum = 7" becomes 7.
	    // Case 7 then unmarshals an ESpaceAgent, calls execute and writes back its result.
	    if (hash == -8751298460167935861L) {
		opnum = 0;
	    } else if (hash == -8328559524417232154L) {
		opnum = 1;
	    } else if (hash == 2721364252438651594L) {
		opnum = 2;
	    } else if (hash == -522716344881550415L) {
		opnum = 3;
	    } else if (hash == -5658954633001861582L) {
		opnum = 4;
	    } else if (hash == 6670746614259618787L) {
		opnum = 5;
	    } else if (hash == -1310028638074717476L) {
		opnum = 6;
	    } else if (hash == -8902516572175385824L) {
		opnum = 7;
	    } else if (hash == 5634920627313390124L) {
		opnum = 8;
	    } else if (hash == 8836626291184730322L) {
		opnum = 9;
	    } else if (hash == -7433125171996860887L) {
		opnum = 10;
	    } else if (hash == -5911395035961775429L) {
		opnum = 11;
	    } else if (hash == -2662349280591051399L) {
		opnum = 12;
	    } else if (hash == 4960150244673062816L) {
		opnum = 13;
	    } else if (hash == -2880497117807937448L) {
		opnum = 14;
	    } else if (hash == 4946028256099951097L) {
		opnum = 15;
	    } else if (hash == 477461533268474253L) {
		opnum = 16;
	    } else if (hash == -969283367637369729L) {
		opnum = 17;
	    } else {
		// A hash that matches none of the eighteen methods fails here, before any argument is read
		// and before the server object is cast.
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // In index mode, opnum 3 together with interfaceHash goes on to case 3 (addEntryList),
	    // while opnum 3 with any other hash throws SkeletonMismatchException. The index itself is
	    // range-checked only by the switch default.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	// The cast comes after method resolution, so a bad hash or an interface mismatch is reported
	// without depending on obj's type.
	TraceImpl server = (TraceImpl) obj;
	// Every case follows the same order. It reads the arguments, releases the input stream, calls
	// the server, opens the result stream with true, and, for non-void methods, writes the result.
	// Swapping those steps would mix argument and reply data on the connection.
	switch (opnum) {
	case 0:
	    {
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1;
		try {
		    // The reads must match the count, order and types in which the caller wrote the
		    // arguments. If the object read is not an Entry[], the cast throws ClassCastException,
		    // which is not caught and so is not wrapped as an UnmarshalException.
		    ObjectInput in = call.getInputStream();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Done in finally so the input side is released whether reading succeeds or fails. It
		    // is also released before the server method runs, so the call does not hold the input
		    // stream while the method executes.
		    call.releaseInputStream();
		}
		// If add throws, the exception leaves dispatch at this point and no result stream is
		// opened by this case.
		com.ibm.ecf.espace.EID $result = server.add($param_arrayOf_com$ibm$ecf$komo$entry$Entry_1);
		try {
		    // Passing true marks a normal return. Obtaining the stream starts the reply even when
		    // nothing is written afterward, which is why the void cases below open it without
		    // writing.
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 1:
	    {
		com.ibm.ecf.espace.EID $param_EID_1;
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_1 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.addAttributes($param_EID_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2);
		try {
		    // addAttributes returns void. The result stream is obtained only so the reply signals
		    // normal completion, and out is left unused.
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2:
	    {
		com.ibm.ecf.espace.EID $param_EID_2;
		com.ibm.ecf.espace.EID $param_EID_3;
		long $param_long_1;
		long[] $param_arrayOf_long_1;
		com.ibm.ecf.komo.entry.Entry $param_Entry_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_2 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_EID_3 = (com.ibm.ecf.espace.EID) in.readObject();
		    // Primitives are read with readLong rather than readObject, matching how they were
		    // written. If the read kind is wrong, every following read starts at the wrong
		    // position in the stream.
		    $param_long_1 = in.readLong();
		    // A long[] travels as an object, so it comes through readObject and a cast rather than
		    // through readLong.
		    $param_arrayOf_long_1 = (long[]) in.readObject();
		    $param_Entry_1 = (com.ibm.ecf.komo.entry.Entry) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.addEntry($param_EID_2, $param_EID_3, $param_long_1, $param_arrayOf_long_1, $param_Entry_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 3:
	    {
		com.ibm.ecf.espace.EID $param_EID_4;
		long $param_long_2;
		long $param_long_3;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_4 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_long_2 = in.readLong();
		    $param_long_3 = in.readLong();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.addEntryList($param_EID_4, $param_long_2, $param_long_3);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 4:
	    {
		// createEID takes no arguments, so the input stream is released without ever being opened.
		// This keeps the same read-then-release order as the other cases.
		call.releaseInputStream();
		com.ibm.ecf.espace.EID $result = server.createEID();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 5:
	    {
		com.ibm.ecf.espace.EID $param_EID_5;
		com.ibm.ecf.espace.EID $param_EID_6;
		long $param_long_4;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_5 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_EID_6 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_long_4 = in.readLong();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.deleteEntry($param_EID_5, $param_EID_6, $param_long_4);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 6:
	    {
		com.ibm.ecf.espace.EID $param_EID_7;
		long $param_long_5;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_7 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_long_5 = in.readLong();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.deleteEntryList($param_EID_7, $param_long_5);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 7:
	    {
		com.ibm.ecf.espace.ESpaceAgent $param_ESpaceAgent_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_ESpaceAgent_1 = (com.ibm.ecf.espace.ESpaceAgent) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// execute is declared to return Object, so whatever it returns, including null, is passed
		// to writeObject. A value that serialization cannot write raises an IOException here,
		// which surfaces as MarshalException.
		java.lang.Object $result = server.execute($param_ESpaceAgent_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 8:
	    {
		call.releaseInputStream();
		com.ibm.ecf.komo.lookup.ServiceID $result = server.getServiceID();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 9:
	    {
		// init takes no arguments and returns nothing. The case therefore only releases the input,
		// calls the method and opens the result stream to confirm completion.
		call.releaseInputStream();
		server.init();
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 10:
	    {
		com.ibm.ecf.espace.EID $param_EID_8;
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_3;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_8 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_3 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		com.ibm.ecf.espace.server.ServerEntryList $result = server.lookup($param_EID_8, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_3);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 11:
	    {
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_4;
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_5;
		int $param_int_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_4 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_5 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		    // The int flag follows the two arrays on the wire and is read as a primitive with
		    // readInt. Reading it with readObject would misalign the stream.
		    $param_int_1 = in.readInt();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// This three-argument lookup overload returns ServerEntryList[], and the whole array is
		// written as a single object. It is selected by index 11 rather than by name, which the
		// EID-based lookup in case 10 shares.
		com.ibm.ecf.espace.server.ServerEntryList[] $result = server.lookup($param_arrayOf_com$ibm$ecf$komo$entry$Entry_4, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_5, $param_int_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 12:
	    {
		com.ibm.ecf.espace.EID $param_EID_9;
		com.ibm.ecf.espace.EID[] $param_arrayOf_EID_1;
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_6;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_9 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_arrayOf_EID_1 = (com.ibm.ecf.espace.EID[]) in.readObject();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_6 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.modifyAttributes($param_EID_9, $param_arrayOf_EID_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_6);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 13:
	    {
		com.ibm.ecf.espace.EID $param_EID_10;
		com.ibm.ecf.espace.EID $param_EID_11;
		int $param_int_2;
		java.lang.Object $param_Object_1;
		long $param_long_6;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_10 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_EID_11 = (com.ibm.ecf.espace.EID) in.readObject();
		    // The int comes before the Object and the long here, matching the declared parameter
		    // order of modifyEntryField. The reads must stay in this sequence.
		    $param_int_2 = in.readInt();
		    // The cast to Object cannot fail, so any value that deserializes is accepted for this
		    // argument and passed straight to modifyEntryField.
		    $param_Object_1 = (java.lang.Object) in.readObject();
		    $param_long_6 = in.readLong();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.modifyEntryField($param_EID_10, $param_EID_11, $param_int_2, $param_Object_1, $param_long_6);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 14:
	    {
		com.ibm.ecf.espace.EID $param_EID_12;
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_7;
		int $param_int_3;
		com.ibm.ecf.komo.event.RemoteEventListener $param_RemoteEventListener_1;
		com.ibm.ecf.komo.compat.MarshalledObject $param_MarshalledObject_1;
		long $param_long_7;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_12 = (com.ibm.ecf.espace.EID) in.readObject();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_7 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		    $param_int_3 = in.readInt();
		    // The listener arrives as an ordinary serialized object and is cast to
		    // RemoteEventListener. A value of another type fails the cast rather than producing an
		    // UnmarshalException.
		    $param_RemoteEventListener_1 = (com.ibm.ecf.komo.event.RemoteEventListener) in.readObject();
		    $param_MarshalledObject_1 = (com.ibm.ecf.komo.compat.MarshalledObject) in.readObject();
		    $param_long_7 = in.readLong();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// This notify overload takes an EID first. The Java compiler picks it from the static
		// parameter types, and it corresponds to index 14 in the operations table.
		com.ibm.ecf.komo.event.EventRegistration $result = server.notify($param_EID_12, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_7, $param_int_3, $param_RemoteEventListener_1, $param_MarshalledObject_1, $param_long_7);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 15:
	    {
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_8;
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_9;
		int $param_int_4;
		com.ibm.ecf.komo.event.RemoteEventListener $param_RemoteEventListener_2;
		com.ibm.ecf.komo.compat.MarshalledObject $param_MarshalledObject_2;
		long $param_long_8;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_8 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_9 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		    $param_int_4 = in.readInt();
		    $param_RemoteEventListener_2 = (com.ibm.ecf.komo.event.RemoteEventListener) in.readObject();
		    $param_MarshalledObject_2 = (com.ibm.ecf.komo.compat.MarshalledObject) in.readObject();
		    $param_long_8 = in.readLong();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// This notify overload takes two Entry[] arguments instead of an EID and an Entry[], and
		// corresponds to index 15. Apart from that, its argument order and reply match case 14.
		com.ibm.ecf.komo.event.EventRegistration $result = server.notify($param_arrayOf_com$ibm$ecf$komo$entry$Entry_8, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_9, $param_int_4, $param_RemoteEventListener_2, $param_MarshalledObject_2, $param_long_8);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 16:
	    {
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_10;
		com.ibm.ecf.komo.entry.Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_11;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_10 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_11 = (com.ibm.ecf.komo.entry.Entry[]) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// pathLookup receives the two Entry[] arguments in the order they were read. Its single
		// ServerEntryList result is written back to the caller, with null passed through by
		// writeObject.
		com.ibm.ecf.espace.server.ServerEntryList $result = server.pathLookup($param_arrayOf_com$ibm$ecf$komo$entry$Entry_10, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_11);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 17:
	    {
		com.ibm.ecf.espace.EID $param_EID_13;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_EID_13 = (com.ibm.ecf.espace.EID) in.readObject();
		} catch (IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// remove returns void, so after it completes, only the normal-return reply below is
		// produced.
		server.remove($param_EID_13);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    // Reached only in index mode, when the interface hash matched but opnum lies outside 0 to
	    // 17, for example 18. Hash mode cannot get here, because every mapped value lies in that
	    // range.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
