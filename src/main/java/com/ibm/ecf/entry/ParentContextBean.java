package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  ParentContextBean
 * Description:  Bean for a ParentContext entry, which refers to the parent 
 * object by its parentID.
 */
public class ParentContextBean extends AbstractBean {
  
  protected ParentContext assoc_;

  /**
   * Constructor
   */  
  public ParentContextBean() {
    makeLink(new ParentContext());
  }
	
  /**
   * Return the parent object context id 
   * @return EID id for the parent context
   */
  public EID getContextID() {
    return assoc_.parentID;
  }

  /**
   * Register the required bean for events from this instance.
   * @param e Entry for which this instance is a bean.
   */
  public void makeLink(Entry e) {
    assoc_ = (ParentContext)e;
    super.makeLink(e);
  }

  /**
   * This method returns whether this object should be hidden in the Komodo 
   * tree view
   * @return true
   */
  public boolean hidden() {
    return true;
  }

}
