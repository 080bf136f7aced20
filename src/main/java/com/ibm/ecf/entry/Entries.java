package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Name:  Entries  
 * Description:  Helpers for entries.
 */
public class Entries {

	private Entries() {
	}

	/**
	 * Deep copy of an entry, made by serializing it.
	 * @param e the entry (may be null)
	 * @return the copy
	 */
	public static Entry clone(Entry e) {
		if (e == null) return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(e);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (Entry) in.readObject();
		} catch (Exception ex) {
			throw new RuntimeException("cannot clone " + e.getClass().getName() + ": " + ex);
		}
	}
}
