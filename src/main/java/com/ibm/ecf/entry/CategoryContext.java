/*
 * Context entry for categories; it adds nothing and passes an optional parent EID to Context.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;

/**
 * CategoryContext
 *
 */
public class CategoryContext extends Context {

    // METHODS
    
    // ctor
    public CategoryContext() {
        super();
    }

    public CategoryContext(EID parent) {
        super(parent);
    }

}
