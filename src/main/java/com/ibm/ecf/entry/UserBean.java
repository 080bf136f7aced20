/*
 * Bean over a User entry whose getters and setters read and write the linked entry's first name,
 * last name, initials and email address directly. The display name combines first and last names,
 * the icon is always "user", and the bean reports itself as a leaf.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class UserBean extends AbstractBean {

    /**
     * Metadata objects numbered 1 to 5 across first name, last name, initials, email address and
     * password, shared by all instances.
     */
    private static final JxInfo FIRSTNAME_INFO = new JxInfo(1);
    private static final JxInfo LASTNAME_INFO  = new JxInfo(2);
    private static final JxInfo INITIALS_INFO = new JxInfo(3);
    private static final JxInfo EMAILADDRESS_INFO = new JxInfo(4);
    private static final JxInfo PASSWORD_INFO = new JxInfo(5);
    protected User assoc_;

    public UserBean() {
        makeLink(new User());
    }

    
    public JxInfo getFirstName_info()
    {
        return FIRSTNAME_INFO;
    }

    public JxInfo getLastName_info()
    {
        return LASTNAME_INFO;
    }
    
    public JxInfo getInitials_info() {
        return INITIALS_INFO;
    }

    public JxInfo getEmailAddress_info() {
        return EMAILADDRESS_INFO;
    }


    
    public String getFirstName()
    {
        return assoc_.firstName;
    }
    
    public void setFirstName(String firstName)
    {
        assoc_.firstName = firstName;
    }
    
    public String getLastName()
    {
        return assoc_.lastName;
    }

    public void setLastName(String lastName)
    {
        assoc_.lastName = lastName;
    }
    
    public String getInitials()
    {
        return assoc_.initials;
    }

    public void setInitials(String initials)
    {
        assoc_.initials = initials;
    }

    
    public String getEmailAddress()
    {
        return assoc_.emailAddress;
    }
    
    public void setEmailAddress(String emailAddress)
    {
        assoc_.emailAddress = emailAddress;
    }

    /**
     * Keeps the typed reference used by every accessor; a target that is not a User throws
     * ClassCastException.
     */
    public void makeLink(Entry target) {
        assoc_ = (User)target;
        super.makeLink(target);
    }
    
    
    /**
     * Get the display name of the user.
     * @return first and last name, or null if both are missing.
     */
    public String _getDisplayName()
    {
        String strFirstName = getFirstName();
        String strLastName  = getLastName();
        // With first name "A" and last name "B" the result is "A B"; null is returned only when
        // both parts are missing.
        return (strFirstName == null && strLastName == null) ? null : strFirstName + " " + strLastName;
    }

    public ECFIcon _getDisplayIcon(boolean sel)
    {
        return getECFIcon("user", sel);     
    }
    
    /**
     * A user is a leaf
     * @return true.
     */
    public boolean leaf()
    {
        return true;
    }
}
