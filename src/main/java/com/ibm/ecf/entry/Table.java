package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Name;

public class Table extends Name {
    // lookup is the related ECF tuples needed for lookup
    public Entry[] lookup;

    public Table(){
        super();
    }
    
    public Table(String name, Entry[] lookup){
        super(name);
        this.lookup = lookup;
    }
    
}
