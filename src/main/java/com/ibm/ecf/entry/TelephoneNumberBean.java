package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class TelephoneNumberBean extends AbstractBean {

    protected TelephoneNumber assoc_;

    public TelephoneNumberBean() {
        makeLink(new TelephoneNumber());
    }

    
    /**
     * Get the type of the TelephoneNumber
     * @return the type of the TelephoneNumber.
     */
    public TelephoneType getType()
    {
        return assoc_.type;
    }
    
    /**
     * Get the comment of the TelephoneNumber
     * @return the comment of the TelephoneNumber.
     */
    public TelephoneComment getComment()
    {
        return assoc_.comment;
    }

    /**
     * Get the number of the TelephoneNumber
     * @return the number of the TelephoneNumber.
     */
    public String getNumber()
    {
        return assoc_.number;
    }

    
    /**
     * Set the number of the TelephoneNumber.
     * @param number the telephone number.
     */
    public void setNumber(String number)
    {
        assoc_.number = number;
    }

    public void makeLink(Entry target) {
        assoc_ = (TelephoneNumber)target;
        super.makeLink(target);
    }
    
    public String _getDisplayName()
    {
        StringBuffer buffer = new StringBuffer();
        
        TelephoneComment tc = getComment();
        
        if ((tc != null) && tc.toString().length() > 0)
        {
            buffer.append(tc);
            buffer.append(' ');
        }
        buffer.append(getType());
        
        return buffer.toString();
    }

    public ECFIcon _getDisplayIcon(boolean sel)
    {
        return getECFIcon("phone", sel);     
    }
}
