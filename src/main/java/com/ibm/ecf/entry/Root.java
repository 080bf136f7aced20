/*
 * Name subtype with no state of its own; both constructors simply defer to Name.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class Root extends Name {
    public Root(){
        super();
    }

    public Root(String rootName){
        super(rootName);
    }
}
