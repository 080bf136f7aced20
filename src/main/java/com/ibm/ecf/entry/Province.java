package com.ibm.ecf.entry;

/**
 * Name:  Province  
 * Description:  This entry holds a pair of String objects that comprise a 
 * 								province code and name.
 */
public class Province  extends KeyValuePair{
	
	/**
	 * nullary public constructor requred for deserialization
	 */
  public Province() { super();  }

  
  /**
   * constructor for arguments passed
   * @param code entry key name (code)
   * @param name entry key value (name)
   */
  public Province(String code, String name) {
    super(code, name);
  }
}
