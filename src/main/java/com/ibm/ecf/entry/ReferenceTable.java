package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;

import java.rmi.RemoteException;
import java.util.List;

public class ReferenceTable extends Folder {
    
    public ReferenceTable(){
    }
    
    public ReferenceTable(String name){
        this(name, null);
    }
    
    public ReferenceTable(String name, String iconName){
        super(name, iconName);
    }
    
    /**
     * Looks up the entry matching the given reference whose parent context is
     * the reference table with the given name.
     */
    public static Entry lookup(ESpace espace, String referenceName, Entry reference) throws RemoteException{
        List l = espace.lookup(new Entry[]{new ReferenceTable(referenceName)},
            ESpace.EMPTY_TEMPLATE, 1);
        if(l.size() == 0){
            return null;
        }
        
        EID refTableID = ((EntryList)l.get(0)).getID();
        
        // Now look up the reference within the reference table
        l = espace.lookup(new Entry[]{reference, new ParentContext(refTableID)}, new Entry[]{reference}, 1);
        return l.size() == 0? null : (Entry)((EntryList)l.get(0)).get(0);  
    }

}
