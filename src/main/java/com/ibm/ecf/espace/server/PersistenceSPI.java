package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEventListener;

/**
 * An internal interface used to declare storage operations to be
 * performed by the server. It is not intended that application
 * developers use this interface. This SPI exists to buffer
 * persistence from the "engine" of the server.
 */
public interface PersistenceSPI {

  public void init(EventManager eventManager) ;

  public EventRegistration notify(EID eid, Entry[] template,
                                  int events,
                                  RemoteEventListener listener,
                                  MarshalledObject handback, long lease) ;
  
  public EventRegistration notify(Entry[] tmps,
                                  Entry[] dirs,
                                  int events,
                                  RemoteEventListener listener,
                                  MarshalledObject handback, long lease) ;
  
  public void addEntryList(EID eid, long created, long modified) ;
  public ServerEntryList lookup(EID eid, Entry[] template) ;
  public ServerEntryList[] lookup(Entry[] tmps, Entry[] dirs, int max) ;
  public void modifyEntryField(EID listEid, EID eid,
                               int field, Object newValue,
                               long modified)
    throws com.ibm.ecf.espace.UnknownIDException ;
  public void addEntry(EID listEid, EID eid,
                       long created, long[] modifieds,
                       Entry entry, boolean force)
    throws UnknownIDException ;
  public void deleteEntry(EID listEid, EID eid, long now)
    throws UnknownIDException ;
  public void deleteEntryList(EID eid, long now) ;
}
