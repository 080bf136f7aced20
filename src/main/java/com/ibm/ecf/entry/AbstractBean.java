/*
 * Base for entry beans. It holds the linked Entry, an optional ESpace, display name and icon
 * overrides, and a JxBeanWrapper used for property access. Subclasses override makeLink to keep a
 * typed link and _getDisplayName or _getDisplayIcon to present it. name() merges these into the
 * label that toString and sortby return. Helpers fetch enum and reference tables, test whether the
 * linked entry is unique, and look up EIDs. They use the bean's own ESpace, or the shared one from
 * ESpaceUtils when none is set.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxBeanWrapper;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiBeanWrapper;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;

import java.io.Serializable;
import java.util.List;

import javax.swing.Icon;

/**
 * Base Entry Bean class
 *
 */
public abstract class AbstractBean implements EntryBean, Serializable, JxiBeanWrapper {

    // FIELDS 

    public static transient String hiddenTreeNodeStr = " [hidden]";

    /**
     * Wraps this bean instance until wrap(Class) swaps in a wrapper built from a class.
     */
    private JxBeanWrapper wrap_ = new JxBeanWrapper(this); 

    private Entry impl_;

    private ESpace espace_;

    private ECFIcon icon_;

    private String name_;

    private String app_;

    // METHODS
    
    public boolean Gateway() {
        return false;
    }

    public ECFIcon _getDisplayIcon(boolean open) {
        // Returns whatever _setDisplayIcon stored, ignoring the open flag; subclasses override
        // this to build an icon from their entry.
        return icon_; 
    }

    public String _getDisplayName() {
        // Returning null means a linked bean with no explicit name shows as "<new>" in name().
        return null; 
    }

    public void _setDisplayIcon(ECFIcon icon) {
        icon_ = icon;
    }

    public void _setDisplayName(String name) {
        name_ = name;
    }

    public void _setReadOnly(boolean readOnly) {
        // Read-only state lives in the current wrapper, not in this bean.
        wrap_.setReadOnly(readOnly);
    }

    /**
     * The after-change hooks do nothing here; subclasses override the ones they need.
     */
    public void afterAddTo(EID target, java.util.List entries) {
    }

    public void afterDeleteFrom(EID target, Entry old) {
    }

    public void afterUpdate(EID target, java.util.List entries) {
    }

    public String app() {
        return app_;
    }

    public void app(String app) {
        app_ = app;
    }

    public boolean can_delete() {
        return false;
    }

    public Entry followLink() {
        return impl_;
    }

    protected ECFIcon getECFIcon(String iconName, boolean open) {
        return ESpaceUtils.getECFIcon(getESpace(), iconName, open);
    }

    protected ESpace getESpace() {
        // A per-bean ESpace wins; otherwise the shared one is fetched again on every call.
        return espace_ == null ? ESpaceUtils.getESpace() : espace_;
    }

    protected JxiNode getEnumTable(String appName) {
        EntryListWrapper enums = null;

        try {
            // Matches an EnumTable for the app with the second field null and takes the first
            // result; an empty result throws from get(0), which is caught, and null is returned.
            List elements = getESpace().lookup(new Entry[] { new EnumTable(appName, (String)null) });
            EntryList entry = (EntryList)elements.get(0);

            if (entry != null) {
                enums = new EntryListWrapper(getESpace(), entry);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return enums;
    }

    protected String getFieldValue(String fieldName) {
        // Looks in the "name" collection, e.g. fieldName "status" becomes the path ".name.status".
        return getFieldValue("name", fieldName);
    }

    protected String getFieldValue(String collectionName, String fieldName) {
        // A null field name returns null before any lookup.
        if (fieldName == null) {
            return (null);
        }
        return JxUtils.lookupName(
            this, 
            "." + collectionName + "." + fieldName, 
            fieldName);
    }

    protected JxiNode getReferenceTable(String appName) {
        EntryListWrapper refs = null;

        try {            
            // These three names, in any letter case, are built from the name alone; any other name
            // is looked up as a ReferenceTable in the ESpace, and every failure returns null.
            if (appName.equalsIgnoreCase("IGNPhoneNumbers")) {
                try { 
                    refs = new EntryListWrapper(appName);                    
                }
                catch(Exception e) {
                }
            }
            else if (appName.equalsIgnoreCase("Countries")) {
                try { 
                    refs = new EntryListWrapper(appName);                    
                }
                catch(Exception e) {
                }
            }
            else if (appName.equalsIgnoreCase("Modems")) {
                try { 
                    refs = new EntryListWrapper(appName);                    
                }
                catch(Exception e) {
                }
            }
            else { 
                List elements = getESpace().lookup(new Entry[] { new ReferenceTable(appName) });
                EntryList entry = (EntryList)elements.get(0);

                if (entry != null) {
                    refs = new EntryListWrapper(getESpace(), entry);
                }
            }
        }
        catch(Exception e) {
        }
        return refs;
    }

    public Object getValue() {
        return followLink();
    }

    public boolean hidden() {
        return false;
    }

    public boolean hidden_node() {
        return false;
    }

    public Icon icon(boolean open) {
        return _getDisplayIcon(open);
    }

    public boolean leaf() {
        return false; 
    }

    public EID lookupEID(ESpace espace, Entry[] template, Entry[] condition) 
        throws Exception {

        List enums = espace.lookup(template, condition, 1);

        // The lookup asks for at most one match and returns its ID, or null when nothing matches.
        return enums.isEmpty() ? null : ((EntryList)enums.get(0)).getID();
    }

    public void makeLink(Entry newImpl) {
        impl_ = newImpl;
    }

    public String name() {
        // Order of choice: an explicit display name, then Object.toString for an unlinked bean,
        // then the subclass display name.
        String name = 
            name_ != null ? name_ :
            (impl_ == null ? super.toString() : _getDisplayName());
        // Null or empty names both show as "<new>".
        return name == null || name.length() == 0 ? "<new>" : name;
    }

    public int order(AbstractBean comparable) {
        // Every comparison gives the same value, so the base class sets no order.
        return Integer.MAX_VALUE;
    }

    public void setESpace(ESpace espace) {
        espace_ = espace;
    }

    public Object sortby() { 
        return name();
    }

    public String superToString() {
        return super.toString();
    }

    public String toString() {
        return name();
    }

    public boolean unique() {
        boolean unique = false;
        try {
            // True only when the linked entry, used as a template, matches nothing; any lookup
            // exception leaves it false.
            unique = getESpace().lookup(new Entry[] { followLink() }).isEmpty();
        } 
        catch (Exception nevermind) {
        }        
        return unique;
    }

    public JxBeanWrapper wrap() {
        return wrap_;
    }

    protected Class wrap(Class clazz) {
        if (clazz != null) {
            try {
                // If building the wrapper fails, the old wrapper stays and the class is still
                // returned.
                wrap_ = new JxBeanWrapper(clazz);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return clazz;
    }

    protected Class wrap(String fqClassName) {
        Class clazz = null;

        if (fqClassName != null) {
            try {
                // An unknown class name leaves clazz null, so wrap(null) keeps the current wrapper
                // and returns null.
                clazz = Class.forName(fqClassName);
            }
            catch(Exception e) {
            }
        }
        return wrap(clazz);
    }

}
