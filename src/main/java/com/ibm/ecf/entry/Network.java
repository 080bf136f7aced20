package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

/**
 * Name:  Network  
 * Description:  This object is used to represent a named network 
 */
public class Network extends Name implements TopologyEntry {
  /**
   * Constructor
   */  
  public Network() { 
    super(); 
  }

  /**
   * Constructor
   * @param n name of network
   */  
  public Network(String n) {
    super(n);
  }
}
