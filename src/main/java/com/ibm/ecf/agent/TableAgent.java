/*
 * Collects table rows from the space: it finds entry lists that contain lookup_, passes each to a
 * TableTransformer and joins the rows returned. Without a parent it searches the whole space in
 * one lookup. With a parent it walks child contexts recursively, going down only through topology
 * entries or lists that hold one of lookupEntries_. A transform that fails for one entry is
 * printed and skipped, while a failing lookup ends the call with an AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableAgent implements ESpaceAgent {

    Entry lookup_;

    /**
     * Supplies the rows; a null result from it adds nothing.
     */
    TableTransformer transformer_;

    EID parent_;

    /**
     * Extra entry templates that let the recursive walk pass through non-topology lists. When
     * null, only topology lists are entered.
     */
    Entry[] lookupEntries_;

    public TableAgent(Entry lookup, TableTransformer transformer) {
        this (lookup,transformer,null);
    }

    public TableAgent(Entry lookup, TableTransformer transformer, EID parent) {
        this (lookup,transformer,parent,null);
    }
    
    public TableAgent(Entry lookup, TableTransformer transformer, EID parent, Entry[] lookupEntries) {
        lookup_ = lookup;
        transformer_ = transformer;
        parent_ = parent;
        lookupEntries_ = lookupEntries;
    }

    public Object execute(ESpace espace) throws RemoteException, AgentException {
        List v = new ArrayList();

        try {
            if (parent_ == null) {
                for (EntryList element : (List<EntryList>) espace.lookup(new Entry[] { lookup_ })) {
                    try {
                        List t = transformer_.transform(element, espace);
                        if(t != null)
                        	v.addAll(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //print it and go on with the next entry
                    }
                }
            } else {
                transform(espace, parent_, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new com.ibm.ecf.espace.AgentException(e.toString(), e);
        }
        return v;
    }

    private boolean isLookupEntry(EntryList el) {
        boolean rval = false;
        // Returns false when either is null, and true as soon as any entry in el equals any
        // template.
        if(el != null && lookupEntries_ != null){
            Iterator iterator = el.iterator();
            while (iterator.hasNext() && !rval) {
                Object entry = iterator.next();
                for (int i=0; i<lookupEntries_.length; i++) {
                    if(entry.equals(lookupEntries_[i])){
                        rval = true;
                        break;
                    }
                }
            }
        }
        return rval; 
    }
    
    private void transform(ESpace espace, EID eid, List v) throws Exception {
        for (EntryList element : (List<EntryList>) espace.lookup(new Entry[] { new ParentContext(eid) })) {
            // A matched list is transformed, and its children are not searched.
            int index = element.indexOf(lookup_); // assume non-repeating
            // entries...
            if (index >= 0) {
                try {
                    List t = transformer_.transform(element, espace);
                    if(t != null)
                    	v.addAll(t);
                } catch (Exception e) {
                	e.printStackTrace();
                    //print it and go on with the next entry
                }
            } else {
                // Otherwise the walk continues depth first into this list's own children.
                if (ESpaceUtils.isTopologyEntry(element) || isLookupEntry(element))
                    transform(espace, element.getID(), v);
            }
        }
    }
}
