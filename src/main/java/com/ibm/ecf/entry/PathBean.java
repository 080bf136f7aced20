package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  PathBean  
 * Description:  This object is use to represent a path 
 */
public class PathBean extends AbstractBean {
  
  protected Path assoc_;

  /**
   * Constructor
   */  
  public PathBean() {
    makeLink(new Path());
  }

  /**
   * Return the path
   * @return Entry[] path
   */
  public Entry[] getPath() {
    return assoc_.path;
  }

  /**
   * Set the path
   * @param path new path row
   */
  public void setPath(Entry path[]) {
    assoc_.path = path;
  }
  
  /**
   * This method registers the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
	public void makeLink(Entry obj) {
		assoc_ = (Path)obj;
		super.makeLink(obj);
	}

  /**
   * Return the displayed path
   * @return String path
   */
	public String _getDisplayPath() {
		StringBuffer dispName = new StringBuffer();
		Entry path[] = getPath();
		
		for (int i = 0; i < path.length; i++) {
			if (i != 0)
				dispName.append('/');
			dispName.append(path[i].toString());
		}
		return dispName.toString();
	}
  
  /**
   * Return the displayed icon
   * @return ECFIcon displayed icon
   */
	public ECFIcon _getDisplayIcon(boolean leaf) {
		return getECFIcon( "path",  leaf );
	}
}
