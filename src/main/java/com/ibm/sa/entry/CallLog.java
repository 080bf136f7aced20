/*
 * Records one call: its start and end times, inbound and outbound counts, attempt number, reason,
 * status, error details and the baud rate as text. The full constructor boxes the int counts into
 * Integer fields, so an instance built with the no-arg constructor leaves them null.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.io.Serializable;
import java.util.Date;

public class CallLog extends AbstractEntry {
   public Date startTime;
   public Date endTime;
   public Integer inCount;
   public Integer outCount;
   public Integer attempt;
   public CallReasonEnum reason;
   public CallStatusEnum status;
   public Serializable errorDetails;

   public String Baud;

   public CallLog() {}

   public CallLog(Date startTime, Date endTime, int inCount, int outCount, int attempt, CallReasonEnum reason, CallStatusEnum status, Serializable errorDetails, String baud) {
      this.startTime = startTime;
      this.endTime = endTime;
      this.inCount = new Integer(inCount);
      this.outCount = new Integer(outCount);
      this.attempt = new Integer(attempt);
      this.reason = reason;
      this.status = status;
      this.errorDetails = errorDetails;

      this.Baud = baud;
   }
}
