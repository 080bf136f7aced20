/*
 * Bean over a Category entry; it keeps a typed link next to the base link and shows the category's
 * name and icon.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Category Bean class
 * 
 */
public class CategoryBean extends AbstractBean {

    // FIELDS

    protected Category assoc_;

    // METHODS
    
    // ctor
    public CategoryBean() {
        super();
        makeLink(new Category());
    }

    public ECFIcon _getDisplayIcon(boolean opened) {
        // Uses the entry's icon name as it is, with no default, so a null name goes straight to
        // the icon lookup.
        return getECFIcon(getIcon(), opened);
    }

    public String _getDisplayName() {
        return getName();
    }

    public String getIcon() {
        return assoc_.icon;
    }

    public String getName() {
        return assoc_.name;
    }

    public void makeLink(Entry linked) {
        // Non-Category entries throw ClassCastException; the super call keeps the base link the
        // same.
        assoc_= (Category)linked;
        super.makeLink(linked);
    }
    
    public void setIcon(String icon) {
        assoc_.icon = icon;
    }
   
}
