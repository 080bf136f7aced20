/*
 * Bean over an Application entry. It keeps a typed link next to the base link and shows the
 * entry's name as its label. It shows the entry's icon name as its icon, or "folder" when none is
 * set.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * ApplicationBean
 */
public class ApplicationBean extends AbstractBean {

    // FIELDS

    protected Application assoc_;

    // METHODS
    
    // ctor
    public ApplicationBean() {
        super();
        makeLink(new Application());
    }

    public String getName() {
        return assoc_.name;
    }

    public String getIconName() {
        return assoc_.iconName;
    }

    public void makeLink(Entry linked) {
        // Non-Application entries throw ClassCastException; the super call keeps the base link in
        // step with the typed one.
        assoc_= (Application)linked;
        super.makeLink(linked);
    }    

    public String _getDisplayName() {
        return getName();
    }

    public ECFIcon _getDisplayIcon(boolean opened) {
        return (getECFIcon(getIconName() == null ? "folder" : getIconName(), opened));
    }

}
