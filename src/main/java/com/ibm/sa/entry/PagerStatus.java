/*
 * PagerStatus holds a call status and free-text details; the no-argument constructor leaves both
 * null.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class PagerStatus extends AbstractEntry
{
  public CallStatusEnum status;
  public String details;

  public PagerStatus()
  {
  }
  public PagerStatus(CallStatusEnum status, String details)
  {
    this.status = status;
    this.details = details;
  }
}
