/*
 * A PMR is an Incident record that adds a lifecycle status, a PMR number, error and status
 * details, a duplicate count and node and cluster type, serial and model fields, plus partition
 * data, a special-handling flag and a retry counter. The constructors chain: the twelve-argument
 * form calls the Incident constructor and blanks the node fields, and the wider forms delegate to
 * it and then overwrite fields. repair replaces null strings with empty ones before use, and the
 * static helpers turn date text into Date or null.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.Incident;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sas.catcher.CatcherTaskManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PMR extends Incident
{
    /**
     * Its pattern matches the text that Date.toString produces. SimpleDateFormat keeps mutable
     * parse state, so every use of this shared instance is synchronized.
     */
    private static final SimpleDateFormat FORMATTER =
            new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");

    public PMRStatusEnum status;
    public String pmrNo;
    public String countryCode;
    public String branchNum;
    public String sdrProblemNumber;
    public String errorDetails;
    public String statusDetails;
    /**
     * May be null; PMRBean.getDupCount reads null as 0.
     */
    public Integer dupCount;
    public Date lastOccurrence;
    public Date whenStatusChecked;

    public String nType;
    public String nSerial;
    public String nModel;
    public String cType;
    public String cSerial;
    public String cModel;

    public String partition;
    public String partitionName;

    public String specialHandling;
    public String refcode;

    /**
     * Stays null until getRetryCount, incRetryCount or repair sets it to 0.
     */
    public Integer retryCount;




    public PMR()
    {
    }

    /**
     * errClass is the last parameter here but is passed fourth to Incident. Node fields become
     * empty strings; the cluster, partition, special-handling, refcode and whenStatusChecked
     * fields stay null.
     */
    public PMR(Date ts, String resource, String desc, PMRStatusEnum status,
                        String id, String label, String pmrNo,
                        String error, String extendedStatus,
                        Date lastOccurance, Integer dupCount,
                        String errClass
                        )
    {
        super(ts, resource, desc, errClass,
              id, label);
        this.status = status;
        this.errorDetails = error;
        this.statusDetails = extendedStatus;
        this.pmrNo = pmrNo;
        this.lastOccurrence = lastOccurance;
        this.dupCount = dupCount;
        setModelTypeSerial("","","");
    }

    /**
     * Delegates first, then replaces the empty node fields set there with the given values.
     */
    public PMR(Date ts, String resource, String desc, PMRStatusEnum status,
                        String id, String label, String pmrNo,
                        String error, String extendedStatus,
                        Date lastOccurance, Integer dupCount,
                        String errClass,
                        String nType, String nSerial, String nModel
                        )
    {
      this(ts, resource, desc, status,
           id, label, pmrNo, error, extendedStatus,
           lastOccurance, dupCount, errClass);
      setModelTypeSerial(nType, nSerial, nModel);
    }

    /**
     * After delegating, it fills every optional field. Values are assigned as given, so nulls stay
     * null until repair runs.
     */
    public PMR(Date ts, String resource, String desc, PMRStatusEnum status,
                        String id, String label, String pmrNo,
                        String error, String extendedStatus,
                        Date lastOccurance, Integer dupCount,
                        String errClass,
                        String nType, String nSerial, String nModel,
                        String cType, String cSerial, String cModel,
                        String partition, String partitionName,
                        String specialHandling, String refcode
                        )
    {
      this(ts, resource, desc, status,
           id, label, pmrNo, error, extendedStatus,
           lastOccurance, dupCount, errClass);
      setModelTypeSerial(nType, nSerial, nModel);
      setClusterInfo(cType, cSerial, cModel);
      this.partition = partition;
      this.partitionName = partitionName;
      this.specialHandling = specialHandling;
      this.refcode = refcode;
    }

    public PMR(Date ts, String resource, String desc, PMRStatusEnum status,
                        String id, String label, String pmrNo,
                        String error, String extendedStatus,
                        Date lastOccurance, Integer dupCount,
                        Date whenStatusChecked, 
                        String errClass
                        )
    {
      this(ts, resource, desc, status,
           id, label, pmrNo, error, extendedStatus,
           lastOccurance, dupCount, errClass);
      setModelTypeSerial("","","");

       this.whenStatusChecked = whenStatusChecked;
    }

    /**
     * Chains through the whenStatusChecked form, so the check date is kept and the node fields are
     * then overwritten.
     */
    public PMR(Date ts, String resource, String desc, PMRStatusEnum status,
                        String id, String label, String pmrNo,
                        String error, String extendedStatus,
                        Date lastOccurance, Integer dupCount,
                        Date whenStatusChecked, 
                        String errClass,
                        String nType, String nSerial, String nModel
                        )
    {
      this(ts, resource, desc, status,
           id, label, pmrNo, error, extendedStatus,
           lastOccurance, dupCount, whenStatusChecked, errClass);
      setModelTypeSerial(nType, nSerial, nModel);
    }

    /**
     * A read can also write the field: a null count becomes 0 before it is returned.
     */
    public int getRetryCount()
    {
      if (retryCount==null)
        retryCount = new Integer(0);
      return retryCount.intValue();
    }

    /**
     * Builds a new boxed value each time. For example, null becomes 0 and then 1.
     */
    public void incRetryCount()
    {
      if (retryCount==null)
        retryCount = new Integer(0);
      this.retryCount = new Integer(retryCount.intValue() + 1);
    }

    /**
     * Only a value that trims to exactly "1" counts, so " 1 " is true, while null, "" or "01" are
     * false. PMRBean uses this to choose a "spec_" icon.
     */
    public boolean isSpecial()
    {
      if (specialHandling != null && 
          specialHandling.trim().equals("1"))
        return true;
      return false;
    }

    /**
     * parse with a ParsePosition returns null on a mismatch instead of throwing. Text after the
     * matched date is ignored. A null string throws inside the parse, and the catch turns that
     * into null.
     */
    public static Date parseDiagDate(String dateStr)
    {
      try
      {
        synchronized (FORMATTER)
        {
          return FORMATTER.parse(dateStr, new ParsePosition(0));
        }
      }
      catch(Exception xcp)
      {
        return null;
      }
    }

    /**
     * Builds a new formatter on each call, so no lock is needed. A bad pattern throws
     * IllegalArgumentException, which is also returned as null.
     */
    public static Date parseDiagDate(String dateStr, String format)
    {
      try
      {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(dateStr, new ParsePosition(0));
      }
      catch(Exception xcp)
      {
        return null;
      }
    }

    /**
     * Runs the Incident repair first, then sets the string fields and the retry count to non-null
     * defaults. status, pmrNo, countryCode, branchNum, sdrProblemNumber, errorDetails,
     * statusDetails, dupCount and the dates are left as they are.
     */
    public Entry repair()
    {
      super.repair();
      if (this.resource == null)
        this.resource = "";
      if (this.desc == null)
        this.desc = "";
      if (this.errClass == null)
        this.errClass = "";
      if (this.nType == null)
        this.nType = "";
      if (this.nSerial == null)
        this.nSerial = "";
      if (this.nModel == null)
        this.nModel = "";
      if (this.cType == null)
        this.cType = "";
      if (this.cSerial == null)
        this.cSerial = "";
      if (this.cModel == null)
        this.cModel = "";
      if (this.partition == null)
        this.partition = "";
      if (this.partitionName == null)
        this.partitionName = "";
      if (this.specialHandling == null)
        this.specialHandling = "";
      if (this.refcode == null)
        this.refcode = "";
      if (this.retryCount == null)
        this.retryCount = new Integer(0);
      return this;
    }

    /**
     * The test is strictly greater than. With a maximum of 3, a count of 3 returns false and a
     * count of 4 returns true.
     */
    public boolean retryCountExceeded(CatcherTaskManager tmgr)
    {
      int maxRetries = tmgr.getMaxRetries();
      if (getRetryCount()  > maxRetries)
        return true;
      return false;
    }

    /**
     * Assigns as given, with no null handling; repair does that later.
     */
    public void setClusterInfo(String cType, String cSerial, String cModel)
    {
          this.cType = cType;
          this.cSerial = cSerial;
          this.cModel = cModel;
    }

    public void setModelTypeSerial(String nType, String nSerial, String nModel)
    {
          this.nType = nType;
          this.nSerial = nSerial;
          this.nModel = nModel;
    }

    public void setPartition(String partition)
    {
	this.partition = partition;
    }

    public void setPartitionName(String partitionName)
    {
	this.partitionName = partitionName;
    }

    public void setSpecialHandling(String specialHandling)
    {
	this.specialHandling = specialHandling;
    }
}
