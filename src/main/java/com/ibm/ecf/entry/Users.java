/*
 * Folder subtype with no state of its own; each constructor passes its arguments to the matching
 * Folder constructor.
 */
package com.ibm.ecf.entry;

public class Users extends Folder {
    
    public Users(){
        super();
    }
    
    public Users(String groupName){
        super(groupName);
    }
    
    public Users(String groupName, String iconName){
        super(groupName, iconName);
    }
}
