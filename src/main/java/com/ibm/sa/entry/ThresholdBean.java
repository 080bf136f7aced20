/*
 * Edits a Threshold entry through bean properties. Constructors link an entry via makeLink, the
 * int getters read its Integer fields as zero when null, and the setters box values back. duration
 * combines days, hours and minutes into one span. Source and overrides stay on the bean, while the
 * three fd properties return fixed text and drop writes. Descriptors are static and shared by all
 * instances.
 */
package com.ibm.sa.entry;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class ThresholdBean extends AbstractBean {

  /**
   * Kept only on the bean and not stored in the Threshold, so makeLink leaves them untouched.
   */
  private String source_ = "";
  private String overrides_ = "";

  private static final JxInfo SOURCE_INFO    = new JxInfo(1);
  private static final JxInfo OVERRIDES_INFO = new JxInfo(2);
  private static final JxInfo ERRORID_INFO   = new JxInfo(3, true);
  private static final JxInfo ACTION_INFO    = new JxInfo(4, true);
  static {
    SOURCE_INFO.setReadOnly(true);
    OVERRIDES_INFO.setReadOnly(true);
  }
  private static final JxInfo COUNT_INFO     = new JxInfo(15);
  private static final JxInfo DAYS_INFO      = new JxInfo(16);
  private static final JxInfo HOURS_INFO     = new JxInfo(17);
  private static final JxInfo MINUTES_INFO   = new JxInfo(18);
  private static final JxInfo FDTYPE_INFO    = new JxInfo(9);
  private static final JxInfo FDSERIAL_INFO  = new JxInfo(10);
  private static final JxInfo FDMODEL_INFO   = new JxInfo(11);
  
  protected Threshold assoc_;

  public ThresholdBean() {
    // Default entry: empty error id, IGNORE, count 1, one day, and zero hours and minutes, so
    // duration() covers 1440 minutes.
    this(new Threshold("", ThresholdActionEnum.IGNORE, 1, 1, 0, 0));
  }

  public ThresholdBean(Threshold arg) {
    makeLink(arg);
  }

  public ECFIcon _getDisplayIcon(boolean arg) {
    return getECFIcon("threshold", arg);
  }

  public String _getDisplayName() {
    StringBuffer ret = new StringBuffer();
    ret.append(getErrorID());
    ret.append(' ');
    try {
      // Any lookup failure is swallowed, leaving just the error id and a trailing space.
      ret.append(EnumTable.lookup(getESpace(), getAction()));
    } catch (Exception e) {
    }
    return ret.toString();
  }

  public boolean can_delete() {
    return true;
  }

  /** Duration in milliseconds */
  public long duration() {
    // Minutes are summed first: 1 day, 2 hours and 30 minutes gives 30 + 60 * (2 + 24 * 1) = 1590
    // minutes, then multiplied by ONE_MINUTE.
    return SaDateTime.ONE_MINUTE * (getMinutes() + 60 * (getHours() + 24 * getDays()));
  }

  public ThresholdActionEnum getAction() {
    return assoc_.action;
  }

  public JxInfo getAction_info() {
    // Resolved by name and set on the shared static descriptor at each call.
    ACTION_INFO.setTable(getEnumTable("ThresholdFilterActions"));
    return ACTION_INFO;
  }

  public int getCount() {
    // A null count reads as 0; days, hours and minutes follow the same rule.
    return assoc_.count == null ? 0 : assoc_.count.intValue();
  }
  public JxInfo getCount_info() {
    return COUNT_INFO;
  }

  public int getDays() {
    return assoc_.days == null ? 0 : assoc_.days.intValue();
  }
  public JxInfo getDays_info() {
    return DAYS_INFO;
  }

  public String getErrorID() {
    return assoc_.errorID;
  }
  public JxInfo getErrorID_info() {
    return ERRORID_INFO;
  }

  public String getFdModel() {
    return "***";
  }
  public JxInfo getFdModel_info() {
    return FDMODEL_INFO;
  }

  public String getFdSerial() {
    return "*****";
  }
  public JxInfo getFdSerial_info() {
    return FDSERIAL_INFO;
  }

  public String getFdType() {
    return "****";
  }
  public JxInfo getFdType_info() {
    return FDTYPE_INFO;
  }

  public int getHours() {
    return assoc_.hours == null ? 0 : assoc_.hours.intValue();
  }
  public JxInfo getHours_info() {
    return HOURS_INFO;
  }

  public int getMinutes() {
    return assoc_.minutes == null ? 0 : assoc_.minutes.intValue();
  }
  public JxInfo getMinutes_info() {
    return MINUTES_INFO;
  }

  public String getOverrides() {
    return overrides_;
  }
  public JxInfo getOverrides_info() {
    return OVERRIDES_INFO;
  }

  public String getSource() {
    return source_;
  }
  public JxInfo getSource_info() {
    return SOURCE_INFO;
  }

  public boolean leaf() {
    return true;
  }

  public void makeLink(Entry arg) {
    assoc_ = (Threshold)arg;
    super.makeLink(arg);
  }

  public void setAction(ThresholdActionEnum arg) {
    assoc_.action = arg;
  }

  public void setCount(int arg) {
    assoc_.count = new Integer(arg);
  }

  public void setDays(int arg) {
    assoc_.days = new Integer(arg);
  }

  public void setErrorID(String arg) {
    // Strips one hex prefix, so "0x1A2B" is stored as "1A2B"; a null argument throws
    // NullPointerException.
    if (arg.startsWith("0X") || arg.startsWith("0x")) {
      arg = arg.substring(2);
    }
    assoc_.errorID = arg;
  }

  public void setFdModel(String arg) {
  }

  public void setFdSerial(String arg) {
  }

  public void setFdType(String arg) {
  }

  public void setHours(int arg) {
    assoc_.hours = new Integer(arg);
  }

  public void setMinutes(int arg) {
    assoc_.minutes = new Integer(arg);
  }

  public void setOverrides(String arg) {
    overrides_ = arg;
  }

  public void setSource(String arg) {
    source_ = arg;
  }
}
