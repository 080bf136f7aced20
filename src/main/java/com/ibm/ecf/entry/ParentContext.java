package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;

/**
 * Name:  ParentContext
 * Description:  Context entry that refers to the parent object by its parentID.
 */
public class ParentContext extends Context {

  /**
   * Constructor
   */  
  public ParentContext() {
    super();
  }

  /**
   * Constructor
   * @param eid EID of the parent object
   */  
  public ParentContext(EID eid) {
    super(eid);
  }
}
