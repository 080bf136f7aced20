package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  PortDescriptorBean  
 * Description:  This object describes a particular port in a list it belongs to.
 */
public class PortDescriptorBean extends AbstractBean {
  
  protected PortDescriptor assoc_;

  /**
   * Constructor
   */  
  public PortDescriptorBean() {
    makeLink(new PortDescriptor());
  }

  /**
   * Return the name of the port
   * @return String name of the port
   */
  public String getName() {
    return assoc_.portName;
  }
  
  /**
   * Set the name of the port
   * @param portName new name of the port
   */
  public void setName(String portName) {
    assoc_.portName = portName;
  }
  
  /**
   * Return the name of the display name
   * @return String display name
   */
  public String getDisplayName() {
    return assoc_.displayName;
  }
  
  /**
   * Set the name of the display name
   * @param displayName new display name
   */
  public void setDisplayName(String displayName) {
    assoc_.displayName = displayName;
  }
  
  /**
   * Return the short description for this object
   * @return String short description
   */
  public String getDescription() {
    return assoc_.shortDescription;
  }
  
  /**
   * Set the short description for this object
   * @param shortDescription new short description
   */
  public void setDescription(String shortDescription) {
    assoc_.shortDescription = shortDescription;
  }
  
  /**
   * Return the order to be sorted in a list
   * @return Integer order in the list
   */
  public Integer getOrder() {
    return assoc_.order;
  }

  /**
   * Set the order to be sorted in a list
   * @param order order in the list
   */
  public void setOrder(Integer order) {
    assoc_.order = order;
  }
  
  /**
   * Return the associated port type
   * @return EID EID of the port type
   */
  public EID getType() {
    return assoc_.portType;
  }
  /**
   * Set the associated port type
   * @param portType new port type
   */
  public void setType(EID portType) {
    assoc_.portType = portType;
  }
  
  /**
   * Return the associated event type
   * @return EID EID of the event type
   */
  public EID getEventType() {
    return assoc_.eventType;
  }
  /**
   * Set the event type of this port
   * @param eventType new event type
   */
  public void setEventType(EID eventType) {
    assoc_.eventType = eventType;
  }

  /**
   * Register the required bean for events from this instance.
   * @param e Entry for which this instance is a bean.
   */
  public void makeLink(Entry e) {
    assoc_ = (PortDescriptor)e;
    super.makeLink(e);
  }

}
