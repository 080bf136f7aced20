/*
 * Folder of enum entries, tagged with the name of the enumeration class they hold. lookup resolves
 * an Enumeration to its stored EnumEntry through two static caches: first it finds the table for
 * the value's class, then the entry under that table.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.Enumeration;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnumTable extends Folder {
	
	// caches for performance...
	protected static Map enumCache__ = Collections.synchronizedMap(new HashMap()); // cache of enum entry given enumeration
	protected static Map classCache__ = Collections.synchronizedMap(new HashMap()); // cache of enum table id given enum class
	
	public String className;
	
	public EnumTable() { }
	
	public EnumTable(String name, Class cls) {
		this(name, cls.getName(), null);
	}
	
	public EnumTable(String name, String clsName) {
		this(name, clsName, null);
	}
	
	public EnumTable(String name, String clsName, String iconName) {
		super(name, iconName);
		this.className = clsName;
	}
	
	public static EnumEntry lookup(ESpace espace, Enumeration enumeration) throws RemoteException {
		EnumEntry ee = (EnumEntry) enumCache__.get(enumeration);
		if (ee == null) {
			EID clid = (EID) classCache__.get(enumeration.getClass());
			if (clid == null) {
				// A table with a null name and this class name serves as the match template; once
				// found, the table's ID is cached per class.
				List list = espace.lookup(new Entry[] { new EnumTable(null, enumeration.getClass()) }, ESpace.EMPTY_TEMPLATE, 1);
				// Misses are not cached, so a later call queries the space again.
				if (list.size() == 0) return null;
				EntryList econtainer = (EntryList) list.get(0);
				clid = econtainer.getID();
				classCache__.put(enumeration.getClass(), clid);
			}
			ee = new EnumEntry(enumeration);
			// Queries under the table found above, with the new entry in the template. The stored
			// entry returned replaces the template in the cache, keyed by the Enumeration's equals
			// and hashCode.
			List list = espace.lookup(new Entry[] {ee, new ParentContext(clid)}, new Entry[] {ee}, 1);
			if (list.size() == 0)
				return null;
			ee  = (EnumEntry) ((EntryList) list.get(0)).get(0);
			enumCache__.put(enumeration, ee);
		}
		return ee;
	}
	

}
