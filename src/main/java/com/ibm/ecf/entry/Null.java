package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

/**
 * Name:  Null  
 * Description:  This object is placed into a Komodo system for an object 
 * which is indeterminate at the time
 */
public class Null extends Name {
  public String iconName;
  /**
   * Constructor
   */
  public Null() { super(); }

  /**
   * Constructor
   * @param name name for this object
   */  
  public Null(String name) { this(name, null); }

  /**
   * Constructor
   * @param name name for this object
   * @param iconName icon name for this object
   */  
  public Null(String name, String iconName) {
    super(name);
    this.iconName = iconName;
  }
}
