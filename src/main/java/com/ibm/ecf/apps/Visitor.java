package com.ibm.ecf.apps;

import com.ibm.ecf.espace.EntryList;

/**
 * Callbacks invoked before and after an entry list is visited.
 */

interface Visitor {

    public void preVisit(EntryList par);

    public void postVisit(EntryList par);

}
