package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxiEnum;
import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Name:  ReferenceEntry  
 * Description:  This entry implements the getEnumXxx methods so that it 
 * 									becomes a valid component in a ListChartlet in the UI.
 */
public class ReferenceEntry extends AbstractEntry implements JxiEnum {
	
	public Object key;

  /**
   * Constructor
   */  
	public ReferenceEntry() {}

  /**
   * Constructor
   * @param o reference entry key
   */  
	public ReferenceEntry(Object o) {
		key = o;
	}

  /**
   * Return the enum type ID
   * @return -2 ID
   */
	public int getEnumID() { 
    return -2; 
  }
  
  /**
   * Return the enum key
   * @return Object enum key
   */
	public Object getEnumKey() { 
    return key; 
  }
  
  /**
   * Return the enum value 
   * @return this entry
   */
	public Object getEnumValue() { 
    return this; 
  }
}
