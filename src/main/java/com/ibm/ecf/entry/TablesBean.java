package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class TablesBean extends AbstractBean {
    protected Tables assoc_;

    public TablesBean() {
        makeLink(new Tables());
    }

    
    /**
     * Gets the tables name
     * @return the tables name.
     */
    public String getName()
    {
        return assoc_.name;
    }
    
    /**
     * Sets the tables name
     * @param name the tables name.
     */
    public void setName(String name)
    {
        assoc_.name = name;
    }

    public void makeLink(Entry target) {
        assoc_ = (Tables)target;
        super.makeLink(target);
    }
    
    public String _getDisplayName()
    {
        return getFieldValue(assoc_.name);
    }

    public ECFIcon _getDisplayIcon(boolean sel)
    {
        return getECFIcon("table", sel);        
    }
    
    
    /**
     * Tables is a leaf.
     * @return true.
     */
    public boolean leaf()
    {
        return true;
    }
}
