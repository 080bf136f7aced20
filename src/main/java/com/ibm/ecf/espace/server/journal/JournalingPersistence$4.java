package com.ibm.ecf.espace.server.journal;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.trans.TransientPersistence;

// Journal record for deleteEntry; class and field names are part of the serialized journal format.
final class JournalingPersistence$4 implements JournalEntry {
    private final long val$timestamp;
    private final EID val$eid;
    private final EID val$elid;

    JournalingPersistence$4(EID eid, EID elid, long timestamp) {
	val$eid = eid;
	val$elid = elid;
	val$timestamp = timestamp;
    }

    public void doUpdate(TransientPersistence tp) throws UnknownIDException {
	tp.deleteEntry(val$elid, val$eid, val$timestamp);
    }
}
