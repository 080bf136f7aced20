/*
 * Read-only bean over a SimpleEnumEntry: it reads the linked entry's id, name and icon name, shows
 * the name as display name, falls back to the "bean" icon, and sorts by the id as a space-padded
 * string. Both constructors link an entry through makeLink first, so assoc_ is assigned before any
 * getter runs.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class SimpleEnumEntryBean extends AbstractBean {
    protected SimpleEnumEntry assoc_;
    
    public SimpleEnumEntryBean(SimpleEnumEntry seeb){
        makeLink(seeb);
    }
    
    public SimpleEnumEntryBean() {
        makeLink(new SimpleEnumEntry());
    }
    
    public Integer getID() {
        return assoc_.id;
    }
    
    public String getName() {
        return assoc_.name;
    }

    /**
     * Keeps a typed reference for the getters before handing the entry to the superclass; a target
     * that is not a SimpleEnumEntry throws ClassCastException.
     */
    public void makeLink(Entry target) {
        assoc_ = (SimpleEnumEntry)target;
        super.makeLink(target);
    }
    
    public String _getDisplayName() {
        return getName();
    }

    private String fixFive(String sort) {
        
        String ret = "";
        
        if (!Character.isDigit(sort.trim().charAt(0)))
            return getID() + " " + sort;
        
        int numSpaces = sort.trim().length() > 2 ? 6 : 2;
        
        for (int i = 0; i < numSpaces - sort.trim().length(); i++){
            ret = ret + " ";
        }
        
        return ret + sort;      
    }
    
    public String getIconName() {
        return assoc_.iconName;
    }
    
    public ECFIcon _getDisplayIcon(boolean sel) {
        return getECFIcon(getIconName() == null ? "bean" : getIconName(), sel);    
    }
    
    public boolean leaf() {
        return true;
    }    

    /**
     * getID() must not be null here, since toString is called on it.
     */
    public Object sortby() {
        return fixTwo(getID().toString());      
    }
    
    private String fixTwo(String sort) {
        
        String ret = "";
        
        // Pads to width 6 when the trimmed text is longer than 2 characters, else to width 2,
        // adding spaces on the left: id 7 gives " 7", 45 stays "45", 123 gives "   123", and 6 or
        // more characters get no padding.
        int numSpaces = sort.trim().length() > 2 ? 6 : 2;
        
        for (int i = 0; i < numSpaces - sort.trim().length(); i++){
            ret = ret + " ";
        }

        return ret + sort;      
    }    
}
