/*
 * Remote contract for the entry space. add stores an array of entries and returns an EID for it;
 * lookup and pathLookup return matches as an EntryList or a List, selected by EID, template or
 * path. notify registers a listener for match transitions, remove deletes by EID, and execute runs
 * an agent against the space. Every method except getProvider declares RemoteException, so callers
 * must treat each call as possibly remote.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.espace.server.ESpaceServer;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.ServiceID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Represents the core object space.
 * The implementation of the <code>ESpace</code> class is an object repository. The repository stores
 * objects, which are called Entries. 
 * 
 */
public
interface ESpace
{
  /**
   * Shared zero-length template; being empty, it has no elements anyone could change.
   */
  public  static final Entry[]  EMPTY_TEMPLATE     = new Entry[] {};

  /**
   * The transition codes are distinct powers of two: 1, 2 and 4.
   */
  public  static final int      TRANSITION_MATCH_NOMATCH       = 1;
  public  static final int      TRANSITION_NOMATCH_MATCH       = 2;
  public  static final int      TRANSITION_MATCH_MATCH         = 4;

  public 
  EID add (Entry[] entries) 
  throws RemoteException;
  
  public 
  EID add (Entry[] entries, long duration, boolean relative)
  throws RemoteException;
  
  public 
  EID add (Entry[] entries, long duration)
  throws RemoteException;
  
  public 
  Object execute (ESpaceAgent agent)
  throws RemoteException, AgentException;

  public 
  ESpaceServer getProvider();

  public 
  ServiceID getServiceID()
  throws RemoteException;
  
  public 
  EntryList lookup (EID eid)
  throws RemoteException;
  
  public 
  List lookup (Entry[] template)
  throws RemoteException;
  
  public 
  EntryList lookup (EID eid, Entry[] template)
  throws RemoteException;
  
  public 
  List lookup (Entry[] template, Entry[] refList, int capacity)
  throws RemoteException;

  public
  EntryList pathLookup (Entry[] tuple) 
  throws RemoteException;
  
  public
  EntryList pathLookup (Entry[] tuple, Entry[] template) 
  throws RemoteException;
  
  /**
   * The notify overloads take the same transition code, listener, handback and duration, and
   * differ only in how the watched entries are chosen: by EID, by EID plus template, by template,
   * or by template plus refList.
   */
  public 
  EventRegistration notify (EID eid, int transition, RemoteEventListener listener, MarshalledObject handback, long duration)
  throws RemoteException;
  
  public 
  EventRegistration notify (EID eid, Entry[] template, int transition, RemoteEventListener listener, MarshalledObject handback, long duration)
  throws RemoteException;

  public 
  EventRegistration notify (Entry[] template, int transition, RemoteEventListener listener, MarshalledObject handback, long duration)
  throws RemoteException;
  
  public 
  EventRegistration notify (Entry[] template, Entry[] refList, int transition, RemoteEventListener listener, MarshalledObject handback, long duration)
  throws RemoteException;
  
  public 
  void remove (EID eid)
  throws RemoteException;
  
}
