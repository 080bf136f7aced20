/*
 * PMRBean exposes one linked PMR as bean properties. Each getter and setter reads or writes the
 * PMR's public fields directly, and a matching _info getter returns a static JxInfo with that
 * property's metadata. makeLink must bind a PMR before any accessor is used; the no-argument
 * constructor does this with a fresh pending PMR. The display name and icon are built from the id,
 * description, status and special-handling flag.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.AbstractEnumeration;

import java.util.Date;

public class PMRBean extends AbstractBean
{
  /**
   * PMRTableBean.getValues uses this as the name of the Folder that the table query reads.
   */
  static public transient String folderName = "PMRs";

  /**
   * Each property has one static JxInfo that every PMRBean shares, so any change to one affects
   * all beans. The constructor numbers are distinct across properties.
   */
  private static final JxInfo TIMESTAMP_INFO     = new JxInfo(1);
  private static final JxInfo PMRNO_INFO     = new JxInfo(2);
  private static final JxInfo STATUS_INFO        = new JxInfo(3);
  private static final JxInfo ERRORNO_INFO       = new JxInfo(4);
  private static final JxInfo DESC_INFO    = new JxInfo(5);
  private static final JxInfo RESOURCE_INFO      = new JxInfo(6);
  private static final JxInfo DUPCOUNT_INFO      = new JxInfo(7);
  private static final JxInfo LASTOCCURANCE_INFO = new JxInfo(8);
  private static final JxInfo ERROR_DETAILS_INFO = new JxInfo(9);
  private static final JxInfo STATUS_DETAILS_INFO = new JxInfo(10);
  private static final JxInfo WHEN_STATUS_CHECKED_INFO = new JxInfo(11);
  private static final JxInfo ERRCLASS_INFO      = new JxInfo(14);
  private static final JxInfo NTYPE_INFO      = new JxInfo(15);
  private static final JxInfo NSERIAL_INFO      = new JxInfo(16);
  private static final JxInfo NMODEL_INFO      = new JxInfo(17);
  private static final JxInfo CTYPE_INFO      = new JxInfo(18);
  private static final JxInfo CSERIAL_INFO      = new JxInfo(19);
  private static final JxInfo CMODEL_INFO      = new JxInfo(20);
  private static final JxInfo PARTITION_INFO      = new JxInfo(21);
  private static final JxInfo PARTITIONNAME_INFO      = new JxInfo(22);
  private static final JxInfo SPECIALHANDLING_INFO = new JxInfo(23);
  private static final JxInfo COUNTRYCODE_INFO = new JxInfo(24);
  private static final JxInfo BRANCHNUM_INFO = new JxInfo(25);
  private static final JxInfo SDRPROBLEMNUMBER_INFO = new JxInfo(26);

  /**
   * Every accessor dereferences this, so it must be set by makeLink before use.
   */
  protected PMR assoc_;
  
  /**
   * Runs once at class load. The timestamp and last-occurrence infos get one field setting, the
   * two detail texts another, and status is marked required.
   */
  static
  {
    TIMESTAMP_INFO.setReadOnly(true);
    TIMESTAMP_INFO.setField(2);
    LASTOCCURANCE_INFO.setReadOnly(true);
    LASTOCCURANCE_INFO.setField(2);
    ERROR_DETAILS_INFO.setField(1);
    STATUS_DETAILS_INFO.setField(1);
    STATUS_INFO.setRequired(true);
    ERRORNO_INFO.setFinal(true);
    WHEN_STATUS_CHECKED_INFO.setReadOnly(true);
    SPECIALHANDLING_INFO.setReadOnly(true);
    COUNTRYCODE_INFO.setReadOnly(true);
    BRANCHNUM_INFO.setReadOnly(true);
    SDRPROBLEMNUMBER_INFO.setReadOnly(true);
  }

  /**
   * The current time serves as both timestamp and last occurrence. The status is PENDING, the
   * duplicate count is 0, and the strings are empty.
   */
  public PMRBean()
  {
    Date ts = new Date();
    makeLink(new PMR(ts, "","", PMRStatusEnum.PENDING,
                   "","","","","",
                   ts, new Integer(0), ""));
  }

  /**
   * With a null PMR or status, or an unmatched status, the result is the plain "pmr" icon with no
   * prefix. Otherwise the name is the prefix plus the status name; for example, a special OPENED
   * PMR gives "spec_open_pmr".
   */
  public ECFIcon _getDisplayIcon(boolean opened)
  {
    if(assoc_ == null || getStatus() == null)
      return (getECFIcon("pmr", opened));
    String iconPrefix = (assoc_.isSpecial())? "spec_": "";
    AbstractEnumeration aenum = getStatus();
    if(aenum.equals(PMRStatusEnum.PENDING))
      return (getECFIcon(iconPrefix + "pending_pmr", opened));
    if(aenum.equals(PMRStatusEnum.OPENED))
      return (getECFIcon(iconPrefix + "open_pmr", opened));
    if(aenum.equals(PMRStatusEnum.CLOSED))
      return (getECFIcon(iconPrefix + "closed_pmr", opened));
    if(aenum.equals(PMRStatusEnum.HELD))
      return (getECFIcon(iconPrefix + "held_pmr", opened));
    if(aenum.equals(PMRStatusEnum.DUP))
      return (getECFIcon(iconPrefix + "dup_pmr", opened));
    if(aenum.equals(PMRStatusEnum.FAILED))
      return (getECFIcon(iconPrefix + "failed_pmr", opened));
    else
      return (getECFIcon("pmr", opened));
  }

  /**
   * An id of "E1" and a description of "Disk" give "E1 Disk". A null id gives just "Disk", and
   * both null give "". Unlike the icon method, this one does not check assoc_ for null.
   */
  public String _getDisplayName()
  {
    String s = "";
    if(assoc_.id != null)
      s = assoc_.id;
    if(assoc_.desc != null)
    {
      if(!s.equals(""))
        s = s + " ";
      s = s + assoc_.desc;
    }
    return (s);
  }

  public boolean can_delete()
  {
    return (true);
  }

  public String getBranchNum()
  {
    return assoc_.branchNum;
  }

  public JxInfo getBranchNum_info()
  {
    return BRANCHNUM_INFO;
  }

  public String getCModel()
  {
    return assoc_.cModel;
  }

  public JxInfo getCModel_info()
  {
    return CMODEL_INFO;
  }

  public String getCSerial()
  {
    return assoc_.cSerial;
  }

  public JxInfo getCSerial_info()
  {
    return CSERIAL_INFO;
  }

  public String getCType()
  {
    return assoc_.cType;
  }

  public JxInfo getCType_info()
  {
    return CTYPE_INFO;
  }

  public String getCountryCode()
  {
    return assoc_.countryCode;
  }

  public JxInfo getCountryCode_info()
  {
    return COUNTRYCODE_INFO;
  }

  public String getDesc()
  {
    return assoc_.desc;
  }

  public JxInfo getDesc_info()
  {
    return DESC_INFO;
  }

  public int getDupCount()
  {
    return(assoc_.dupCount == null? 0: assoc_.dupCount.intValue());
  }

  public JxInfo getDupCount_info()
  {
    return DUPCOUNT_INFO;
  }

  public String getErrClass()
  {
    return assoc_.errClass;
  }

  public JxInfo getErrClass_info()
  {
    return ERRCLASS_INFO;
  }

  public String getErrorDetails()
  {
    return(assoc_.errorDetails);
  }

  public JxInfo getErrorDetails_info()
  {
    return ERROR_DETAILS_INFO;
  }

  /**
   * The error number is stored in the Incident id, so changing it also changes the display name.
   */
  public String getErrorNo()
  {
    return(assoc_.id);
  }

  public JxInfo getErrorNo_info()
  {
    return ERRORNO_INFO;
  }

  public Date getLastOccurrence()
  {
    return assoc_.lastOccurrence;
  }

  public JxInfo getLastOccurrence_info()
  {
    return LASTOCCURANCE_INFO;
  }

  public String getNModel()
  {
    return assoc_.nModel;
  }

  public JxInfo getNModel_info()
  {
    return NMODEL_INFO;
  }

  public String getNSerial()
  {
    return assoc_.nSerial;
  }

  public JxInfo getNSerial_info()
  {
    return NSERIAL_INFO;
  }

  public String getNType()
  {
    return assoc_.nType;
  }

  public JxInfo getNType_info()
  {
    return NTYPE_INFO;
  }

  public String getPMRNo()
  {
    return assoc_.pmrNo;
  }
  public JxInfo getPMRNo_info()
  {
    return PMRNO_INFO;
  }

  public String getPartition()
  {
  	return assoc_.partition;
  }
  
  public String getPartitionName()
  {
  	return assoc_.partitionName;
  }
  public JxInfo getPartitionName_info()
  {
  	return PARTITIONNAME_INFO;
  }
  
  public JxInfo getPartition_info()
  {
  	return PARTITION_INFO;
  }
  
  public String getResource()
  {
    return assoc_.resource;
  }

  public JxInfo getResource_info()
  {
    return RESOURCE_INFO;
  }

  public String getSdrProblemNumber()
  {
    return assoc_.sdrProblemNumber;
  }

  public JxInfo getSdrProblemNumber_info()
  {
    return SDRPROBLEMNUMBER_INFO;
  }

  public String getSpecialHandling()
  {
    return assoc_.specialHandling;
  }

  public JxInfo getSpecialHandling_info()
  {
    return SPECIALHANDLING_INFO;
  }

  public PMRStatusEnum getStatus()
  {
    return assoc_.status;
  }

  public String getStatusDetails()
  {
    return(assoc_.statusDetails);
  }

  public JxInfo getStatusDetails_info()
  {
    return STATUS_DETAILS_INFO;
  }
  
  /**
   * On each call, it refreshes the shared STATUS_INFO with the "PMRStatus" enum table before
   * returning it.
   */
  public JxInfo getStatus_info()
  {
    STATUS_INFO.setTable(getEnumTable("PMRStatus"));
    return(STATUS_INFO);
  }

  public Date getTimestamp()
  {
    return assoc_.timestamp;
  }

  public JxInfo getTimestamp_info()
  {
    return TIMESTAMP_INFO;
  }

  public Date getWhenStatusChecked()
  {
    return assoc_.whenStatusChecked;
  }

  public JxInfo getWhenStatusChecked_info()
  {
    return WHEN_STATUS_CHECKED_INFO;
  }

  public boolean leaf()
  {
    return (true);
  }

  /**
   * The cast runs first, so an entry that is not a PMR throws ClassCastException and leaves assoc_
   * unchanged.
   */
  public void makeLink(Entry e)
  {
    assoc_ = (PMR)e;
    super.makeLink(e);
  }

  /**
   * The setters assign with no checks; the read-only and final flags exist only in the JxInfo
   * metadata.
   */
  public void setBranchNum(String v)
  {
    assoc_.branchNum = v;
  }

  public void setCModel(String v)
  {
    assoc_.cModel = v;
  }

  public void setCSerial(String v)
  {
    assoc_.cSerial = v;
  }

  public void setCType(String v)
  {
    assoc_.cType = v;
  }

  public void setCountryCode(String v)
  {
    assoc_.countryCode = v;
  }

  public void setDesc(String v)
  {
    assoc_.desc = v;
  }

  /**
   * Always stores a boxed value, so getDupCount's null branch is no longer reached after this.
   */
  public void setDupCount(int v)
  {
    assoc_.dupCount = new Integer(v);
  }

  public void setErrorDetails(String v)
  {
    assoc_.errorDetails = v;
  }

  public void setErrorNo(String v)
  {
    assoc_.id = v;
  }

  public void setLastOccurrence(Date v)
  {
    assoc_.lastOccurrence = v;
  }

  public void setNModel(String v)
  {
    assoc_.nModel = v;
  }

  public void setNSerial(String v)
  {
    assoc_.nSerial = v;
  }

  public void setNType(String v)
  {
    assoc_.nType = v;
  }

  public void setPMRNo(String v)
  {
    assoc_.pmrNo = v;
  }

  public void setPartition(String v)
  {
    assoc_.partition = v;
  }

  public void setPartitionName(String v)
  {
    assoc_.partitionName = v;
  }

  public void setResource(String v)
  {
    assoc_.resource = v;
  }

  public void setSdrProblemNumber(String v)
  {
    assoc_.sdrProblemNumber = v;
  }

  public void setSpecialHandling(String v)
  {
    assoc_.specialHandling = v;
  }
  /**
   * The new status decides the icon the next time _getDisplayIcon runs.
   */
  public void setStatus(PMRStatusEnum v)

  {
    assoc_.status = v;
  }

  public void setStatusDetails(String v)
  {
    assoc_.statusDetails = v;
  }

  public void setTimestamp(Date v)
  {
    assoc_.timestamp = v;
  }

  public void setWhenStatusChecked(Date date)
  {
    assoc_.whenStatusChecked = date;
  }

}
