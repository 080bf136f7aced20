/*
 * Four-value enumeration with ids 0 to 3, used as a Threshold's action; the private constructor
 * prevents other values, and ThresholdBean defaults to IGNORE.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

/**
 * Pending, held, ignore, duplicate
 */

public class ThresholdActionEnum extends AbstractEnumeration {

  public static final ThresholdActionEnum PENDING      = new ThresholdActionEnum(0);
  public static final ThresholdActionEnum HELD         = new ThresholdActionEnum(1);
  public static final ThresholdActionEnum IGNORE       = new ThresholdActionEnum(2);
  public static final ThresholdActionEnum DUP          = new ThresholdActionEnum(3);

  private ThresholdActionEnum(int arg) { super(arg); }
}
