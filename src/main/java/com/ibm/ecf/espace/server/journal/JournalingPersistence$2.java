package com.ibm.ecf.espace.server.journal;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.server.trans.TransientPersistence;

// Journal record for deleteEntryList; class and field names are part of the serialized journal format.
final class JournalingPersistence$2 implements JournalEntry {
    private final long val$timestamp;
    private final EID val$eid;

    JournalingPersistence$2(EID eid, long timestamp) {
	val$eid = eid;
	val$timestamp = timestamp;
    }

    public void doUpdate(TransientPersistence tp) {
	tp.deleteEntryList(val$eid, val$timestamp);
    }
}
