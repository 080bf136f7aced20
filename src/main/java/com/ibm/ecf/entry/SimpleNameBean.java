/*
 * Editable bean over a SimpleName: the name and icon name getters and setters read and write the
 * linked entry directly, the display name goes through getFieldValue, and the icon falls back to
 * "folder" when no icon name is set.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class SimpleNameBean extends AbstractBean {

    /**
     * Field metadata numbered 1 and 2, shared by all instances and handed out by the matching name
     * and icon name *_info getters.
     */
    private static final JxInfo NAME_INFO = new JxInfo(1);
    private static final JxInfo ICONNAME_INFO = new JxInfo(2);

    protected SimpleName assoc_;

    public SimpleNameBean() {
        makeLink(new SimpleName());
    }

    
    public JxInfo getName_info()
    {
        return NAME_INFO;
    }

    public JxInfo getIconName_info()
    {
        return ICONNAME_INFO;
    }

    
    /**
     * Get the name.
     * @return the name.
     */
    public String getName()
    {
        return assoc_.name;
    }
    
    /**
     * Set the name.
     * @param name the name.
     */
    public void setName(String name)
    {
        assoc_.name = name;
    }
    
    public String getIconName()
    {
        return assoc_.iconName;
    }

    public void setIconName(String iconName)
    {
        assoc_.iconName = iconName;
    }

    /**
     * Stores the typed reference the accessors use; a target of another type throws
     * ClassCastException.
     */
    public void makeLink(Entry target) {
        assoc_ = (SimpleName)target;
        super.makeLink(target);
    }
    
    public String _getDisplayName() {
        return getFieldValue(assoc_.name);
    }

    public ECFIcon _getDisplayIcon(boolean sel)
    {
        return getECFIcon(getIconName() == null ? "folder" : getIconName(), sel);
    }

    public boolean hidden()
    {
        return true;
    }
    
    public boolean leaf()
    {
        return true;
    }
}
