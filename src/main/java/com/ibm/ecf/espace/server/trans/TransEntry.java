/*
 * Stores an entry as its class name plus one value-and-timestamp per public, non-static,
 * non-transient field, so that each field can be changed and timed on its own. The constructor
 * snapshots a live entry's fields through reflection. getEntry rebuilds and caches an Entry
 * instance from those values, and modifyField drops that cache. Field lists are found once per
 * class name and kept in a shared static map.
 */
package com.ibm.ecf.espace.server.trans;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.server.ServerEntry;
import com.ibm.ecf.espace.server.Support;
import com.ibm.ecf.komo.entry.Entry;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/***
 * Stored form of an Entry in which each field
 * keeps its own modification time (millis).
 *
 */
 

class TransEntry implements Serializable {

protected final EID eid_;
protected final long created_;
protected long modified_;
protected final String className_;
/**
 * Maps each field's position in getFields order, as an Integer, to its name; getField uses this
 * map together with name2field to reach a field by index.
 */
protected final HashMap index2name;
protected final HashMap name2field;
// public instance fields per class name
protected static Map fieldMap__ = new HashMap();


public TransEntry (EID eid, 
                   long created, 
                   long[] modifieds, 
                   Entry e) {
	eid_ = eid;
        created_ = created;
        modified_ = created_;
	className_ = e.getClass().getName();
        List fields = getFields();
        index2name = new HashMap(fields
        .size());
        name2field = new HashMap(fields.size());        
	for (int i = 0; i < fields.size(); i++) {
		Field field = (Field) fields.get(i);
		// A field that cannot be read is left out of both maps.
		try {
			// Field i takes modifieds[i], or the last element when the array is shorter, or the
			// creation time when the array is null; for example, with three fields and two times,
			// field 2 uses modifieds[1].
			TransEntryField timefield = 
			new TransEntryField (field.get(e),  
				modifieds==null ? 
				created : modifieds[Math
                                .min(i, 
                                modifieds.length-1)]);
                        // The entry's overall time ends up as the latest of created and every
                        // field time.
                        modified_ = Math.max(modified_, timefield
                        .getModified());
                        index2name.put(new Integer(i), 
                        field.getName());      
			name2field.put(field.getName(), timefield);
		}
		catch (IllegalAccessException ex) {
		}
	}
}



static TransEntry[] filter (TransEntry[] all, Entry[] template) 
{
	// A null template means no filtering and returns the same array, not a copy.
	if (template == null) {
		return all;
	}
	LinkedList set = new LinkedList();
	for (int i = 0; i < all.length; i++) {
		TransEntry tsu = all[i];
		// An entry is kept when it matches any one template, and the break stops it from being
		// added twice.
		for (int e = 0; e < template.length; e++) {
			if (Support.match (tsu.getEntry(),
				template[e])) {
				set.add (tsu);
				break;
			}
		}
	}
	TransEntry[] filteredSet = new TransEntry[set.size()];
	// Filling from the end with removeLast keeps the input order.
	for (int i = set.size()-1; i >= 0; i--) {
		filteredSet[i] = (TransEntry) set.removeLast();
	}
	return filteredSet;
}


public String getClassName ()
{
	return className_;
}


public long getCreated ()
{
	return created_;
}

 
// created on demand, cleared when a field is modified
transient Entry entry = null;

 
public Entry getEntry ()
{

	// The cached instance is reused until modifyField clears it.
	if (entry != null) {
		return entry;
	}
	try {
		// If instantiation fails, the result is null; if a later field set fails, the partly
		// filled instance is returned and stays cached.
		entry = (Entry) getEntryClass().newInstance();	
		int i = 0;
		Iterator fields = getFields().iterator();
		while (fields.hasNext()) {
			Field field = (Field) fields.next();
			TransEntryField timefield = (TransEntryField)
				name2field.get (field.getName());
			field.set (entry, timefield.getValue());
			i++;
		}
		return entry;
	}
	catch (InstantiationException iex) {
	}
	catch (IllegalAccessException iaex) {
	}
	return entry;
}


public Class getEntryClass ()
{
	try {
		return Class.forName(getClassName());
	}
	catch (ClassNotFoundException ncf) {
		throw new RuntimeException("entry class not found: " + getClassName(), ncf);
	}
}

 
public TransEntryField getField (int i)
{
	
	String fieldName = (String) 
        index2name.get(new Integer(i));
	return (TransEntryField) 
        name2field.get (fieldName);
}


public List getFields ()
{
	return getFields (getEntryClass());
}


public static List getFields (Class clazz)
{
	// Lookup and fill happen under one lock, so each class's list is built once and shared, and
	// callers receive the cached list itself.
	synchronized (fieldMap__) {
	List fields = (List) fieldMap__.get (clazz.getName());
	if (fields == null) {
		fields = new ArrayList ();
		Field[] _fields = clazz.getFields();
		for (int i = 0; i < _fields.length; i++) {
			Field field = _fields[i];
			int modifiers = field.getModifiers();
			if (Modifier.isPublic(modifiers) && 
				!Modifier.isStatic (modifiers) &&
				!Modifier.isTransient(modifiers)) {
				fields.add(field);
			}
		}
		fieldMap__.put(clazz.getName(), fields);
		return fields;
	}
	else {
		return fields;
	}
	}
}



 
public EID getID ()
{
	return eid_;
}

 
public long getModified ()
{
	return modified_; 
}

static boolean match (TransEntry tsu, Entry template)
{
	return Support.match (tsu.getEntry(), template);
}

static boolean match (TransEntry[] all, Entry template)
{
	for (int i = 0; i < all.length; i++) {
		if (Support.match (all[i].getEntry(), template)) {
			return true;
		}
	}
	return false;
}

static boolean match (TransEntry[] all, Entry[] template)
{
	// Every template must be matched by at least one entry, and an empty template array yields
	// true.
	for (int i = 0; i < template.length; i++) {
		if (!match (all, template[i])) {
			return false;
		}
	}
	return true;
}

public boolean matches (Entry template)
{
	if (template == null) {
		return true;
	}
	return Support.match (getEntry(), template);
}

public boolean matches (Entry[] templates)
{
	// Null means no restriction, while an empty array matches nothing and returns false.
	if (templates == null) {
		return true;
	}
	for (int i = 0; i < templates.length; i++) {
		if (matches(templates[i])) {
			return true;
			}
	}
	return false;
}

public void modifyField (int index, Object value, long modified)
                      
{
	getField(index).setValue (value, modified);
	// Clears the cached Entry so the next getEntry rebuilds it with the new value; the entry-level
	// modified time is not changed here.
	entry = null;
}

public long setModified (long modified_)
{
	this.modified_ = modified_;
        return modified_;
}

public ServerEntry toServerEntry ()
{   
	return new ServerEntry(getID(), 
	getEntry(), getCreated(), 
	getModified());
}

public String toString () {
	StringBuffer buffer = new StringBuffer ();
	buffer.append (getEntryClass().toString());
	buffer.append("(");
	getEntryClass().getFields();
	int n = 0;
	for (Iterator i = getFields().iterator(); 
		i.hasNext(); 
		n++) {
		Field field = (Field) i.next();
		buffer.append(field.getName());
		buffer.append(" => ");
		TransEntryField timefield = (TransEntryField)
			name2field.get (field.getName());
		buffer.append(timefield.getValue());
		if (i.hasNext()) {
			buffer.append (", ");
		}
	}
	buffer.append(")");
	return buffer.toString();
}

}
