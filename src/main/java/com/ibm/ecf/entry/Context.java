package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Context
 * Abstract entry holding the ID of its parent.
 */
public abstract class Context extends AbstractEntry {

    // FIELDS

    public EID parentID;

    // METHODS
    
    // ctor
    public Context() {
        super();
    }

    public Context(EID parent) {
        parentID = parent;
    }

}
