package com.ibm.sa.igndialer;

import com.ibm.ecf.jx.IEntryCreator;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.IGNPhoneNumber;

/**
 * Creates a new phone number entry.  The input to this creator is a
 * semicolon delimited String of description;phonenumber.  Anything from
 * a '~' on is ignored when splitting, and the full input is then kept
 * on the entry.  Input that cannot be split yields an empty entry.
 * 
 */
public class IGNPhoneNumberCreator implements IEntryCreator {

  /**
   * Implementation of IEntryCreator interface.
   * 
   * @see com.ibm.ecf.jx.IEntryCreator#create(Object)
   */
  public Entry create(Object o) {
    Entry entry;
    
    try{
    	String metaData = null;
    	String key = o.toString();
    	
    	int index = key.indexOf("~");
    	if(index != -1){
            metaData = key;
            key = key.substring(0,index).trim();
    	}
    	
    	// split it into description,phonenumber
       index = key.indexOf(";");
    	String description = key.substring(0,index).trim();
    	String stripnumber = key.substring(index+1).trim();
    	entry = new IGNPhoneNumber(description,stripnumber,Boolean.FALSE,metaData);
    }catch(Exception e){
    	entry = new IGNPhoneNumber();
    }
    
    return entry;
  }
}
