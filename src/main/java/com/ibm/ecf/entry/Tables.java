/*
 * Name subtype with no fields of its own; both constructors pass straight through to Name.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class Tables extends Name {

    public Tables(){
        super();
    }
    
    public Tables(String name){
        super(name);
    }

}
