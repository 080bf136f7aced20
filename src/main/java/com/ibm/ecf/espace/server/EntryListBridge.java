/*
 * Wraps a ServerEntryList fetched from an ESpaceServer and exposes it as a list of Entry objects.
 * Reads such as get, size, IDs and timestamps come from the held entries_ snapshot, while add,
 * addAll, set, modifyAll and remove send changes to server_ under this list's ID and do not change
 * entries_. refresh replaces the snapshot with a fresh server lookup, so local reads show
 * server-side changes only after it is called. RemoteException and UnknownIDException from the
 * server are wrapped in ESpaceRuntimeException.
 */
package com.ibm.ecf.espace.server;

import com.ibm.ecf.entry.Entries;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceRuntimeException;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.collections.AbstractList;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.ListIterator;

/**
 * Utility class that presents a ServerEntryList as an EntryList, forwarding modifications to the
 * remote ESpaceServer.
 */
public class EntryListBridge extends AbstractList implements EntryList, Serializable {
    /**
     * Local snapshot of the list; replaced only by refresh, never by the mutating methods.
     */
    protected ServerEntryList entries_;
    protected ESpaceServer server_;
    
    /**
     * Both references are stored as given; a null argument shows up only when a method uses it.
     */
    public EntryListBridge(ESpaceServer server, ServerEntryList entries) {
        entries_ = entries;
        server_ = server;
    }
    
    public boolean add(Object toAdd) throws ESpaceRuntimeException {
        try {
            // The Entry cast happens before the remote call, so a non-Entry argument never reaches
            // the server.
            server_.addAttributes(getID(), new Entry[] { (Entry) toAdd });
            return true;
        } catch (ClassCastException ex) {
            throw new IllegalArgumentException("Attempted to add() non Entry object.");
        } catch (RemoteException ex) {
        	ex.printStackTrace();
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        } catch (UnknownIDException ex) {
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        }
    }
    
    public boolean addAll(Collection toAdd) throws ESpaceRuntimeException {
        try {
            // toArray with an Entry[] target throws ArrayStoreException for a non-Entry element,
            // and that exception is not caught here.
            server_.addAttributes(getID(), (Entry[]) toAdd.toArray(new Entry[]{}));
            return true;
        } catch (RemoteException ex) {
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        } catch (UnknownIDException ex) {
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        }
    }
    
    public void clear() throws ESpaceRuntimeException {
        throw new RuntimeException("clear() not implemented!");
    }
    
    public boolean contains(Object toCheck) {
        return indexOf(toCheck) != -1;
    }
    
    /**
     * Returns the result of Entries.clone on the stored entry rather than the stored ServerEntry
     * or its inner entry.
     */
    public Object get(int index) {
        return Entries.clone(getEntry(index).getEntry());
    }
    
    public long getCreated() {
        return entries_.getCreated();
    }
    
    public long getCreated(int index) {
        return getEntry(index).getCreated();
    }
    
    /**
     * Index bounds are left to the underlying ServerEntryList.
     */
    public ServerEntry getEntry(int index) {
        return entries_.getEntry(index);
    }
    
    public EID getID() {
        return entries_.getID();
    }
    
    public EID getID(int index) {
        return getEntry(index).getID();
    }
    
    public long getModified() {
        return entries_.getModified();
    }
    
    public long getModified(int index) {
        return getEntry(index).getModified();
    }
    
    /**
     * Entry arguments are found with Support.match, EIDs by equals against each entry's ID, and
     * anything else falls back to the superclass search.
     */
    public int indexOf(Object toCheck, int startIndex) {
        if (toCheck instanceof Entry) {
            for (ListIterator it = listIterator(startIndex); it.hasNext();) {
                if (Support.match((Entry) it.next(), (Entry) toCheck)) {
                    // After next(), previousIndex() is the index of the element just returned.
                    return it.previousIndex();
                }
            }
            return -1;
        } else if (toCheck instanceof EID) {
            for (int i = startIndex; i < entries_.size(); i++) {
                if (getEntry(i).getID().equals(toCheck)) {
                    return i;
                }
            }
            return -1;
        } else {
            return super.indexOf(toCheck, startIndex);
        }
    }
    
    /**
     * Searches backward from fromIndex inclusive; for fromIndex 2 the iterator starts at 3, the
     * first previous() yields element 2, and nextIndex() then reports 2.
     */
    public int lastIndexOf(Object toCheck, int fromIndex) {
        if (toCheck instanceof Entry) {
            for (ListIterator it = listIterator(fromIndex + 1); it.hasPrevious();) {
                if (Support.match((Entry) it.previous(), (Entry) toCheck)) {
                    return it.nextIndex();
                }
            }
            return -1;
        } else if (toCheck instanceof EID) {
            // The EID branch walks down from fromIndex to 0 directly over the snapshot.
            for (int i = fromIndex; 0 <= i; i--) {
                if (getEntry(i).getID().equals(toCheck)) {
                    return i;
                }
            }
            return -1;
        } else {
            return super.lastIndexOf(toCheck, fromIndex);
        }
    }

    /**
     * Replaces every entry by position: the i-th element of modifiedEntries becomes the new value
     * for the i-th entry's ID; for a list of 3, a collection of 2 fails with "expecting 3 but
     * found 2".
     */
    public boolean modifyAll(Collection modifiedEntries)
        throws ESpaceRuntimeException, ClassCastException, IllegalArgumentException 
    {
        if (!(modifiedEntries.size() == this.size())) {
            throw new IllegalArgumentException("Wrong size for collection. Was expecting "
                + this.size()
                + " but found " 
                + modifiedEntries.size()
                + ".");
        }
        Entry[] mod;
        try {
            // A non-Entry element makes toArray throw ArrayStoreException, which is reported as
            // ClassCastException.
            mod = (Entry[]) modifiedEntries.toArray(new Entry[0]);
        } catch (ArrayStoreException ex) {
            throw new ClassCastException("Non Entry objects in modify collection.");
        }
        if (mod.length != this.size()) {
            throw new ClassCastException("Non Entry objects in modify collection.");
        }
        try {
            EID[] ids = new EID[this.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = getEntry(i).getID();
            }
            server_.modifyAttributes(this.getID(), ids, mod);
            return true;
        } catch (RemoteException ex) {
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        } catch (UnknownIDException ex) {
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        }
    }

    public void refresh(Entry[] args) throws RemoteException {
        // The new snapshot is whatever the server returns for this list's ID and the given args.
        entries_ = server_.lookup(this.getID(), args);
    }

    public void remove() throws RemoteException {
        // Removes the whole list on the server by its ID; entries_ is left as it was.
        server_.remove(this.getID());
    }

    /**
     * The value is read before the call to set, so the returned entry reflects the snapshot as it
     * was before the server was asked to change that ID's value to null.
     */
    public Object remove(int index) throws ESpaceRuntimeException {
        Entry ent = (Entry) get(index);
        this.set(index, null);
        return ent;
    }
    
    public boolean remove(Object toRem) throws ESpaceRuntimeException {
        // Uses the same matching as indexOf, so an Entry or EID argument removes the first
        // position that matches.
        int index = indexOf(toRem);
        if (index == -1) 
            return false;
        this.remove(index);
        return true;
    }
    
    public void set(int index, Entry newValue) throws ESpaceRuntimeException {
        try {
            // Sends a one-element modifyAttributes call keyed by the ID of the entry at index.
            server_.modifyAttributes(this.getID(), new EID[] { getEntry(index).getID() }, new Entry[] { newValue });
        } catch (RemoteException ex) {
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        } catch (UnknownIDException ex) {
            throw new ESpaceRuntimeException(ex.getMessage(), ex);
        }
    }
    
    public int size() {
        return entries_.size();
    }
    
    /**
     * Lists the list ID, then one line per entry in the snapshot, each indented inside brackets.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("EntryList[\n");
        sb.append("  ");
        sb.append(getID());
        sb.append("\n  [\n");
        for (int i = 0; i < entries_.size(); i++) {
            sb.append("    ");
            sb.append(getEntry(i).getEntry().toString());
            sb.append("\n");
        }
        sb.append("  ]\n");
        sb.append("]\n");
        return sb.toString();
    }
}
