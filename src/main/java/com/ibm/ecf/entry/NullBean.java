package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  NullBean  
 * Description:  This object is placed into a Komodo system for an object 
 * which is indeterminate at the time
 */
public class NullBean extends AbstractBean {
  
	protected Null assoc_;

	/**
	 * Constructor
	 */  
	public NullBean() {
		makeLink(new Null());
	}

  /**
   * Return the name for this object
   * @return String name for this object
   */
  public String getName() {
    return assoc_.name;
  }

  /**
   * Set the name for this object
   * @param n new name for this object
   */  
  public void setName(String n) {
    assoc_.name = n;
  }
  
  /**
   * Return the iconName for this object
   * @return String iconName for this object
   */
  public String getIconName() {
    return assoc_.iconName;
  }

  /**
   * Set the iconName for this object
   * @param iconName new icon name for this object
   */  
  public void setIconName(String iconName) {
    assoc_.iconName = iconName;
  }

  /**
   * Register the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
	public void makeLink(Entry obj) {
		assoc_ = (Null)obj;
		super.makeLink(obj);
	}
	
  /**
   * Return the displayed name for this object
   * @return String name for this object
   */
	public String _getDisplayName() {
		return getFieldValue( assoc_.name);
	}
  
  /**
   * Return the displayed icon for this object
   * @param leaf whether this object is a leaf
   * @return ECFIcon icon for this object
   */
	public ECFIcon _getDisplayIcon(boolean leaf) {
		return getECFIcon( getIconName() == null ? "error" : getIconName(), leaf);
	}

  
  /**
   * This method returns whether this object should be hidden
   * @return true
   */
  public boolean hidden() { return true; }
  
  /**
   * This method return an object for use in a sort order
   * @return emptyString
   */
  public Object sortby() { return ""; }

}
