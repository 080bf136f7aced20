package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  PackageBean  
 * Description:  Bean for the description of a package.
 */

public class PackageBean extends AbstractBean {
	protected Package assoc_;

  /**
   * Constructor
   */  
	public PackageBean() {
		makeLink(new Package());
	}

  /**
   * Return the package name
   * @return String package name
   */
  public String getName() {
    return assoc_.name;
  }

  /**
   * Set the package name
   * @param n new package name
   */
  public void setName(String n) {
    assoc_.name = n;
  }

  /**
   * Return the package url
   * @return String package url
   */
	public String getURL() {
		return assoc_.url;
	}

  /**
   * Set the package url 
   * @param url new package url
   */
	public void setURL(String url) {
		assoc_.url = url;
	}

  /**
   * This method registers the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
	public void makeLink(Entry obj) {
		assoc_ = (Package)obj;
		super.makeLink(obj);
	}
	
  /**
   * Return the displayed name
   * @return String package name
   */
	public String _getDisplayName() {
		return getName();
	}
  
  /**
   * Return the displayed icon
   * @param leaf
   * @return ECFIcon object
   */
	public ECFIcon _getDisplayIcon(boolean leaf) {
		return getECFIcon("package", leaf);
	}
	
  /**
   * Return whether this is a leaf node in the Komodo tree
   * @return true
   */
	public boolean leaf() {
		return true;
	}
}
