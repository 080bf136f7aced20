/*
 * A fixed set of five call reasons with IDs 0 to 4. The private constructor stops any other
 * instances from being made.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class CallReasonEnum extends AbstractEnumeration {
   public static final CallReasonEnum HEALTH = new CallReasonEnum(0);
   public static final CallReasonEnum TEST = new CallReasonEnum(1);
   public static final CallReasonEnum PMR = new CallReasonEnum(2);
   public static final CallReasonEnum LICENSE = new CallReasonEnum(3);
   public static final CallReasonEnum CANCEL = new CallReasonEnum(4);

   private CallReasonEnum(int enumID) { super(enumID); }
}
