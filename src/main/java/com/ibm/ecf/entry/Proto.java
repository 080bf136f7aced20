package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Name: Proto (prototype)  
 * Description:  This entry class holds the class of an entry
 */

public class Proto extends AbstractEntry {
	
	public Class entry;

  /**
   * nullary public constructor requred for deserialization
   */  
  public Proto() {   }

  /**
   * constructor for arguments passed
   * @param entry entry for this prototype
   */
  public Proto(Class entry) {
    this.entry = entry;
  }
}
