/*
 * Defines five call statuses, each with a matching text marker. getCallStatusEnum looks for one of
 * these markers at the end of a comment, strips it off, and returns the shortened comment together
 * with the status the marker named. This lets a status travel inside free text.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class CallStatusEnum extends AbstractEnumeration {
   public static final CallStatusEnum COMPLETED = new CallStatusEnum(0);
   public static final CallStatusEnum ABORTED = new CallStatusEnum(1);
   public static final CallStatusEnum IN_PROGRESS = new CallStatusEnum(2);
   public static final CallStatusEnum BREAK = new CallStatusEnum(3);
   public static final CallStatusEnum VAR_CHANGED = new CallStatusEnum(4);

   /**
    * Each marker pairs with the constant of the same name above, and getCallStatusEnum tests them
    * in this order.
    */
   public static final String MARK_COMPLETED = "[mark_completed]";
   public static final String MARK_ABORTED = "[mark_aborted]";
   public static final String MARK_IN_PROGRESS = "[mark_in_progress]";
   public static final String MARK_BREAK = "[mark_break]";
   public static final String MARK_VAR_CHANGED = "[mark_var_changed]";

   private CallStatusEnum(int enumID) { super(enumID); }

   /**
    * Returns a two-element array: index 0 holds the comment as a String and index 1 the
    * CallStatusEnum. With a null comment, or no trailing marker, both inputs come back unchanged.
    * For example, "Line busy[mark_aborted]" gives {"Line busy", ABORTED}. Only the trailing marker
    * is removed; any earlier markers stay in the text.
    */
   public static Object[] getCallStatusEnum(String comment, CallStatusEnum callstatus) {
      if (comment != null) {
         if (comment.endsWith(MARK_COMPLETED)) {
            comment = comment.substring(0, comment.lastIndexOf(MARK_COMPLETED));
            callstatus = COMPLETED;
         } else if (comment.endsWith(MARK_ABORTED)) {
            comment = comment.substring(0, comment.lastIndexOf(MARK_ABORTED));
            callstatus = ABORTED;
         } else if (comment.endsWith(MARK_IN_PROGRESS)) {
            comment = comment.substring(0, comment.lastIndexOf(MARK_IN_PROGRESS));
            callstatus = IN_PROGRESS;
         } else if (comment.endsWith(MARK_BREAK)) {
            comment = comment.substring(0, comment.lastIndexOf(MARK_BREAK));
            callstatus = BREAK;
         } else if (comment.endsWith(MARK_VAR_CHANGED)) {
            comment = comment.substring(0, comment.lastIndexOf(MARK_VAR_CHANGED));
            callstatus = VAR_CHANGED;
         }
      }
      return new Object[] { comment, callstatus};
   }
}
