package com.ibm.ecf.espace.server.journal;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.server.trans.TransientPersistence;

// Journal record for addEntryList; class and field names are part of the serialized journal format.
final class JournalingPersistence$1 implements JournalEntry {
    private final long val$modified;
    private final long val$created;
    private final EID val$eid;

    JournalingPersistence$1(long created, EID eid, long modified) {
	val$created = created;
	val$eid = eid;
	val$modified = modified;
    }

    public void doUpdate(TransientPersistence tp) {
	tp.addEntryList(val$eid, val$created, val$modified);
    }
}
