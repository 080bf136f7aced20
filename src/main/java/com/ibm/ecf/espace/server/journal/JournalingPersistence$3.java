/*
 * Captures the arguments of one addEntry call so that the same insertion can be applied now and
 * replayed from the journal later.
 */
package com.ibm.ecf.espace.server.journal;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.trans.TransientPersistence;
import com.ibm.ecf.komo.entry.Entry;

// Journal record for addEntry; class and field names are part of the serialized journal format.
final class JournalingPersistence$3 implements JournalEntry {
    private final boolean val$isAdjusting;
    private final Entry val$entry;
    /**
     * The array reference is stored as given, so the record serializes whatever the array holds at
     * the moment it is written.
     */
    private final long[] val$modified;
    private final long val$created;
    private final EID val$eid;
    private final EID val$elid;

    JournalingPersistence$3(long created, EID eid, EID elid, Entry entry, boolean isAdjusting, long[] modified) {
	val$created = created;
	val$eid = eid;
	val$elid = elid;
	val$entry = entry;
	val$isAdjusting = isAdjusting;
	val$modified = modified;
    }

    /**
     * The argument order differs from the constructor: the list id comes first, and created
     * follows the entry id.
     */
    public void doUpdate(TransientPersistence tp) throws UnknownIDException {
	tp.addEntry(val$elid, val$eid, val$created, val$modified, val$entry, val$isAdjusting);
    }
}
