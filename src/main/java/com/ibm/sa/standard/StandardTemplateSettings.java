/*
 * Holds an error lease value and diagnostic and VPD intervals, set only through the three-argument
 * constructor; the intervals are private and have no accessors here.
 */
package com.ibm.sa.standard;

import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.komo.entry.AbstractEntry;

public class StandardTemplateSettings extends AbstractEntry {
  public Long errLease;
  private Interval diagInterval;
  private Interval vpdInterval;

  public StandardTemplateSettings() {

  }

  public StandardTemplateSettings(
      Long errLease, Interval diagInterval, Interval vpdInterval) {
    this.errLease = errLease;
    this.diagInterval = diagInterval;
    this.vpdInterval = vpdInterval;
  }
}
