/*
 * Name subtype that also carries an optional icon name; the one-argument constructor leaves the
 * icon name null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class SimpleName extends Name {
    public String iconName;
    
    public SimpleName(){
    }
    
    public SimpleName(String name){
        this(name, null);
    }
    
    public SimpleName(String name, String iconName){
        super(name);
        this.iconName = iconName;
    }
}
