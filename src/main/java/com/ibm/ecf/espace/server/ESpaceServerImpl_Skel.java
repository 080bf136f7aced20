/*
 * Receives remote calls for the e-space server object and runs them on a local ESpaceServerImpl.
 * The caller names the method either by an index into the operations table or by a per-method
 * hash, which is first turned into that index. dispatch then reads the arguments from the call's
 * input stream in their declared order, releases the input stream, invokes the matching server
 * method, and writes any return value to the result stream. Failures while reading arguments or
 * writing results are reported as RMI unmarshal or marshal exceptions; exceptions thrown by the
 * server method itself are not caught here.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.ServiceID;

 public final class ESpaceServerImpl_Skel
     implements java.rmi.server.Skeleton
 {
     /**
      * Entry i describes the method dispatched as opnum i, so this order must match the switch
      * cases and the hash-to-opnum mapping in dispatch; reordering one without the others sends
      * calls to the wrong method.
      */
     private static final java.rmi.server.Operation[] operations = {
 	new java.rmi.server.Operation("com.ibm.ecf.espace.EID add(com.ibm.ecf.komo.entry.Entry[])"),
 	new java.rmi.server.Operation("void addAttributes(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[])"),
 	new java.rmi.server.Operation("void addEntry(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, long, long[], com.ibm.ecf.komo.entry.Entry)"),
 	new java.rmi.server.Operation("void addEntryList(com.ibm.ecf.espace.EID, long, long)"),
 	new java.rmi.server.Operation("com.ibm.ecf.espace.EID createEID()"),
 	new java.rmi.server.Operation("void deleteEntry(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, long)"),
 	new java.rmi.server.Operation("void deleteEntryList(com.ibm.ecf.espace.EID, long)"),
 	new java.rmi.server.Operation("java.lang.Object execute(com.ibm.ecf.espace.ESpaceAgent)"),
 	new java.rmi.server.Operation("com.ibm.ecf.komo.lookup.ServiceID getServiceID()"),
 	new java.rmi.server.Operation("void init()"),
 	new java.rmi.server.Operation("com.ibm.ecf.espace.server.ServerEntryList lookup(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[])"),
 	new java.rmi.server.Operation("com.ibm.ecf.espace.server.ServerEntryList lookup(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[], int)[]"),
 	new java.rmi.server.Operation("void modifyAttributes(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID[], com.ibm.ecf.komo.entry.Entry[])"),
 	new java.rmi.server.Operation("void modifyEntryField(com.ibm.ecf.espace.EID, com.ibm.ecf.espace.EID, int, java.lang.Object, long)"),
 	new java.rmi.server.Operation("com.ibm.ecf.komo.event.EventRegistration notify(com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry[], int, com.ibm.ecf.komo.event.RemoteEventListener, com.ibm.ecf.komo.compat.MarshalledObject, long)"),
 	new java.rmi.server.Operation("com.ibm.ecf.komo.event.EventRegistration notify(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[], int, com.ibm.ecf.komo.event.RemoteEventListener, com.ibm.ecf.komo.compat.MarshalledObject, long)"),
 	new java.rmi.server.Operation("com.ibm.ecf.espace.server.ServerEntryList pathLookup(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[])"),
 	new java.rmi.server.Operation("void remove(com.ibm.ecf.espace.EID)")
     };
     
     /**
      * Compared against the hash sent with calls that address methods by opnum, so a caller built
      * against a different method set is rejected with SkeletonMismatchException instead of being
      * dispatched by a stale index.
      */
     private static final long interfaceHash = -7504112714915649501L;
     
       /**
      * {@inheritDoc}
     */
     public java.rmi.server.Operation[] getOperations() {
 	// Hands out a copy of the array so callers cannot replace entries of the shared static table;
 	// anything thrown is passed on unchanged through rethrow.
 	try { return (java.rmi.server.Operation[]) operations.clone(); } catch (Throwable t) { throw rethrow(t); }
     }
     
     /**
      * The cast to T is unchecked, so t is thrown as it is, checked or not, without a throws
      * clause at the call site; the RuntimeException return type lets callers write throw
      * rethrow(t) so the branch visibly ends.
      */
     private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { 
 	throw (T) t; 
     }
 	
     /**
      * Reads each argument in the exact order and with the exact read calls the caller used to
      * write them; any mismatch in order or type corrupts every later value in the stream.
      */
     public void dispatch(final java.rmi.Remote obj, final java.rmi.server.RemoteCall theCall,
 			 int opnum, final long hash)
 	throws java.lang.Exception
     {
 	// A negative opnum means the method is identified by its hash, which is mapped to the index of
 	// its operations entry; for example the last branch sets opnum 17, the remove(EID) entry, and
 	// an unknown hash is refused with UnmarshalException before any argument is read.
 	if (opnum < 0) {
 	    if (hash == -8751298460167935861L) { opnum = 0; }
 	    else if (hash == -8328559524417232154L) { opnum = 1; }
 	    else if (hash == 2721364252438651594L) { opnum = 2; }
 	    else if (hash == -522716344881550415L) { opnum = 3; }
 	    else if (hash == -5658954633001861582L) { opnum = 4; }
 	    else if (hash == 6670746614259618787L) { opnum = 5; }
 	    else if (hash == -1310028638074717476L) { opnum = 6; }
 	    else if (hash == -8902516572175385824L) { opnum = 7; }
 	    else if (hash == 5634920627313390124L) { opnum = 8; }
 	    else if (hash == 8836626291184730322L) { opnum = 9; }
 	    else if (hash == -7433125171996860887L) { opnum = 10; }
 	    else if (hash == -5911395035961775429L) { opnum = 11; }
 	    else if (hash == -2662349280591051399L) { opnum = 12; }
 	    else if (hash == 4960150244673062816L) { opnum = 13; }
 	    else if (hash == -2880497117807937448L) { opnum = 14; }
 	    else if (hash == 4946028256099951097L) { opnum = 15; }
 	    else if (hash == 477461533268474253L) { opnum = 16; }
 	    else if (hash == -969283367637369729L) { opnum = 17; }
 	    else throw new java.rmi.UnmarshalException("invalid method hash");
 	} else {
 	    // A non-negative opnum is used directly, but only once the caller's interface hash equals
 	    // this class's, since indices are meaningful only against the same method table.
 	    if (hash != interfaceHash)
 		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
 	}
 	
 	
 	// obj must be an ESpaceServerImpl; any other Remote object makes this cast throw
 	// ClassCastException before a method is chosen.
 	ESpaceServerImpl server = (ESpaceServerImpl) obj;
 	switch (opnum) {
 	case 0:
 	    {
 		// add(Entry[]): the single argument arrives as one serialized array, read with readObject
 		// and cast.
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1 =
 			(Entry[]) in.readObject();
 		} catch (java.io.IOException e) {
 		    // Both I/O failures and classes that cannot be resolved on this side become
 		    // UnmarshalException, keeping the original as the cause.
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    // Runs on success and on failure, so the input side is always released before the
 		    // server method runs or before the exception leaves dispatch.
 		    theCall.releaseInputStream();
 		}
 		
 		
 		// Called only after all arguments have been read and the input released; an exception
 		// thrown here skips the result stream entirely.
 		EID $result = server.add($param_arrayOf_com$ibm$ecf$komo$entry$Entry_1);
 		
 		try {
 		    // true requests a normal-return reply; the EID is then written as the only return
 		    // value.
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    // A return value that cannot be written, such as one that is not serializable, is
 		    // reported as MarshalException.
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 1:
 	    {
 		// addAttributes(EID, Entry[]): the list ID is read first, then the entries to attach to
 		// it.
 		EID $param_com$ibm$ecf$espace$EID_1;
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2 =
 			(Entry[]) in.readObject();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.addAttributes($param_com$ibm$ecf$espace$EID_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2);
 		
 		try {
 		    // Even a void method opens the result stream with true, so the caller receives a
 		    // normal return carrying no value.
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 2:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		EID $param_com$ibm$ecf$espace$EID_2;
 		long $param_long_1;
 		long[] $param_arrayOf_long_2;
 		Entry $param_com$ibm$ecf$komo$entry$Entry_3;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    $param_com$ibm$ecf$espace$EID_2 = (EID)
 			in.readObject();
 		    // The plain long is read with readLong because it was written as a primitive, while
 		    // the long[] that follows is an object and needs readObject.
 		    $param_long_1 = in.readLong();
 		    $param_arrayOf_long_2 = (long[]) in.readObject();
 		    $param_com$ibm$ecf$komo$entry$Entry_3 = (Entry)
 			in.readObject();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.addEntry($param_com$ibm$ecf$espace$EID_1, $param_com$ibm$ecf$espace$EID_2, $param_long_1, $param_arrayOf_long_2, $param_com$ibm$ecf$komo$entry$Entry_3);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 3:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		long $param_long_1;
 		long $param_long_2;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    // Two longs read back to back; their order is the only thing telling the first
 		    // parameter from the second.
 		    $param_long_1 = in.readLong();
 		    $param_long_2 = in.readLong();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.addEntryList($param_com$ibm$ecf$espace$EID_1, $param_long_1, $param_long_2);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 4:
 	    {
 		
 		// createEID takes no arguments, so the input stream is released straight away without
 		// being read.
 		theCall.releaseInputStream();
 		
 		
 		EID $result = server.createEID();
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 5:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		EID $param_com$ibm$ecf$espace$EID_2;
 		long $param_long_1;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    $param_com$ibm$ecf$espace$EID_2 = (EID)
 			in.readObject();
 		    $param_long_1 = in.readLong();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.deleteEntry($param_com$ibm$ecf$espace$EID_1, $param_com$ibm$ecf$espace$EID_2, $param_long_1);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 6:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		long $param_long_1;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    $param_long_1 = in.readLong();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.deleteEntryList($param_com$ibm$ecf$espace$EID_1, $param_long_1);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 7:
 	    {
 		ESpaceAgent $param_com$ibm$ecf$espace$ESpaceAgent_1;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    // The agent object is rebuilt from the stream, so its class must be resolvable here or
 		    // ClassNotFoundException turns into UnmarshalException.
 		    $param_com$ibm$ecf$espace$ESpaceAgent_1 =
 			(ESpaceAgent) in.readObject();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		// Whatever Object the agent returns is written back as is; a result that cannot be
 		// serialized fails at writeObject and is reported as MarshalException.
 		Object $result = server.execute($param_com$ibm$ecf$espace$ESpaceAgent_1);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 8:
 	    {
 		
 		// getServiceID takes no arguments; the input is released before the call.
 		theCall.releaseInputStream();
 		
 		
 		ServiceID $result = server.getServiceID();
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 9:
 	    {
 		
 		// init takes no arguments either; only the normal-return header is written after it.
 		theCall.releaseInputStream();
 		
 		
 		server.init();
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 10:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2 =
 			(Entry[]) in.readObject();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		// Lookup by a single list ID plus an Entry array, returning one ServerEntryList.
 		ServerEntryList $result = server.lookup($param_com$ibm$ecf$espace$EID_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 11:
 	    {
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1;
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2;
 		int $param_int_3;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1 =
 			(Entry[]) in.readObject();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2 =
 			(Entry[]) in.readObject();
 		    // The int is read with readInt after the two arrays, matching its position in the
 		    // signature.
 		    $param_int_3 = in.readInt();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		// This lookup overload returns an array of ServerEntryList, written as a single object.
 		ServerEntryList[] $result = server.lookup($param_arrayOf_com$ibm$ecf$komo$entry$Entry_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2, $param_int_3);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 12:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		EID[] $param_arrayOf_com$ibm$ecf$espace$EID_2;
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_3;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    // The second argument is an array of EIDs, paired with the Entry array read next.
 		    $param_arrayOf_com$ibm$ecf$espace$EID_2 =
 			(EID[]) in.readObject();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_3 =
 			(Entry[]) in.readObject();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.modifyAttributes($param_com$ibm$ecf$espace$EID_1, $param_arrayOf_com$ibm$ecf$espace$EID_2, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_3);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 13:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		EID $param_com$ibm$ecf$espace$EID_2;
 		int $param_int_3;
 		Object $param_java_lang_Object_4;
 		long $param_long_5;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    $param_com$ibm$ecf$espace$EID_2 = (EID)
 			in.readObject();
 		    // Order here is int, then an arbitrary Object via readObject, then a long read as a
 		    // primitive.
 		    $param_int_3 = in.readInt();
 		    $param_java_lang_Object_4 = (Object)
 			in.readObject();
 		    $param_long_5 = in.readLong();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.modifyEntryField($param_com$ibm$ecf$espace$EID_1, $param_com$ibm$ecf$espace$EID_2, $param_int_3, $param_java_lang_Object_4, $param_long_5);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 14:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2;
 		int $param_int_3;
 		RemoteEventListener $param_com$ibm$ecf$komo$event$RemoteEventListener_4;
 		MarshalledObject $param_com$ibm$ecf$komo$compat$MarshalledObject_5;
 		long $param_long_6;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2 =
 			(Entry[]) in.readObject();
 		    // Between the readObject calls sits a primitive int and after them a primitive long;
 		    // mixing up readInt and readLong would shift every later value.
 		    $param_int_3 = in.readInt();
 		    $param_com$ibm$ecf$komo$event$RemoteEventListener_4 =
 			(RemoteEventListener) in.readObject();
 		    $param_com$ibm$ecf$komo$compat$MarshalledObject_5 =
 			(MarshalledObject) in.readObject();
 		    $param_long_6 = in.readLong();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		// The EventRegistration returned by the server is serialized back to the caller.
 		EventRegistration $result = server.notify($param_com$ibm$ecf$espace$EID_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2, $param_int_3, $param_com$ibm$ecf$komo$event$RemoteEventListener_4, $param_com$ibm$ecf$komo$compat$MarshalledObject_5, $param_long_6);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	// Same shape as case 14 except the first argument is an Entry array instead of an EID; the two
 	// notify overloads are told apart only by opnum or hash.
 	case 15:
 	    {
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1;
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2;
 		int $param_int_3;
 		RemoteEventListener $param_com$ibm$ecf$komo$event$RemoteEventListener_4;
 		MarshalledObject $param_com$ibm$ecf$komo$compat$MarshalledObject_5;
 		long $param_long_6;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1 =
 			(Entry[]) in.readObject();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2 =
 			(Entry[]) in.readObject();
 		    $param_int_3 = in.readInt();
 		    $param_com$ibm$ecf$komo$event$RemoteEventListener_4 =
 			(RemoteEventListener) in.readObject();
 		    $param_com$ibm$ecf$komo$compat$MarshalledObject_5 =
 			(MarshalledObject) in.readObject();
 		    $param_long_6 = in.readLong();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		EventRegistration $result = server.notify($param_arrayOf_com$ibm$ecf$komo$entry$Entry_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2, $param_int_3, $param_com$ibm$ecf$komo$event$RemoteEventListener_4, $param_com$ibm$ecf$komo$compat$MarshalledObject_5, $param_long_6);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 16:
 	    {
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1;
 		Entry[] $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_1 =
 			(Entry[]) in.readObject();
 		    $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2 =
 			(Entry[]) in.readObject();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		// pathLookup takes two Entry arrays and returns one ServerEntryList.
 		ServerEntryList $result = server.pathLookup($param_arrayOf_com$ibm$ecf$komo$entry$Entry_1, $param_arrayOf_com$ibm$ecf$komo$entry$Entry_2);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		    out.writeObject($result);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	case 17:
 	    {
 		EID $param_com$ibm$ecf$espace$EID_1;
 		
 		try {
 		    java.io.ObjectInput in = theCall.getInputStream();
 		    // remove takes only the ID of what is to be removed.
 		    $param_com$ibm$ecf$espace$EID_1 = (EID)
 			in.readObject();
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} catch (java.lang.ClassNotFoundException e) {
 		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
 		} finally {
 		    theCall.releaseInputStream();
 		}
 		
 		server.remove($param_com$ibm$ecf$espace$EID_1);
 		
 		try {
 		    java.io.ObjectOutput out = theCall.getResultStream(true);
 		} catch (java.io.IOException e) {
 		    throw new java.rmi.MarshalException("error marshalling return", e);
 		}
 		
 		break;
 	    }
 	    
 	// Reached by an opnum with no case, which can only come from the non-negative path because
 	// hashes are already mapped to 0 to 17 or rejected.
 	default:
 	    throw new java.rmi.UnmarshalException("invalid method number");
 	}
 	
     }
 }
