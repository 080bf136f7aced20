/*
 * Exposes a ResourceAnnouncement entry as bean properties. The constructor links a new entry, and
 * every getter and setter then reads or writes that entry's public fields directly. The *_info
 * methods return static JxInfo descriptors that all instances share. Catalog number, short
 * description and long description are set read-only once in the static block, while status gets
 * its enum table attached on each request.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class ResourceAnnouncementBean extends AbstractBean {
  protected ResourceAnnouncement assoc_;

  private static final JxInfo CATALOGNUM_INFO        = new JxInfo(1);
  private static final JxInfo SHORTDESC_INFO         = new JxInfo(2);
  private static final JxInfo LONGDESC_INFO          = new JxInfo(3);
  private static final JxInfo STATUS_INFO            = new JxInfo(4);

  static {
    CATALOGNUM_INFO.setReadOnly(true);
    SHORTDESC_INFO.setReadOnly(true);
    LONGDESC_INFO.setReadOnly(true);
    LONGDESC_INFO.setField(1);
   }

  public JxInfo getCatalogNum_info() {
    return CATALOGNUM_INFO;
  }

  public JxInfo getShortDesc_info() {
    return SHORTDESC_INFO;
  }

  public JxInfo getLongDesc_info() {
    return LONGDESC_INFO;
  }

  public JxInfo getStatus_info() {
    // The table is looked up by name and set on the shared static descriptor on every call, so all
    // instances see whichever table was set last.
    STATUS_INFO.setTable(getEnumTable("ResourceStatus"));
    return STATUS_INFO;
  }

  public ResourceAnnouncementBean() {
    makeLink(new ResourceAnnouncement());
  }

  public String getCatalogNum() {
    return assoc_.catalogNum;
  }

  public void setCatalogNum(String arg) {
    assoc_.catalogNum = arg;
  }

  public String getShortDesc() {
    return assoc_.shortDesc;
  }

  public void setShortDesc(String arg) {
    assoc_.shortDesc = arg;
  }

  public String getLongDesc() {
    return assoc_.longDesc;
  }

  public void setLongDesc(String arg) {
    assoc_.longDesc = arg;
  }

  public ResourceStatusEnum getStatus() {
    return assoc_.status;
  }

  public void setStatus(ResourceStatusEnum arg) {
    assoc_.status = arg;
  }

  public void makeLink(Entry arg) {
    // The cast runs first, so linking any other Entry type throws ClassCastException before the
    // superclass is linked.
    assoc_ = (ResourceAnnouncement)arg;
    super.makeLink(arg);
  }

  public String _getDisplayName() {
    // StringBuffer appends a null field as the text "null"; catalog "A12" with short description
    // "Disk" gives "A12 Disk".
    return new StringBuffer()
      .append(getCatalogNum())
      .append(" ")
      .append(getShortDesc())
      .toString();
  }

  public ECFIcon _getDisplayIcon(boolean arg) {
    return getECFIcon("XMLDocument", arg);
  }

  public boolean can_delete() {
    return true;
  }
}
