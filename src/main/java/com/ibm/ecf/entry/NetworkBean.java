package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.EnrollUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Name:  NetworkBean
 * Description:  This object is the bean for a Network entry 
 */
public class NetworkBean extends AbstractBean {
  
  protected Network assoc_;

  /**
   * Constructor
   */  
  public NetworkBean() {
    makeLink(new Network());
  }

  /**
   * Return the displayed icon for this object
   * @param leaf whether this object is a leaf
   * @return ECFIcon icon for this object
   */
  public ECFIcon _getDisplayIcon(boolean leaf) {
	return getECFIcon( "network" , leaf);
  }

  /**
   * Return the displayed name for this object
   * @return String name for this object
   */
  public String _getDisplayName() {
	return getFieldValue( assoc_.name);
  }
	
  /**
   * This method invoke after EIDs are added on this object
   * @param e parent EID
   * @param eids child EIDs
   */
  public void afterAddTo(EID e, List eids) { afterUpdate(e, eids); }

  /**
   * This method invoke after an EID is deleted from this object
   * @param e parent EID
   * @param deletedEntry deleted entry from this object
   */
  public void afterDeleteFrom(EID e, Entry deletedEntry) { 
    List eids = new ArrayList();
    eids.add(deletedEntry);
    afterUpdate(e, eids); 
  }

	/**
	 * This is invoked after entries of this object are added or deleted;
	 * re-enrolls the object and updates all managed objects.
	 * @param e EID for this object
   * @param eids affected entries
	 */
  public void afterUpdate(EID e, List eids) {
    try {
      EnrollUtils.addTransactionEnrollUpdateMulti(this.getESpace(), e);
      EnrollUtils.updateAllManagedObjects(this.getESpace());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Return the name of the network object
   * @return name of this object
   */
	public String getName() {
		return assoc_.name;
	}

  /**
   * Return whether this object is hidden
   * @return true
   */
  public boolean hidden() { 
    return true; 
  }

  /**
   * This method registers the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
  public void makeLink(Entry obj) {
    assoc_ = (Network)obj;
    super.makeLink(obj);
  }

  /**
   * This method returns the position of this object in sorting
   * @return -1
   */
  public int order(AbstractBean ab) { return -1; }

  /**
   * This method sets the network object name
   */
	public void setName(String s) {
		assoc_.name = s;
	}
}
