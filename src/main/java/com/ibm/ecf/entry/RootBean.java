package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class RootBean extends AbstractBean {

    protected Root assoc_;

    public RootBean() {
        makeLink(new Root());
    }

    public void makeLink(Entry target) {
        assoc_ = (Root)target;
        super.makeLink(target);
    }
    
    /**
     * Get the name of the root.
     * @return the name of the root.
     */
    public String getName()
    {
        return assoc_.name;
    }

    public String _getDisplayName()
    {
        return getName();
    }
    
    public ECFIcon _getDisplayIcon(boolean sel)
    {
        return getECFIcon("loki", sel);     
    }
}
