package com.ibm.ecf.entry;

import java.io.Serializable;

public class TelephoneType
implements Serializable
{    
    public static final TelephoneType PHONE    = new TelephoneType("Phone");
    public static final TelephoneType FAX      = new TelephoneType("Fax");
    public static final TelephoneType PAGER    = new TelephoneType("Pager");
    
    private String value_;          // value of the telephone type
    
    /**
     * Hide the constructor to prevent instantiation outside of
     * this class.
     * @param s the value to set.
     */
    private TelephoneType(String s)
    {
        this.value_ = s;
    }

    public String toString()
    {
        return value_;
    }
}
