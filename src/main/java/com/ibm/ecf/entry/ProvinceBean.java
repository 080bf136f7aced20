package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  ProvinceBean
 * Description:  This entry holds a pair of String objects that comprise a 
 * 								province code and name.
 */
public class ProvinceBean extends AbstractBean {
	
	protected Province assoc_;

  /**
   * creates a new Province entry and makes link to it
   */
  public ProvinceBean() {
    makeLink(new Province());
  }

  /**
   * Return the code for this object
   * @return String code for this object
   */
  public String getCode() {
    return assoc_.name;
  }

  /**
   * Return the name for this object
   * @return String name for this object
   */
  public String getName() {
    return assoc_.value;
  }

  /**
   * This method registers the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
	public void makeLink(Entry obj) {
		assoc_ = (Province)obj;
		super.makeLink(obj);
	}

  /**
   * Return the displayed name
   * @return String displayed name
   */
	public String _getDisplayName() {
    return (getCode() != null && getName() != null ? new StringBuffer().append(getCode()).append(" ").append(getName()).toString() : "");
	}
  
  /**
   * This method return the displayed icon
   * @return ECFIcon displayed icon
   */
	public ECFIcon _getDisplayIcon(boolean leaf) {
		return getECFIcon("province", leaf);
	}
	
	/** 
	 * This method return whether this object is a leaf node
	 * @return true
	 */
	public boolean leaf() {
		return true;
	}
}
