/*
 * Enumeration entry that adds a display name and an optional icon name, built either from an
 * Enumeration or from an integer id; the shorter constructors chain down to the three-argument
 * forms.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.util.Enumeration;

public class SimpleEnumEntry extends EnumEntry {
    public String name;
    public String iconName;
    
    public SimpleEnumEntry(){
    }   
    
    public SimpleEnumEntry(Enumeration e){
        // Defaults the name to an empty string rather than null, and the icon name to null.
        this(e, "");
    }

    public SimpleEnumEntry(Enumeration e, String name){
        this(e, name, null);
    }

    public SimpleEnumEntry(Enumeration e, String name, String iconName){
        super(e);
        this.name = name;
        this.iconName = iconName;
    }
    
    public SimpleEnumEntry(Integer id, String name){
        this(id, name, null);
    }
    
    public SimpleEnumEntry(Integer id, String name, String iconName){
        super(id);
        this.name = name;
        this.iconName = iconName;
    }
    
    /**
     * Returns the name as is, so an instance built with the no-arg constructor yields null.
     */
    public String toString(){
        return name;
    }     
}
