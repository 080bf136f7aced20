package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

/**
* An ErrptMonitor entry.
*/
public class ErrptMonitor extends AbstractEntry {

  public Integer lastSeqNo;//last errpt sequence number seen
  public Integer lastDate;
  public Date    startDate;//start date for the errpt run
}
