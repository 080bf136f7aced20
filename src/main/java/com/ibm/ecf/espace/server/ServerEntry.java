package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;

import java.io.Serializable;

/**
 * An internal class used to bundle all of the various references
 * and meta-data associated with a deployed Entry object. This
 * helper class exists to remove the necessity of storing access
 * only to clients as an ESpace server must maintain internal
 * state, subject to change, in order to coordinate marshalling,
 * querying and event notification.
 */
public class ServerEntry implements Serializable {

  protected EID eid_ ;
  protected Entry entry_ ;
  protected long created_ ;
  protected long modified_ ;

  public ServerEntry(EID eid, Entry entry, long created, long modified) {
    eid_ = eid ;
    entry_ = entry ;
    created_ = created ;
    modified_ = modified ;
  }

  public long getCreated() {
    return(created_) ;
  }

  public Entry getEntry() {
    return(entry_) ;
  }

  public EID getID() {
    return(eid_) ;
  }

  public long getModified() {
    return(modified_) ;
  }

  public String toString() {
    return( getEntry().toString() ) ;
  }
}
