/*
 * Read-only bean over a Template that shows the template name as its display name and always uses
 * the "template" icon.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class TemplateBean extends AbstractBean {
    protected Template assoc_;

    public TemplateBean() {
        makeLink(new Template());
    }
    
    /**
     * Gets the template name
     * @return the template name.
     */
    public String getName()
    {
        return assoc_.name;
    }
 
    /**
     * Casts to Template, so any other entry type throws ClassCastException, then passes the entry
     * on to the superclass.
     */
    public void makeLink(Entry target) {
        assoc_ = (Template)target;
        super.makeLink(target);
    }
    
    public String _getDisplayName()
    {
        return getName();
    }

    public ECFIcon _getDisplayIcon(boolean sel)
    {
        return getECFIcon("template", sel);     
    }
}
