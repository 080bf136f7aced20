package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name: PropertyBean  
 * Description:  Bean for a named property and its value.
 */  

public class PropertyBean extends AbstractBean {

  protected Property assoc;
 
  /**
   * nullary public constructor requred for deserialization
   */
  public PropertyBean() {
    makeLink(new Property());
  }

  /**
   * Return the name of the property
   * @return name
   */
  public String getName() {
    return assoc.name;
  }
  
  /**
   * Set the name for this property
   * @param name  new name for this property
   */
  public void setName(String name) {
    assoc.name = name;
  }
  
  /**
   * Return the value of this property
   * @return Object value of the property
   */
  public Object getValue() {
    return assoc.value;
  }
  
  /**
   * Set the value for this property
   * @param value new value for this property
   */
  public void setValue(Object value) {
    assoc.value = value;
  }
  
  /**
   * Register the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
  public void makeLink(Entry obj) {
    assoc = (Property)obj;
    super.makeLink(obj);
  }
  
  /**
   * Return whether this is a leaf node in the Komodo tree
   * @return true
   */
  public boolean leaf() {
  	return true;
  }
}
