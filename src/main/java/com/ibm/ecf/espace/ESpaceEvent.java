/*
 * Remote event that carries the EntryList it reports. getEID reads the list's ID, so an event
 * built with a null list fails there with NullPointerException.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.event.RemoteEvent;

public class ESpaceEvent
extends RemoteEvent
{
  protected EntryList el_;

  public ESpaceEvent (Object source, EntryList el, long id, long seqNum, MarshalledObject handback)
  {
    super (source, id, seqNum, handback);
    el_ = el;
  }

  public EID getEID ()
  {
    return el_.getID();
  }

  public EntryList getEntryList()
  {
    return el_;
  }

  public String toString ()
  {
    return ("[Src: "+getSource()+", el: "+getEntryList()+", seqNum: "+getSequenceNumber()+", eventID: "+getID()+"]");
  }
}
