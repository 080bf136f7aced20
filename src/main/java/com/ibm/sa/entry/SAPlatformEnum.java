/*
 * Two-value enumeration with ids 0 and 1; the private constructor stops other classes from adding
 * values.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

/**
 * HSCLinuxI386, AIX
 *
 */

public class SAPlatformEnum extends AbstractEnumeration {

  public static final SAPlatformEnum HSCLINUXI386 = new SAPlatformEnum(0);
  public static final SAPlatformEnum AIX             = new SAPlatformEnum(1);

  private SAPlatformEnum(int arg) { super(arg); }
}
