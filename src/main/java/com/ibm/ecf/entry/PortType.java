package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

/**
 * Name:  PortType  
 * Description:  A name for an EID which stands for a *type* for a Port.  
 * Ports in such typed lists must be of the same PortType.
 */
public class PortType extends Name {

  public String shortDescription;
  public String icon;

  public PortType() {super();}
  public PortType(String n, String shortDescription, String icon) {
    super(n);
    this.shortDescription = shortDescription;
    this.icon = icon;
  }
}
