package com.ibm.ecf.espace.server.trans;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.EventManager;
import com.ibm.ecf.espace.server.ServerEntry;
import com.ibm.ecf.espace.server.ServerEntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
	 * 
	 * TransEntryList is the representation of a single ID in a
	 * TransientPersistence server space.
	 * 
	 */
class TransEntryList implements Serializable {
  protected EID eid_;
  protected long created_;
  protected long modified_;
  protected transient List registrations_ = null;
  protected Map entries_ = new HashMap();
  protected final Map children_ = new HashMap();

  /**
	 *  TransEntryList constructor
	 */
  public TransEntryList(EID id, long created, long modified) {
    eid_ = id;
    created_ = created;
    modified_ = modified;
  }

  protected void add(TransEntryList child) {
    children_.put(child.getID(), child);
  }

  void addEntry(
    TransientPersistence server,
    EID eid,
    TransEntry entry,
    boolean newEntityEntry) {
    Map oldEntries = new HashMap(entries_);
    entries_.put(eid, entry);
    fireID(server, ESpace.TRANSITION_MATCH_MATCH);
    fireTemplate(server, oldEntries, entries_, newEntityEntry);
  }

  public void addRegistration(Registration registration) {
    getRegistrations().add(registration);
  }

  void deleteEntry(TransientPersistence server, EID eid) {
    Map oldEntries = new HashMap(entries_);
    entries_.remove(eid);
    fireID(server, ESpace.TRANSITION_MATCH_MATCH);
    fireTemplate(server, oldEntries, entries_, false);
  }

  /**
	 * Notifies every ID registration of this list about the given transition.
	 * 
	 * @param server -
	 *            the event manager used to deliver the events
	 * @param transition -
	 *            the transition code passed to each registration
	 */
  public void fireID(EventManager server, int transition) {
    Registration r;
    for (Iterator it = getRegistrations().iterator(); it.hasNext();) {
      r = (Registration) it.next();
      try {
        r.fire(server, transition, this);
      } catch (UnknownEventException e) {
        System.err.println("Unknown Event: " + e);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  /**
   * Fire all TemplateRegistrations of the server whose template match state
   * changes between the old and the new entries.
   * 
   * @param server -
   *            the TransientPersistence holding the template registrations.
   * 
   * @param oldEntries -
   *            the entries before the change
   * 
   * @param newEntries -
   *            the entries after the change
   * 
   * @param newEntityEntry -
   *            if true, no modification event (4) is fired
   */
  public synchronized void fireTemplate(
    TransientPersistence server,
    Map oldEntries,
    Map newEntries,
    boolean newEntityEntry) {
    TemplateRegistration r;
    synchronized (server.registrations_) {
    for (Iterator it = server.registrations_.iterator(); it.hasNext();) {
      r = (TemplateRegistration) it.next();

      boolean matchesOldTuple = matches(oldEntries, r.getTemplate());

      boolean matchesNewTuple = matches(newEntries, r.getTemplate());

      try {
        if (!newEntityEntry
          && matchesOldTuple
          && matchesNewTuple
          && (r.getTransitions() & ESpace.TRANSITION_MATCH_MATCH) != 0) {
          r.fire(server, ESpace.TRANSITION_MATCH_MATCH, this);
        } else if (
          !matchesOldTuple
            && matchesNewTuple
            && (r.getTransitions() & ESpace.TRANSITION_NOMATCH_MATCH) != 0)
          r.fire(server, ESpace.TRANSITION_NOMATCH_MATCH, this);
        else if (
          matchesOldTuple
            && !matchesNewTuple
            && (r.getTransitions() & ESpace.TRANSITION_MATCH_NOMATCH) != 0)
          r.fire(server, ESpace.TRANSITION_MATCH_NOMATCH, this);
      } catch (UnknownEventException e) {
        System.err.println("Unknown Event: " + e);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    }
  }

  public TransEntry get(EID eid) {
    return (TransEntry) entries_.get(eid);
  }

  /**
	 * @return the time in milliseconds since January 1, 1970, 00:00:00 GMT that
	 *         this EntryList was first created
	 */
  public long getCreated() {
    return created_;
  }

  /**
	 * @return the ID associated with this EntryList
	 */
  public EID getID() {
    return eid_;
  }

  /**
	 * @return the time in milliseconds since January 1, 1970, 00:00:00 GMT that
	 *         this EntryList was last modified
	 */

  public long getModified() {
    return modified_;
  }

  public List getRegistrations() {
    if (registrations_ == null)
      registrations_ = new LinkedList();
    return registrations_;
  }

  /**
   * @return true if this EntryList contains at least one entry that matches the
   *         specified template entry.
   * 
   * @param template -
   *            the template to match
   */
  boolean matches(Entry template) {
    for (Iterator it = entries_.values().iterator(); it.hasNext();)
      if (((TransEntry) it.next()).matches(template))
        return true;
    return false;
  }

  /**
	 * @param template -
	 *            the template to match
	 * @return true if all Entries in the template array match at least one Entry
	 *         in this EntryList
	 */
  public boolean matches(Entry[] template) {
    for (int i = 0; i < template.length; i++)
      if (!matches(template[i]))
        return false;
    return true;
  }

  private static boolean matches(Map entries, Entry template) {
    for (Iterator it = entries.values().iterator(); it.hasNext();)
      if (((TransEntry) it.next()).matches(template))
        return true;
    return false;
  }

  private static boolean matches(Map entries, Entry[] template) {
    for (int i = 0; i < template.length; i++)
      if (!matches(entries, template[i]))
        return false;
    return true;
  }

  public void modifyEntryField(
    TransientPersistence server,
    EID eid,
    int idx,
    Object fieldValue,
    long time)
    throws UnknownIDException {
    TransEntry entry = get(eid);
    if (entry == null)
      throw new UnknownIDException();
    entry.modifyField(idx, fieldValue, time);
    fireID(server, ESpace.TRANSITION_MATCH_MATCH);
  }

  protected void remove(TransEntryList child) {
    children_.remove(child.getID());
  }

  /**
	 * Convert this TransEntryList to a ServerEntryList.
	 */
  public ServerEntryList toServerEntryList() {
    ServerEntry[] entries = new ServerEntry[entries_.size()];
    int i = 0;
    for (Iterator it = entries_.values().iterator(); it.hasNext(); i++)
      entries[i] = ((TransEntry) (it.next())).toServerEntry();
    return new ServerEntryList(getID(), entries, getCreated(), getModified());
  }

  /**
	 * Convert this TransEntryList to a ServerEntryList. Only TransEntry objects
	 * that match the specified templates are included.
	 * 
	 * @param templates -
	 *            If not null, then only TransEntry objects that match these
	 *            templates shall be included in the resulting
	 *            ServerEntryList. If null, then all entries shall be included.
	 */
  public ServerEntryList toServerEntryList(Entry[] templates) {
    if (templates == null)
      return toServerEntryList();
    int i;
    List matchingEntries = new ArrayList();

    for (Iterator it = entries_.values().iterator(); it.hasNext();) {
      TransEntry te = (TransEntry) it.next();
      if (te.matches(templates))
        matchingEntries.add(te);
    }
    ServerEntry[] entries = new ServerEntry[matchingEntries.size()];
    for (i = 0; i < entries.length; i++)
      entries[i] = ((TransEntry) matchingEntries.get(i)).toServerEntry();
    return new ServerEntryList(getID(), entries, getCreated(), getModified());
  }

  protected void touch() {
    touch(System.currentTimeMillis());
  }

  protected void touch(long mod) {
    modified_ = mod;
  }
}
