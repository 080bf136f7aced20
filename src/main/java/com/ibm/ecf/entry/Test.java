/*
 * Entry with one public field per value kind: short and long text, boolean, integer, short, byte,
 * double, float, date and timestamp.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

public class Test extends AbstractEntry {
    public String p_shorttext;
    public String p_longtext;
    public Boolean p_boolean;
    public Integer p_integer;
    public Short p_short;
    public Byte p_byte;
    public Double p_double;
    public Float p_float;
    public Date p_date;
    public Date p_timestamp;
    
    /**
     * Fills every field with a fixed sample value, numbering the numeric ones 1 through 5 in field
     * order.
     */
    public Test(){
        p_shorttext = "Jamie";
        p_longtext = "Jamie Sample";
        p_boolean = Boolean.TRUE; 
        p_integer = new Integer(1);
        p_short = new Short((short)2);
        p_byte = new Byte((byte)3);
        p_double = new Double((double)4);
        p_float = new Float((float)5);
        // Both dates take the construction time, as two separate Date objects.
        p_date = new Date();
        p_timestamp = new Date();
    }   
}
