package com.ibm.ecf.espace.server.trans;

import com.ibm.ecf.entry.Entries;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceRuntimeException;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.server.ServerEntryList;
import com.ibm.ecf.espace.server.Support;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.collections.AbstractList;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.ListIterator;

public class ImmutableEntryList extends AbstractList implements EntryList, Serializable {

protected ServerEntryList entries_;

public ImmutableEntryList (ServerEntryList entries) {
	entries_ = entries;
}

public EID getID () {
	return entries_.getID();
}

public long getCreated () {
	return entries_.getCreated();
}

public long getModified () {
	return entries_.getModified();
}

public long getModified (int index) {
	return entries_.getEntry(index).getModified();
}

public long getCreated (int index) {
	return entries_.getEntry(index).getCreated();
}

public int size ()
{
	return entries_.size();
}

public int indexOf (Object obj, int from)
{
	if (obj instanceof Entry) {
		ListIterator iter = listIterator(from);
		while (iter.hasNext()) {
			Entry e = (Entry) iter.next();
			if (Support.match (e, (Entry)obj)) {
				return iter.previousIndex();
			}
		}
		return -1;
	}
	else if (obj instanceof EID) {
		for (int i = from; i < size(); i++) {
			EID id = getID(i);
			if (id.equals(obj)) {
				return i;
			}
		}
		return -1;
	}
	else {
		return super.indexOf (obj, from);
	}
}

public int lastIndexOf (Object obj, int from) 
{
	if (obj instanceof Entry) {
		ListIterator iter = listIterator(from+1);
		while (iter.hasPrevious()) {
			Entry e = (Entry) iter.previous();
			if (Support.match (e, (Entry)obj)) {
				return iter.nextIndex();
			}
		}
		return -1;
	}
	else if (obj instanceof EID) {
		for (int i = from; i >= 0; i--) {
			EID id = getID(i);
			if (id.equals(obj)) {
				return i;
			}
		}
		return -1;
	}
	else {
		return super.lastIndexOf (obj, from);
	}
}

/**
 * Returns <tt>true</tt> if indexOf finds the specified element.
 */
public boolean contains (Object obj)
{
	return (indexOf (obj) != -1);
}


/**
 * Not supported: this list is read-only.
 */
synchronized public void refresh (Entry[] filter) throws RemoteException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be refresh()'ed");
}

/**
 * Not supported: this list is read-only.
 */
public boolean add (Object entry) throws ESpaceRuntimeException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be add()'ed to.");
	
}

/**
 * Not supported: this list is read-only.
 */
public boolean addAll (Collection elements) throws ESpaceRuntimeException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be addAll()'ed to.");
	
}


/**
 * Not supported: this list is read-only.
 */
public boolean setAll (Collection c) throws ESpaceRuntimeException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be setAll()'ed to.");
	
}

/**
 * Not supported: this list is read-only.
 */
public boolean modifyAll (Collection entries)
throws ESpaceRuntimeException, ClassCastException,
IllegalArgumentException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be modifyAll()'ed to.");
	
}

/**
 * Not supported: this list is read-only.
 */
public void clear () throws ESpaceRuntimeException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be clear()'ed.");	
}

/**
 * Get the entry at <b>index</b>
 *
 * @param index the entry's index
 * @return the entry
 */
public Object get (int index)
{
	// a defensive copy of the entry is returned
	// so that the original is not modified inadvertently
	return Entries.clone(entries_.getEntry(index).getEntry());
}

/**
 * Get the entry ID for the entry at <b>index</b>
 *
 * @param index the entry's index
 * @return the entry's ID
 */
public EID getID (int index) 
{
	return entries_.getEntry(index).getID();
}

/**
 * Not supported: this list is read-only.
 */
public Object remove (int index) throws ESpaceRuntimeException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be remove()'ed.");
	
}

/**
 * Not supported: this list is read-only.
 */
public boolean remove (Object entry) throws ESpaceRuntimeException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be remove()'ed.");
	
}

/**
 * Not supported: this list is read-only.
 */
public void remove () throws RemoteException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be remove()'ed.");
	
}

public void set (int index, Entry e) throws ESpaceRuntimeException
{
	throw new UnsupportedOperationException ("Immutable EntryList can't be set().");
}


public String toString () {
	StringBuffer buffer = new StringBuffer();
	buffer.append("EntryList[\n");
	buffer.append("  ");
	buffer.append(getID());
	buffer.append("\n");
	buffer.append("  ");
	buffer.append("[\n");
	for (int i = 0; i < size(); i++) {
		buffer.append ("    ");
		buffer.append(get(i).toString());
		buffer.append("\n");
	}
	buffer.append("  ");
	buffer.append("]\n");
	buffer.append("]\n");
	return buffer.toString();
}

}
