/*
 * Client-side RMI stub that turns calls on ESpaceServer and RemoteEventListener into remote
 * invocations through the RemoteRef held by RemoteStub. A static initializer probes RemoteRef for
 * the reflective invoke(Remote, Method, Object[], long). If that probe and every interface method
 * lookup succeed, it sets useNewInvoke, and each call then passes a cached Method, boxed arguments
 * and a per-method hash straight to ref.invoke. Otherwise each call opens a RemoteCall with
 * newCall, naming the operation by its index in the operations table plus interfaceHash, writes
 * the arguments in parameter order, runs ref.invoke(call), reads any result and releases the call
 * with ref.done. All methods share one exception policy: runtime, remote and declared checked
 * exceptions pass through, and any other checked exception is wrapped in UnexpectedException.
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
 * A Remote Stub reference for the Server interface.
 */
public final class ForwarderImpl_Stub extends RemoteStub implements ESpaceServer, RemoteEventListener, Remote {
  /**
   * Operation table used only by the stream-based path: each method passes its own position in
   * this array to newCall, so the order of these entries is part of the wire contract with the
   * server side. The array holds nineteen entries, and the indices 0 to 18 used by the methods
   * below follow this order exactly. For example, the three-argument lookup is entry 11 and
   * pathLookup is entry 17. Inserting, removing or reordering an entry here without changing those
   * indices would make the server dispatch a call to the wrong method.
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
      new Operation("void notify(com.ibm.ecf.komo.event.RemoteEvent)"),
      new Operation("com.ibm.ecf.komo.event.EventRegistration notify(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[], int, com.ibm.ecf.komo.event.RemoteEventListener, com.ibm.ecf.komo.compat.MarshalledObject, long)"),
      new Operation("com.ibm.ecf.espace.server.ServerEntryList pathLookup(com.ibm.ecf.komo.entry.Entry[], com.ibm.ecf.komo.entry.Entry[])"),
      new Operation("void remove(com.ibm.ecf.espace.EID)")
  };
  
  /**
   * Interface hash passed to every newCall together with an operation index; the stream-based path
   * depends on it matching what the receiving side expects for this interface, so it must change
   * whenever the operation table changes.
   */
  private static final long interfaceHash = 4888200248934160714L;
  /**
   * Fixed serial version for this stub class, since RemoteStub instances are serializable and are
   * sent between virtual machines.
   */
  private static final long serialVersionUID =	2;
  
  /**
   * Chosen once in the static initializer and read by every remote method to pick between
   * reflective invoke and the RemoteCall stream path. It is true only if the probe for the
   * reflective invoke and all nineteen getMethod lookups after it succeed.
   */
  private static boolean useNewInvoke;
  /**
   * Cached Method objects, one per remote operation, passed to the reflective ref.invoke. They are
   * filled in only on the useNewInvoke path and stay null otherwise, which is harmless because the
   * stream path never reads them.
   */
  private static java.lang.reflect.Method $method_add_0;
  private static java.lang.reflect.Method $method_addAttributes_1;
  private static java.lang.reflect.Method $method_addEntry_2;
  private static java.lang.reflect.Method $method_addEntryList_3;
  private static java.lang.reflect.Method $method_createEID_4;
  private static java.lang.reflect.Method $method_deleteEntry_5;
  private static java.lang.reflect.Method $method_deleteEntryList_6;
  private static java.lang.reflect.Method $method_execute_7;
  private static java.lang.reflect.Method $method_getServiceID_8;
  private static java.lang.reflect.Method $method_init_9;
  private static java.lang.reflect.Method $method_lookup_10;
  private static java.lang.reflect.Method $method_lookup_11;
  private static java.lang.reflect.Method $method_modifyAttributes_12;
  private static java.lang.reflect.Method $method_modifyEntryField_13;
  private static java.lang.reflect.Method $method_notify_14;
  /**
   * Unlike the other cached methods, this one is resolved from RemoteEventListener rather than
   * ESpaceServer, because notify(RemoteEvent) belongs to the listener interface this stub also
   * implements.
   */
  private static java.lang.reflect.Method $method_notify_15;
  private static java.lang.reflect.Method $method_notify_16;
  private static java.lang.reflect.Method $method_pathLookup_17;
  private static java.lang.reflect.Method $method_remove_18;

  // Lazily resolved class references used by the static initializer.
  static Class remoteRefClass;
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class eSpaceServerClass;
  static Class entryArrayClass;
  static Class eidClass;
  static Class longArrayClass;
  static Class entryClass;
  static Class eSpaceAgentClass;
  static Class eidArrayClass;
  static Class objectClass;
  static Class remoteEventListenerClass;
  static Class marshalledObjectClass;
  static Class remoteEventClass;

  static {
    try {
      // Each lookup here follows the same pattern: a static Class field is filled on first use
      // through classForName and reused afterwards, so the many repeated lookups below resolve
      // each class name only once.
      Class remoteRefClass = (ForwarderImpl_Stub.remoteRefClass == null) ? (ForwarderImpl_Stub.remoteRefClass = ForwarderImpl_Stub.classForName("java.rmi.server.RemoteRef")) : ForwarderImpl_Stub.remoteRefClass;
      // Builds the parameter list of RemoteRef.invoke(Remote, Method, Object[], long), the
      // reflective invoke whose presence decides which calling path the stub uses.
      Class[] types = new Class[4];
      types[0] = (ForwarderImpl_Stub.remoteClass == null) ? (ForwarderImpl_Stub.remoteClass = ForwarderImpl_Stub.classForName("java.rmi.Remote")) : ForwarderImpl_Stub.remoteClass;
      types[1] = (ForwarderImpl_Stub.methodClass == null) ? (ForwarderImpl_Stub.methodClass = ForwarderImpl_Stub.classForName("java.lang.reflect.Method")) : ForwarderImpl_Stub.methodClass;
      types[2] = (ForwarderImpl_Stub.objectArrayClass == null) ? (ForwarderImpl_Stub.objectArrayClass = ForwarderImpl_Stub.classForName("[Ljava.lang.Object;")) : ForwarderImpl_Stub.objectArrayClass;
      // Primitive parameter types cannot be loaded by name with Class.forName, so they use the
      // class literal directly; the same applies to every long and int parameter below.
      types[3] = long.class;
      // Throws NoSuchMethodException on runtimes without the reflective invoke.
      remoteRefClass.getMethod("invoke", types);
      // Reached only if the probe succeeded; it is still reset to false if any of the later
      // getMethod lookups fails, because the single catch covers the whole block.
      useNewInvoke = true;
      
      // From here on, each group builds an exact parameter type array and resolves the matching
      // interface Method; getMethod needs the exact declared types, so a mismatch in any type or
      // in the order raises NoSuchMethodException.
      Class[] paramTypes;
      paramTypes = new Class[1];
      // Array classes are resolved by their binary names, here an array of Entry, because the
      // source syntax Entry[] is not accepted by Class.forName.
      paramTypes[0] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      // Cached for add(Entry[]); the getMethod call on the ESpaceServer class confirms the
      // interface still declares this signature.
      ForwarderImpl_Stub.$method_add_0 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("add", paramTypes);
    
      paramTypes = new Class[2];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      ForwarderImpl_Stub.$method_addAttributes_1 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("addAttributes", paramTypes);
    
      paramTypes = new Class[5];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[2] = long.class;
      // The binary name used here denotes a long[] array class, matching the secondaryEids
      // parameter of addEntry.
      paramTypes[3] = (ForwarderImpl_Stub.longArrayClass == null) ? (ForwarderImpl_Stub.longArrayClass = ForwarderImpl_Stub.classForName("[J")) : ForwarderImpl_Stub.longArrayClass;
      paramTypes[4] = (ForwarderImpl_Stub.entryClass == null) ? (ForwarderImpl_Stub.entryClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.komo.entry.Entry")) : ForwarderImpl_Stub.entryClass;
      ForwarderImpl_Stub.$method_addEntry_2 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("addEntry", paramTypes);
    
      paramTypes = new Class[3];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = long.class;
      paramTypes[2] = long.class;
      ForwarderImpl_Stub.$method_addEntryList_3 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("addEntryList", paramTypes);
    
      // An empty parameter array selects the no-argument overload; createEID, getServiceID and
      // init all resolve this way.
      paramTypes = new Class[0];
      ForwarderImpl_Stub.$method_createEID_4 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("createEID", paramTypes);
    
      paramTypes = new Class[3];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[2] = long.class;
      ForwarderImpl_Stub.$method_deleteEntry_5 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("deleteEntry", paramTypes);
    
      paramTypes = new Class[2];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = long.class;
      ForwarderImpl_Stub.$method_deleteEntryList_6 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("deleteEntryList", paramTypes);
    
      paramTypes = new Class[1];
      paramTypes[0] = (ForwarderImpl_Stub.eSpaceAgentClass == null) ? (ForwarderImpl_Stub.eSpaceAgentClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.ESpaceAgent")) : ForwarderImpl_Stub.eSpaceAgentClass;
      ForwarderImpl_Stub.$method_execute_7 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("execute", paramTypes);
    
      paramTypes = new Class[0];
      ForwarderImpl_Stub.$method_getServiceID_8 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("getServiceID", paramTypes);
    
      paramTypes = new Class[0];
      ForwarderImpl_Stub.$method_init_9 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("init", paramTypes);
    
      // The two lookup overloads are told apart only by their parameter types: this one takes an
      // EID and an Entry array, the next one two Entry arrays and an int.
      paramTypes = new Class[2];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      ForwarderImpl_Stub.$method_lookup_10 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("lookup", paramTypes);
    
      paramTypes = new Class[3];
      paramTypes[0] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      paramTypes[1] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      paramTypes[2] = int.class;
      // Stored separately from the two-argument lookup so each overload keeps its own Method and
      // its own hash in the calls below.
      ForwarderImpl_Stub.$method_lookup_11 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("lookup", paramTypes);
    
      paramTypes = new Class[3];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      // EID array class for the ids parameter of modifyAttributes, resolved by binary name like
      // the other array types.
      paramTypes[1] = (ForwarderImpl_Stub.eidArrayClass == null) ? (ForwarderImpl_Stub.eidArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.espace.EID;")) : ForwarderImpl_Stub.eidArrayClass;
      paramTypes[2] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      ForwarderImpl_Stub.$method_modifyAttributes_12 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("modifyAttributes", paramTypes);
    
      paramTypes = new Class[5];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[2] = int.class;
      paramTypes[3] = (ForwarderImpl_Stub.objectClass == null) ? (ForwarderImpl_Stub.objectClass = ForwarderImpl_Stub.classForName("java.lang.Object")) : ForwarderImpl_Stub.objectClass;
      paramTypes[4] = long.class;
      ForwarderImpl_Stub.$method_modifyEntryField_13 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("modifyEntryField", paramTypes);
    
      // The first notify overload registers for events on one tuple identified by an EID; the
      // third, resolved further down, takes two Entry arrays instead of an EID and Entry array.
      paramTypes = new Class[6];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      paramTypes[1] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      paramTypes[2] = int.class;
      paramTypes[3] = (ForwarderImpl_Stub.remoteEventListenerClass == null) ? (ForwarderImpl_Stub.remoteEventListenerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.komo.event.RemoteEventListener")) : ForwarderImpl_Stub.remoteEventListenerClass;
      paramTypes[4] = (ForwarderImpl_Stub.marshalledObjectClass == null) ? (ForwarderImpl_Stub.marshalledObjectClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.komo.compat.MarshalledObject")) : ForwarderImpl_Stub.marshalledObjectClass;
      paramTypes[5] = long.class;
      ForwarderImpl_Stub.$method_notify_14 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("notify", paramTypes);
    
      // notify(RemoteEvent) takes a single RemoteEvent argument and is resolved from the listener
      // interface, not from ESpaceServer.
      paramTypes = new Class[1];
      paramTypes[0] = (ForwarderImpl_Stub.remoteEventClass == null) ? (ForwarderImpl_Stub.remoteEventClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.komo.event.RemoteEvent")) : ForwarderImpl_Stub.remoteEventClass;
      ForwarderImpl_Stub.$method_notify_15 = 
        ((ForwarderImpl_Stub.remoteEventListenerClass == null) ? (ForwarderImpl_Stub.remoteEventListenerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.komo.event.RemoteEventListener")) : ForwarderImpl_Stub.remoteEventListenerClass).
        getMethod("notify", paramTypes);
    
      paramTypes = new Class[6];
      paramTypes[0] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      paramTypes[1] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      paramTypes[2] = int.class;
      paramTypes[3] = (ForwarderImpl_Stub.remoteEventListenerClass == null) ? (ForwarderImpl_Stub.remoteEventListenerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.komo.event.RemoteEventListener")) : ForwarderImpl_Stub.remoteEventListenerClass;
      paramTypes[4] = (ForwarderImpl_Stub.marshalledObjectClass == null) ? (ForwarderImpl_Stub.marshalledObjectClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.komo.compat.MarshalledObject")) : ForwarderImpl_Stub.marshalledObjectClass;
      paramTypes[5] = long.class;
      ForwarderImpl_Stub.$method_notify_16 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("notify", paramTypes);
    
      paramTypes = new Class[2];
      paramTypes[0] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      paramTypes[1] = (ForwarderImpl_Stub.entryArrayClass == null) ? (ForwarderImpl_Stub.entryArrayClass = ForwarderImpl_Stub.classForName("[Lcom.ibm.ecf.komo.entry.Entry;")) : ForwarderImpl_Stub.entryArrayClass;
      ForwarderImpl_Stub.$method_pathLookup_17 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("pathLookup", paramTypes);
    
      paramTypes = new Class[1];
      paramTypes[0] = (ForwarderImpl_Stub.eidClass == null) ? (ForwarderImpl_Stub.eidClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.EID")) : ForwarderImpl_Stub.eidClass;
      ForwarderImpl_Stub.$method_remove_18 = 
        ((ForwarderImpl_Stub.eSpaceServerClass == null) ? (ForwarderImpl_Stub.eSpaceServerClass = ForwarderImpl_Stub.classForName("com.ibm.ecf.espace.server.ESpaceServer")) : ForwarderImpl_Stub.eSpaceServerClass).
        getMethod("remove", paramTypes);
    } catch (NoSuchMethodException e) {
      // Falls back to the stream-based RemoteCall path for every method; any Method fields already
      // assigned before the failure are then ignored.
      useNewInvoke = false;
    }
  }
  /** Default constructor. */
  public ForwarderImpl_Stub() {
  }
  
  /**
   * Constructor
   * @param ref A Remote reference.
   */
  public ForwarderImpl_Stub(final RemoteRef ref) {
    // RemoteStub keeps this reference in the inherited ref field, which every remote method below
    // uses for its calls.
    super(ref);
  }
  
  
  /**
   * Add entries to the tuple space.
   * @param entries Entries to add.
   * @return The EID of the added entry.
   * @exception RemoteException If a remote error occurred.
   */
  public final EID add(final Entry[] entries) throws RemoteException {
    // The outer try applies the shared exception policy to both calling paths; the catch order
    // matters because RemoteException and RuntimeException must be rethrown before the final
    // Exception catch wraps everything else.
    try {
      // Reflective path: the Method, the argument array and the per-method hash identify the call,
      // and the reference does the marshalling itself.
      if (useNewInvoke) {
        Object $result = ref.invoke(this, $method_add_0, new Object[] {entries}, -8751298460167935861L);
        // The reflective invoke returns Object, so the result is cast to the declared return type;
        // a result of another type would raise ClassCastException, which the RuntimeException
        // catch passes on unchanged.
        return (EID) $result;
      } else {
        // Stream path: operation index 0 selects add in the operations table, and the interface
        // hash lets the server check that both sides agree on the table.
        final RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          // Arguments are written in declared parameter order, which the receiving side must read
          // back in the same order.
          out.writeObject(entries);
        } catch (final IOException e) {
          // Any I/O failure while writing arguments becomes a MarshalException, a RemoteException,
          // so callers see a remote failure rather than a raw IOException.
          throw new MarshalException("error marshalling arguments", e);
        }
        // Sends the call and waits for the outcome; an exception thrown on the server side is
        // raised from here before any result is read.
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          // The reply stream holds exactly one object, the return value, which is read and cast to
          // EID.
          final Object $result = in.readObject();
          return (EID) $result;
        } catch (final IOException e) {
          // Both a broken reply stream and a result class that cannot be loaded locally are
          // reported as UnmarshalException.
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          // Releases the call in a finally block so the connection is freed whether the result was
          // read successfully or unmarshalling failed.
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      // Runtime exceptions, including ClassCastException from the result cast, propagate
      // unchanged.
      throw e;
      
    } catch (final RemoteException e) {
      // Remote exceptions, including the MarshalException and UnmarshalException raised above, are
      // already in the declared form and are rethrown as they are.
      throw e;
      
    } catch (final Exception e) {
      // Any other checked exception is not declared by add, so it is wrapped in
      // UnexpectedException, itself a RemoteException, to satisfy the throws clause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Add attributes to a tuple in the space.
   * @param id EID of the tuple.
   * @param entries Entries containing attributes to add
   * @exception UnknownIDException The tuple was not found on the server.
   * @exception RemoteException If a remote error occurred.
   */
  public final void addAttributes(final EID id, final Entry[] entries) throws UnknownIDException, RemoteException {
    try {
      if (useNewInvoke) {
        // A void method: the reflective result is discarded, so only an exception signals failure.
        ref.invoke(this, $method_addAttributes_1, new Object[] {id, entries}, -8328559524417232154L);
      } else {
        // Operation index 1 selects addAttributes in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          // The tuple EID goes first and the entries second, matching the parameter order of the
          // interface method.
          out.writeObject(id);
          out.writeObject(entries);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        // No return value is read on this path; the call is released straight after invoke
        // returns.
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final UnknownIDException e) {
      // UnknownIDException is declared by addAttributes, so it is rethrown as is; it must be
      // caught before the final Exception catch, which would otherwise wrap it.
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Add a new entry to the tuple space.
   * @param addto The tuple's EID to add to.
   * @param id Entry's ID
   * @param lease Lease duration.
   * @param secondaryEids Secondary IDs.
   * @param entry The entry
   * @exception UnknownIDException The tuple was not found on the server.
   * @exception RemoteException If a remote error occurred.
   */
  public final void addEntry(final EID addto, final EID id, final long lease, final long[] secondaryEids, final Entry entry) throws UnknownIDException, RemoteException {
    try {
      if (useNewInvoke) {
        // The lease is a primitive long, so it is boxed into a Long to fit the Object array that
        // the reflective invoke expects.
        ref.invoke(this, $method_addEntry_2, new Object[] {addto, id, new Long(lease), secondaryEids, entry}, 2721364252438651594L);
      } else {
        // Operation index 2 selects addEntry in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(addto);
          out.writeObject(id);
          // On the stream path the lease is written as a raw long with writeLong rather than as an
          // object, keeping its slot between the two EIDs and the secondary id array.
          out.writeLong(lease);
          out.writeObject(secondaryEids);
          out.writeObject(entry);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final UnknownIDException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Add an entry list.
   * @param id ID of the entry list.
   * @param oldLease Old lease.
   * @param lease New lease duration.
   * @exception RemoteException If a remote error occurred.
   */
  public final void addEntryList(final EID id, final long oldLease, final long lease) throws RemoteException {
    try {
      if (useNewInvoke) {
        // Both lease values are boxed into Long objects for the reflective invoke, in the order
        // oldLease then lease.
        ref.invoke(this, $method_addEntryList_3, new Object[] {id, new Long(oldLease), new Long(lease)}, -522716344881550415L);
      } else {
        // Operation index 3 selects addEntryList in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          // Writes the old lease and then the new lease duration as raw longs; swapping these two
          // lines would swap the values the server receives.
          out.writeLong(oldLease);
          out.writeLong(lease);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Resolves a class by name for the static initializer; a missing class is turned into
   * NoClassDefFoundError, an Error, which propagates out of the static initializer and stops the
   * class from initializing.
   */
  static Class classForName(final String name) {
    try {
      return Class.forName(name);
    } catch (final ClassNotFoundException e) {
      // Carries only the message of the original exception, since this error is built from the
      // message string alone.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Create an EID on this server.
   * @return The new EID
   * @exception RemoteException If a remote error occurred.
   */
  public final EID createEID() throws RemoteException {
    try {
      if (useNewInvoke) {
        // createEID takes no arguments, so null is passed in place of an argument array.
        Object $result = ref.invoke(this, $method_createEID_4, null, -5658954633001861582L);
        return (EID) $result;
      } else {
        // Operation index 4 selects createEID; nothing is written to the output stream because the
        // method has no parameters.
        final RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        // Sent with an empty argument stream; the new EID comes back in the reply read below.
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          return (EID) $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Delete an entry from space.
   * @param id Entry's ID
   * @param secondaryId Secondary EID.
   * @param version Entry's version
   * @exception UnknownIDException The tuple was not found on the server.
   * @exception RemoteException If a remote error occurred.
   */
  public final void deleteEntry(final EID id, final EID secondaryId, final long version) throws UnknownIDException, RemoteException {
    try {
      if (useNewInvoke) {
        // The version is boxed into a Long, following the two EIDs, to match deleteEntry's
        // parameter order.
        ref.invoke(this, $method_deleteEntry_5, new Object[] {id, secondaryId, new Long(version)}, 6670746614259618787L);
      } else {
        // Operation index 5 selects deleteEntry in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          out.writeObject(secondaryId);
          // The entry version travels as a raw long after the entry EID and the secondary EID.
          out.writeLong(version);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final UnknownIDException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Delete an entry list from the space.
   * @param id Entry list's ID
   * @param version Entry list's version
   * @exception RemoteException If a remote error occurred.
   */
  public final void deleteEntryList(final EID id, final long version) throws RemoteException {
    try {
      if (useNewInvoke) {
        // The version is boxed into a Long after the list's EID for the reflective invoke.
        ref.invoke(this, $method_deleteEntryList_6, new Object[] {id, new Long(version)}, -1310028638074717476L);
      } else {
        // Operation index 6 selects deleteEntryList in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          out.writeLong(version);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Execute a remote agent on the server.
   * @param agent Agent
   * @exception AgentException Agent caught an exception.
   * @exception RemoteException If a remote error occurred.
   * @return Agent result, if any.
   */
  public final Object execute(final ESpaceAgent agent) throws AgentException, RemoteException {
    try {
      if (useNewInvoke) {
        // The agent object is passed as the only argument, and the server's result is returned as
        // is.
        Object $result = ref.invoke(this, $method_execute_7, new Object[] {agent}, -8902516572175385824L);
        // No cast is applied because execute is declared to return Object, so any result type, or
        // null, is passed through unchanged.
        return $result;
      } else {
        // Operation index 7 selects execute in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          // The agent itself is written into the call stream, so its class must be serializable
          // for the call to marshal.
          out.writeObject(agent);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          // The result is returned without a cast, matching the Object return type of execute.
          return $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Get service ID.
   * @return Service ID
   * @exception RemoteException If a remote error occurred.
   */
  public final ServiceID getServiceID() throws RemoteException {
    try {
      if (useNewInvoke) {
        // No arguments are needed, so null is passed for the argument array and the reply is cast
        // to ServiceID.
        Object $result = ref.invoke(this, $method_getServiceID_8, null, 5634920627313390124L);
        return (ServiceID) $result;
      } else {
        // Operation index 8 selects getServiceID; as with createEID, nothing is written before the
        // call is sent.
        final RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          return (ServiceID) $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Initialize the server.
   * @exception RemoteException If a remote error occurred.
   */
  public final void init() throws RemoteException {
    try {
      if (useNewInvoke) {
        // init takes no arguments and returns nothing, so only the Method and its hash describe
        // the call.
        ref.invoke(this, $method_init_9, null, 8836626291184730322L);
      } else {
        // Operation index 9 selects init; the call is sent with no arguments and released without
        // reading a reply.
        final RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Lookup an entry list based on an EID.
   * @param id The EID to look up.
   * @param entries Entries to match.
   * @return ServerEntryList List of entries.
   * @exception RemoteException If a remote error occurred.
   */
  public final ServerEntryList lookup(final EID id, final Entry[] entries) throws RemoteException {
    try {
      if (useNewInvoke) {
        // The EID and entries go in parameter order and the result is cast to a single
        // ServerEntryList.
        Object $result = ref.invoke(this, $method_lookup_10, new Object[] {id, entries}, -7433125171996860887L);
        return (ServerEntryList) $result;
      } else {
        // Operation index 10 selects the two-argument lookup, which is distinct from index 11
        // although both share the name lookup.
        final RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          out.writeObject(entries);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          return (ServerEntryList) $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Look up all ServerEntryLists matching the given entries.
   * @param combined The combined list of entries
   * @param lookup The lookup entries list
   * @param dump Lookup option passed to the server.
   * @return ServerEntryList[] Matching entry lists.
   * @exception RemoteException If a remote error occurred.
   */
  public final ServerEntryList[] lookup(final Entry[] combined, final Entry[] lookup, final int dump) throws RemoteException {
    try {
      if (useNewInvoke) {
        // The int dump option is boxed into an Integer for the reflective invoke; the result is
        // cast to an array of ServerEntryList.
        Object $result = ref.invoke(this, $method_lookup_11, new Object[] {combined, lookup, new Integer(dump)}, -5911395035961775429L);
        return (ServerEntryList[]) $result;
      } else {
        // Operation index 11 selects the three-argument lookup overload that returns an array of
        // entry lists.
        final RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(combined);
          out.writeObject(lookup);
          // The dump option is written as a raw int after the two Entry arrays.
          out.writeInt(dump);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          // The reply is cast to ServerEntryList[], unlike the single-list result of the other
          // lookup overload.
          return (ServerEntryList[]) $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Modify attributes of tuples in the space.
   * @param id EID of the tuple.
   * @param ids EIDs of the entries to modify.
   * @param entries Entries holding the new attributes.
   * @exception UnknownIDException The tuple was not found on the server.
   * @exception RemoteException If a remote error occurred.
   */
  public final void modifyAttributes(final EID id, final EID[] ids, final Entry[] entries) throws UnknownIDException, RemoteException {
    try {
      if (useNewInvoke) {
        // Passes the tuple EID, the EID array and the entries in parameter order; the method
        // returns nothing.
        ref.invoke(this, $method_modifyAttributes_12, new Object[] {id, ids, entries}, -2662349280591051399L);
      } else {
        // Operation index 12 selects modifyAttributes in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          out.writeObject(ids);
          out.writeObject(entries);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final UnknownIDException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Modify a field of an entry in the space.
   * @param id EID of the tuple.
   * @param entryId EID of the entry.
   * @param index Index of the field to replace.
   * @param replacement Replacement value.
   * @param version Entry's version
   * @exception UnknownIDException The tuple was not found on the server.
   * @exception RemoteException If a remote error occurred.
   */
  public final void modifyEntryField(final EID id, final EID entryId, final int index, final Object replacement, final long version) throws UnknownIDException, RemoteException {
    try {
      if (useNewInvoke) {
        // Boxes the field index as an Integer and the version as a Long so all five arguments fit
        // the Object array in parameter order.
        ref.invoke(this, $method_modifyEntryField_13, new Object[] {id, entryId, new Integer(index), replacement, new Long(version)}, 4960150244673062816L);
      } else {
        // Operation index 13 selects modifyEntryField in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          out.writeObject(entryId);
          // The field index is written as a raw int and the version further down as a raw long,
          // with the replacement object between them.
          out.writeInt(index);
          out.writeObject(replacement);
          out.writeLong(version);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final UnknownIDException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Register for event notification on the tuple with this EID.
   * @param id The tuple's EID.
   * @param entries Entries to match.
   * @param kind Notification kind.
   * @param listener Listener to send notifications to.
   * @param handback Object to hand back in event notification.
   * @param duration Duration of notification (milliseconds)
   * @exception RemoteException If a remote error occurred.
   * @return EventRegistration for the registered event.
   */
  public final EventRegistration notify(final EID id, final Entry[] entries, final int kind, final RemoteEventListener listener, final MarshalledObject handback, final long duration) throws RemoteException {
    try {
      if (useNewInvoke) {
        // Boxes kind and duration and passes the listener and handback as objects, in the
        // six-argument order of this overload.
        Object $result = ref.invoke(this, $method_notify_14, new Object[] {id, entries, new Integer(kind), listener, handback, new Long(duration)}, -2880497117807937448L);
        return (EventRegistration) $result;
      } else {
        // Operation index 14 selects the EID-based notify registration in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          out.writeObject(entries);
          out.writeInt(kind);
          // The listener is written as an ordinary object in the call stream.
          out.writeObject(listener);
          out.writeObject(handback);
          // The registration duration is written last as a raw long, after the handback object.
          out.writeLong(duration);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          // The reply is the EventRegistration that the server creates for this request.
          return (EventRegistration) $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Remotely notify of an event that has occurred.
   * @param event Event being notified of.
   * @exception UnknownEventException Event received for unknown registration.
   * @exception RemoteException If a remote error occurred.
   */
  public final void notify(final RemoteEvent event) throws UnknownEventException, RemoteException {
    try {
      if (useNewInvoke) {
        // Delivers an event through the listener interface using the Method resolved from
        // RemoteEventListener.
        ref.invoke(this, $method_notify_15, new Object[] {event}, 5635756069510985699L);
      } else {
        // Operation index 15 selects notify(RemoteEvent) in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(event);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final UnknownEventException e) {
      // UnknownEventException is declared by this notify, so it is passed through unchanged
      // instead of being wrapped.
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Register for event notification on entries matching these tuples.
   * @param entries Entries to match.
   * @param key Key entries.
   * @param kind Notification kind.
   * @param listener Listener to send notifications to.
   * @param handback Object to hand back in event notification.
   * @param duration Duration of notification (milliseconds)
   * @exception RemoteException If a remote error occurred.
   * @return EventRegistration for the registered event.
   */
  public final EventRegistration notify(final Entry[] entries, final Entry[] key, final int kind, final RemoteEventListener listener, final MarshalledObject handback, final long duration) throws RemoteException {
    try {
      if (useNewInvoke) {
        // Same argument layout as the EID-based notify, except that two Entry arrays take the
        // place of the EID and Entry array.
        Object $result = ref.invoke(this, $method_notify_16, new Object[] {entries, key, new Integer(kind), listener, handback, new Long(duration)}, 4946028256099951097L);
        return (EventRegistration) $result;
      } else {
        // Operation index 16 selects the entry-matching notify registration in the operations
        // table.
        final RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(entries);
          out.writeObject(key);
          out.writeInt(kind);
          out.writeObject(listener);
          out.writeObject(handback);
          out.writeLong(duration);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          return (EventRegistration) $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Look up the ServerEntryList along a path of entries.
   * @param subEntries The sub entries.
   * @param topEntries The top entries.
   * @return ServerEntryList List of entries.
   * @exception RemoteException If a remote error occurred.
   */
  public final ServerEntryList pathLookup(final Entry[] subEntries, final Entry[] topEntries) throws RemoteException {
    try {
      if (useNewInvoke) {
        // The sub entries go first and the top entries second, matching pathLookup's parameter
        // order.
        Object $result = ref.invoke(this, $method_pathLookup_17, new Object[] {subEntries, topEntries}, 477461533268474253L);
        return (ServerEntryList) $result;
      } else {
        // Operation index 17 selects pathLookup in the operations table.
        final RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          // The write order, sub entries before top entries, must match the order in which the
          // server reads the arguments.
          out.writeObject(subEntries);
          out.writeObject(topEntries);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          final ObjectInput in = call.getInputStream();
          final Object $result = in.readObject();
          return (ServerEntryList) $result;
        } catch (final IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (final ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  
  /**
   * Remove the entry with this ID from the server.
   * @param id EID of entry to remove.
   * @exception RemoteException If a remote error occurred.
   */
  public final void remove(final EID id) throws RemoteException {
    try {
      if (useNewInvoke) {
        // Removal passes just the EID and discards the reflective result, since the method returns
        // nothing.
        ref.invoke(this, $method_remove_18, new Object[] {id}, -969283367637369729L);
      } else {
        // Operation index 18, the last entry of the operations table, selects remove.
        final RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
        try {
          final ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
        } catch (final IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        // Releases the call as soon as invoke returns, since remove produces no value to read.
        ref.done(call);
      }
    } catch (final RuntimeException e) {
      throw e;
      
    } catch (final RemoteException e) {
      throw e;
      
    } catch (final Exception e) {
      // Any checked exception other than a remote one is wrapped in UnexpectedException, as remove
      // declares only RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
