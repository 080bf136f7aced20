/*
 * Entry pairing a number string with a TelephoneType and a TelephoneComment; the no-arg
 * constructor leaves all three null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class TelephoneNumber extends AbstractEntry {
    public TelephoneType    type;
    public TelephoneComment comment;
    public String           number;   
    
    public TelephoneNumber(){
    }
    
    public TelephoneNumber(TelephoneType type, TelephoneComment comment, String number){
        this.type = type;
        this.comment = comment;
        this.number = number;
    }
}
