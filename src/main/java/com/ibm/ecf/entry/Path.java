package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  Path  
 * Description:  This object is use to represent a path 
 */
public class Path extends AbstractEntry {
  public Entry path[];

  /**
   * Constructor
   */  
  public Path() { 
    super(); 
  }

  /**
   * Constructor
   * @param path entry path
   */  
  public Path(Entry[] path) {
    super();
    this.path = path;
  }
}
