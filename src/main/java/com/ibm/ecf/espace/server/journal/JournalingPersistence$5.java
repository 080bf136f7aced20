/*
 * Captures one change to a single field of an entry in a list, so that it can be applied now and
 * replayed from the journal later.
 */
package com.ibm.ecf.espace.server.journal;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.trans.TransientPersistence;

// Journal record for modifyEntryField; class and field names are part of the serialized journal format.
final class JournalingPersistence$5 implements JournalEntry {
    private final long val$modified;
    /**
     * The value is serialized with the record, so it must be Serializable for the journal write to
     * succeed.
     */
    private final Object val$value;
    private final int val$index;
    private final EID val$eid;
    private final EID val$elid;

    JournalingPersistence$5(EID eid, EID elid, int index, long modified, Object value) {
	val$eid = eid;
	val$elid = elid;
	val$index = index;
	val$modified = modified;
	val$value = value;
    }

    /**
     * Passes value before modified, which is the reverse of the constructor's order.
     */
    public void doUpdate(TransientPersistence tp) throws UnknownIDException {
	tp.modifyEntryField(val$elid, val$eid, val$index, val$value, val$modified);
    }
}
