package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EID;

import java.io.Serializable;

/**
 * An internal class used to bundle all of the various references
 * and meta-data associated with a deployed EntryList object. This
 * helper class exists to remove the necessity of storing access
 * only to clients as an ESpace server must maintain internal
 * state, subject to change, in order to coordinate marshalling,
 * querying and event notification.
 */
public class ServerEntryList implements Serializable {

  protected EID eid_ ;
  protected ServerEntry[] entries_ ;
  protected long created_ ;
  protected long modified_ ;

  public ServerEntryList(EID eid, ServerEntry[] entries,
                         long created, long modified) {
    eid_ = eid ;
    entries_ = entries ;
    created_ = created ;
    modified_ = modified ;
  }

  public long getCreated() {
    return(created_) ;
  }

  public ServerEntry[] getEntries() {
    return(entries_) ;
  }

  public ServerEntry getEntry(int index) {
    return(entries_[index]) ;
  }

  public EID getID() {
    return(eid_) ;
  }

  public long getModified() {
    return(modified_) ;
  }

  public int size() {
    return( entries_.length ) ;
  }
}
