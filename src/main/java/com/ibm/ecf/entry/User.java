/*
 * Entry holding a user's first name, initials, last name, email address and password as public
 * strings.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class User extends AbstractEntry {
    public String    firstName;
    public String    initials;
    public String    lastName;
    public String    emailAddress;
    public String    password;
    
    public User(){}
    
    /**
     * Creates a new instance of User
     */
    public User(String firstName, String initials, String lastName, String emailAddress, String password) { 
        // Arguments come in first name, initials, last name order; each is stored in the field of
        // the same name.
        this.firstName = firstName;
        this.lastName = lastName;
        this.initials = initials;
        this.emailAddress = emailAddress;
        this.password = password;
    }
}
