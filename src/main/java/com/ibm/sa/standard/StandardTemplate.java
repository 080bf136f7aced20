/*
 * Holds the stored settings of a license-bound monitoring template: the inherited license fields
 * plus flags, intervals and captured outputs for health check, error log, diagnostics and VPD
 * monitoring. The full constructor converts the VPD and microcode output strings to byte arrays
 * with VPD.stringToByteArray and starts the bookkeeping fields at zero values. repair() fills in a
 * missing auto-EED flag after the superclass repair has run.
 */
package com.ibm.sa.standard;

import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.psa.VPD;

import java.util.Date;

public class StandardTemplate extends License {

  public Boolean hcEnabled;
  public Interval healthCheckInterval;
  public Long healthCheckDelayInMinutes;
  public Boolean errEnabled;
  public Boolean diagEnabled;
  Boolean diagDefault;
  public Interval diagInterval;
  public Date diagLastModTime;
  public Boolean vpdEnabled;
  private Boolean vpdDefault;
  public Interval vpdInterval;
  public byte[] vpdOutput;
  public byte[] microCodeOutput;
  public Integer lastSeqNo;
  public Date startDate;
  public Boolean enableAutoEed;

  public StandardTemplate() {
  }
  
  public StandardTemplate(Date expiry, String license,
      LicenseStatusEnum status, String comment, Boolean hcEnabled,
      Boolean errEnabled, Boolean diagEnabled, Boolean diagDefault,
      Interval diagInterval, Boolean vpdEnabled, Boolean vpdDefault,
      Interval vpdInterval, String vpdOutputString, String microCodeOutputString, Interval healthCheckInterval,
      Long healthCheckDelayInMinutes, Boolean enableAutoEed) {
    super(expiry, license, status, comment);
    this.hcEnabled = hcEnabled;
    this.errEnabled = errEnabled;
    this.diagEnabled = diagEnabled;
    this.diagDefault = diagDefault;
    this.diagInterval = diagInterval;
    this.vpdEnabled = vpdEnabled;
    this.vpdDefault = vpdDefault;
    this.vpdInterval = vpdInterval;
    // A null output string leaves the byte array null; StandardTemplateBean.getMicroCodeOutput
    // reads a null microcode array as a single space.
    if (vpdOutputString != null)
      this.vpdOutput = VPD.stringToByteArray(vpdOutputString);
    if (microCodeOutputString != null)
      this.microCodeOutput = VPD.stringToByteArray(microCodeOutputString);
    // These bookkeeping fields are not constructor parameters; they start at the epoch and zero
    // rather than null.
    this.diagLastModTime = new Date(0);
    this.lastSeqNo = new Integer(0);
    this.startDate = new Date(0);
    this.healthCheckInterval = healthCheckInterval;
    this.healthCheckDelayInMinutes = healthCheckDelayInMinutes;
    this.enableAutoEed = enableAutoEed;
  }

  /**
   * A null enableAutoEed is read as enabled and set to TRUE. No other field is given a default
   * here.
   */
  public Entry repair() {
    super.repair();
    if (enableAutoEed == null)
      enableAutoEed = Boolean.TRUE;
    return this;
  }

}
