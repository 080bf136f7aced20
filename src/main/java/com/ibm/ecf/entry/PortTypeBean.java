package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  PortTypeBean  
 * Description:  Bean for a PortType, a name for an EID which stands for a 
 * *type* for a Port.
 */
public class PortTypeBean extends AbstractBean {
  
  protected PortType assoc_;

  /**
   * Constructor
   */  
  public PortTypeBean() {
    makeLink(new PortType());
  }

  /**
   * Return the name
   * @return String name
   */
  public String getName() {
    return assoc_.name;
  }
  
  /**
   * Return the short description
   * @return String short description
   */
  public String getShortDescription() {
    return assoc_.shortDescription;
  }
  
  /**
   * Set the short description
   * @param shortDescription new short description
   */
  public void setShortDescription(String shortDescription) {
    assoc_.shortDescription = shortDescription;
  }
  
  /**
   * Return the icon
   * @return String icon
   */
  public String getIcon() {
    return assoc_.icon;
  }
  
  /**
   * Register the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
	public void makeLink(Entry obj) {
		assoc_ = (PortType)obj;
		super.makeLink(obj);
	}

  /**
   * Return the displayed name
   * @return String displayed name
   */
	public String _getDisplayName() {
    return getFieldValue( getName());
	}
  
  /**
   * Return the displayed icon
   * @return ECFIcon icon for this portType
   */
	public ECFIcon _getDisplayIcon(boolean leaf) {
	  return getECFIcon( getIcon(),  leaf );
	}
  
  /**
   * Return whether this is a leaf node in the Komodo tree
   * @return true
   */
	public boolean leaf() {
	  return true;
	}
}
