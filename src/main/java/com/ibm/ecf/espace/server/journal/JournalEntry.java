/*
 * One replayable state change; doUpdate applies it to a TransientPersistence, both live and during
 * journal replay.
 */
package com.ibm.ecf.espace.server.journal;

import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.trans.TransientPersistence;

import java.io.Serializable;

interface JournalEntry extends Serializable {
    public void doUpdate(TransientPersistence tp) throws UnknownIDException;
}
