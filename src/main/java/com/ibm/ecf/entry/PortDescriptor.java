package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Name:  PortDescriptor  
 * Description:  This object describes a particular port in a list it belongs to.
 * @see PortDescriptorBean
 */
public class PortDescriptor extends AbstractEntry {

  public String portName;
  public Integer  order;
  public EID    portType;
  public String displayName;
  public String shortDescription;
  public EID    eventType;

  public PortDescriptor() {super();}

  public PortDescriptor(String portName, int order, EID portType, String displayName, String shortDescription, 
                        EID eventType) {
    super();
    this.portName = portName;
    this.order = new Integer(order);
    this.portType = portType;
    this.displayName = displayName;
    this.shortDescription = shortDescription;
    this.eventType = eventType;
  }
}
