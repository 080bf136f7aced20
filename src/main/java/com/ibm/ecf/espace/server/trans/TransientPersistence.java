/*
 * Keeps the entry space in memory as a map from list ID to TransEntryList. A list must be created
 * with addEntryList before its entries are added, changed or deleted, and a ParentContext entry
 * links the list into its parent's children, which template lookups use to narrow the search.
 * Every change stamps the list's modified time through touch, which also stamps each parent in
 * turn. Events go out through the EventManager passed to init, and template registrations sit in a
 * synchronized set that is rebuilt after deserialization.
 */
package com.ibm.ecf.espace.server.trans;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.EventManager;
import com.ibm.ecf.espace.server.PersistenceSPI;
import com.ibm.ecf.espace.server.ServerEntryList;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class TransientPersistence implements PersistenceSPI, Serializable, com.ibm.ecf.espace.server.EventManager {

  /**
   * Maps each EID to its TransEntryList, and is the only state kept when this object is
   * serialized.
   */
  protected Map space_ = new HashMap();

  /**
   * Not serialized, so after deserialization it stays null until init is called again, and deliver
   * cannot work before then.
   */
  protected transient EventManager eventMgr_ = null;

  /**
   * Set up by complete in both the constructor and readObject, since transient fields come back
   * null.
   */
  protected transient Set registrations_ = null;

  /**
   * Serves as the empty after-state of a deleted list when deleteEntryList fires template events.
   */
  protected static final Map EMPTY_MAP = new HashMap();

  public TransientPersistence() {
    complete();
  }

  public void addEntry(EID id, EID entryID, long entryCreated, long[] modifieds, com.ibm.ecf.komo.entry.Entry entry, boolean newEntityEntry) throws UnknownIDException {
    // Throws UnknownIDException unless addEntryList created the list first.
    TransEntryList el = get(id);
    if (el == null)
      throw new UnknownIDException();

    // A ParentContext entry registers this list as a child of its parent, but a parent ID with no
    // list is skipped without error.
    if( entry instanceof ParentContext ) {
      ParentContext context = (ParentContext) entry;
      TransEntryList parentList = get(context.parentID);
      if( parentList != null )
        parentList.add(el);
    }
    
    // Stamps the list, and the parents of its existing ParentContext entries, before the new entry
    // is stored.
    touch(el, entryCreated);
    el.addEntry(this, entryID, new TransEntry(entryID, entryCreated, modifieds, entry), newEntityEntry);
  }

  public void addEntryList(EID id, long created, long modified) {
    // Replaces any list already mapped to this id, and starts at modified time 0 so that touch
    // then raises it to modified.
    TransEntryList el = new TransEntryList(id, created, 0);
    space_.put(id, el);
    touch(el, modified);
  }

  protected void complete() {
    registrations_ = Collections.synchronizedSet(new HashSet());
  }

  public void deleteEntry(EID id, EID entryID, long entryModified) throws UnknownIDException {
    TransEntryList el = get(id);
    if (el == null)
      throw new UnknownIDException();
    if (el.get(entryID) == null)
      throw new UnknownIDException();
    // Spots a parent link by class name and reads field 0 as the parent EID, whereas addEntry uses
    // instanceof.
    if( el.get(entryID).getClassName().equals("com.ibm.ecf.entry.ParentContext") ) {
      EID parentID = (EID) el.get(entryID).getField(0).getValue();
      TransEntryList parentList = get(parentID);
      if( parentList != null )
        parentList.remove(el);
    }
    
    touch(el, entryModified);
    el.deleteEntry(this, entryID);
  }

  public void deleteEntryList(EID id, long modified) {
    TransEntryList el = get(id);
    if (el == null)
      return;
    // Unlinks the list from every parent named by its ParentContext entries.
    for( Iterator it = el.entries_.values().iterator(); it.hasNext(); ) {
      TransEntry entry = (TransEntry) it.next();
      if (entry.getClassName().equals("com.ibm.ecf.entry.ParentContext")) {
        ParentContext eContext = (ParentContext) entry.getEntry();
        TransEntryList parentList = get(eContext.parentID);
        if (parentList != null)
          parentList.remove(el);
      }
    }
    
    touch(el, modified);
    // Removed from the space before any event fires, so listeners see the list already gone.
    space_.remove(id);
    // Template listeners get the old entries set against EMPTY_MAP, and ID listeners then get a
    // match-to-nomatch transition.
    el.fireTemplate(this, el.entries_, EMPTY_MAP, true);
    el.fireID(this, ESpace.TRANSITION_MATCH_NOMATCH);
  }

  /**
	 * Delivers an event
	 */
  public void deliver(RemoteEventListener listener, RemoteEvent event) {
    eventMgr_.deliver(listener, event);
  }

  public TransEntryList get(EID id) {
    return (TransEntryList) space_.get(id);
  }

  public void init(EventManager server) {
    eventMgr_ = server;
  }

  public ServerEntryList lookup(EID id, com.ibm.ecf.komo.entry.Entry[] template) {
    TransEntryList el = get(id);
    if (el == null)
      return null;
    return el.toServerEntryList(template);
  }

  public ServerEntryList[] lookup(com.ibm.ecf.komo.entry.Entry[] template, com.ibm.ecf.komo.entry.Entry[] filter, int maxReturned) {
    LinkedList matches = new LinkedList();
    
    // restrict the search to the children of the first known parent context
    Map scope = space_;
    for( int i = 0; i < template.length; i++ ) {
      if( template[i] instanceof ParentContext ) {
        ParentContext context = (ParentContext) template[i];
        TransEntryList parentList = get(context.parentID);
        if( parentList != null ) {
          // Only the first parent context whose list exists narrows the scope, and if none exists
          // all lists are searched.
          scope = parentList.children_;  
          break;
        }
      }       
    }
    
    for( Iterator it = scope.values().iterator(); it.hasNext(); ) {
      TransEntryList el = (TransEntryList) it.next();
      if( !el.matches(template) )
        continue;   
      matches.add(el);
      // A maxReturned of 0 or less means no limit, while a maxReturned of 2 stops the loop after
      // the second match.
      if( maxReturned > 0 && matches.size() == maxReturned )
        break;      
    }
    
    ServerEntryList[] lists = new ServerEntryList[matches.size()];
    // Filling from the last index with removeLast keeps the order in which the matches were found.
    for( int i = matches.size()-1; i >= 0; i-- )
      lists[i] = ((TransEntryList) matches.removeLast()).toServerEntryList(filter);   
    return lists;
  }

  public void modifyEntryField(EID id, EID entryID, int field, Object fieldValue, long time) throws UnknownIDException {
    TransEntryList el = get(id);
    if (el == null)
      throw new UnknownIDException();
    touch(el, time);
    el.modifyEntryField(this, entryID, field, fieldValue, time);
  }

  public EventRegistration notify(EID id, com.ibm.ecf.komo.entry.Entry[] template, int transitions, RemoteEventListener listener, MarshalledObject handback, long lease) {
    // The IDRegistration is not stored here, and both notify methods return the same fixed
    // EventRegistration.
    new IDRegistration(this, id, template, transitions, listener, handback, lease);
    return new EventRegistration(1L, null, null, 1L);
  }

  public EventRegistration notify(com.ibm.ecf.komo.entry.Entry[] template, com.ibm.ecf.komo.entry.Entry[] filter, int transitions, RemoteEventListener listener, MarshalledObject handback, long lease) {   
    registrations_.add(new TemplateRegistration(this, template, filter, transitions, listener, handback, lease));
    return new EventRegistration(1L, null, null, 1L);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    complete();
  }

  public int size() {
    return space_.size();
  }

  protected void touch(EID id, long time) {
    touch(get(id), time);
  }

  protected void touch(TransEntryList el, long time) {
    if (el == null)
      return;
    // An equal time returns early, which also stops the climb to the parents.
    if (el.getModified() == time)
      return;
    // An older time is promoted to one past the current stamp, so modified 100 with time 90 gives
    // 101 and the stamps never go backwards.
    if (el.getModified() > time) {
      System.err.println("******************************************");
      System.err.println("******************************************");
      System.err.println("Promoting historic timestamp from " + time + " to " + (el.getModified() + 1));
      System.err.println("******************************************");
      System.err.println("******************************************");
      time = el.getModified() + 1;
    }
    el.touch(time);
    // Field 0 of each ParentContext entry names a parent, which is stamped with the same time, so
    // a change ripples up the parent chain.
    for (Iterator it = el.entries_.values().iterator(); it.hasNext();) {
      TransEntry entry = (TransEntry) it.next();
      if (entry.getClassName().equals("com.ibm.ecf.entry.ParentContext")) {
        EID pID = (EID) entry.getField(0).getValue();
        touch(pID, time);
      }
    }
  }

}
