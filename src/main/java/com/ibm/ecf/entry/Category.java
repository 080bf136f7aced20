/*
 * Named entry with an icon name; the name field comes from Name through super(name).
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

/**
 * Category Entry
 */
public class Category extends Name {
    
    // FIELDS

    public String icon;

    // METHODS

    public Category() {
        super();        
    }

    public Category(String name, String icon) {
        super(name);
        this.icon = icon;        
    }

}
