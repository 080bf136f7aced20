/*
 * Presents a ResourceFilter entry for editing. Both constructors link an entry through makeLink,
 * and the from and to accessors read and write its fields. A source string is kept on the bean
 * alone, not in the entry. The static JxInfo descriptors are shared by all instances, and only the
 * source descriptor is made read-only.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class ResourceFilterBean extends AbstractBean {

  /**
   * Lives only on this bean, so it is not carried by the linked ResourceFilter and survives
   * relinking unchanged.
   */
  private String source_ = "";

  private static final JxInfo SOURCE_INFO       = new JxInfo(1);
  private static final JxInfo RESOURCEFROM_INFO = new JxInfo(2, true);
  private static final JxInfo RESOURCETO_INFO   = new JxInfo(3);

  static {
    SOURCE_INFO.setReadOnly(true);
  }
  private static final JxInfo FDTYPE_INFO      = new JxInfo(9);
  private static final JxInfo FDSERIAL_INFO    = new JxInfo(10);
  private static final JxInfo FDMODEL_INFO     = new JxInfo(11);

  protected ResourceFilter assoc_;

  public ResourceFilterBean(ResourceFilter arg) {
    makeLink(arg);
  }
  
  public ResourceFilterBean() {
    // Supplies empty strings rather than nulls, so the display name starts as "" instead of null.
    this(new ResourceFilter("",""));
  }

  public JxInfo getSource_info() {
    return SOURCE_INFO;
  }

  public JxInfo getResourceFrom_info() {
    return RESOURCEFROM_INFO;
  }

  public JxInfo getResourceTo_info() {
    return RESOURCETO_INFO;
  }

  public JxInfo getFdType_info() {
    return FDTYPE_INFO;
  }

  public JxInfo getFdSerial_info() {
    return FDSERIAL_INFO;
  }

  public JxInfo getFdModel_info() {
    return FDMODEL_INFO;
  }

  public String getSource() {
    return source_;
  }

  public void setSource(String arg) {
    source_ = arg;
  }

  public String getResourceFrom() {
    return assoc_.resourceFrom;
  }

  public void setResourceFrom(String arg) {
    assoc_.resourceFrom = arg;
  }

  public String getResourceTo() {
    return assoc_.resourceTo;
  }

  public void setResourceTo(String arg) {
    assoc_.resourceTo = arg;
  }

  public void makeLink(Entry arg) {
    // Casting first means a non-ResourceFilter argument fails with ClassCastException before the
    // superclass sees it.
    assoc_ = (ResourceFilter)arg;
    super.makeLink(arg);
  }

  public String _getDisplayName() {
    return getResourceFrom();
  }

  public ECFIcon _getDisplayIcon(boolean arg) {
    return getECFIcon("resfilter", arg);
  }

  public boolean leaf() {
    return true;
  }
  public boolean can_delete() {
    return true;
  }
}
