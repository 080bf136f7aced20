/*
 * Comment subtype listing five fixed labels for telephone numbers, both as string constants and as
 * shared prebuilt instances.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Comment;

public class TelephoneComment extends Comment
{
    public static final String PRIMARY          = "Primary";
    public static final String SECONDARY        = "Secondary";
    public static final String TERTIARY         = "Tertiary";
    public static final String HOME             = "Home";
    public static final String CAR              = "Car";

    /**
     * Holds the five labels in declaration order: primary, secondary, tertiary, home, car.
     */
    public static final String [] SUGGESTIONS = {PRIMARY, SECONDARY, TERTIARY, HOME, CAR};
    
    /**
     * Shared instances, one per label, each wrapping the matching string constant above.
     */
    public static final TelephoneComment PRIMARY_TC   = new TelephoneComment(PRIMARY);
    public static final TelephoneComment SECONDARY_TC = new TelephoneComment(SECONDARY);
    public static final TelephoneComment TERTIARY_TC  = new TelephoneComment(TERTIARY);
    public static final TelephoneComment HOME_TC      = new TelephoneComment(HOME);
    public static final TelephoneComment CAR_TC       = new TelephoneComment(CAR);

    public TelephoneComment(String s) {
        super(s);
    }
 
}
