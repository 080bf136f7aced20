/*
 * Two-value enumeration S1 and S2 with ids 0 and 1; no other values can be constructed outside the
 * class.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class StopBitsEnum extends AbstractEnumeration {
  public static final StopBitsEnum S1 = new StopBitsEnum(0);
  public static final StopBitsEnum S2 = new StopBitsEnum(1);

  private StopBitsEnum(int arg) { super(arg); }
}
