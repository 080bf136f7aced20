/*
 * Entry for an error id with an action, a count and a span split into days, hours and minutes. The
 * numeric fields are nullable Integers, and the int constructor boxes its arguments and delegates
 * to the Integer one.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class Threshold extends AbstractEntry {

  public String errorID;
  public ThresholdActionEnum action;
  public Integer count;
  public Integer days;
  public Integer hours;
  public Integer minutes;

  public Threshold() {}

  public Threshold(String _errorID, ThresholdActionEnum _action, 
		   int _count,
		   int _days, int _hours, int _minutes) {
    this(_errorID, _action, 
	 new Integer(_count), new Integer(_days), new Integer(_hours), new Integer(_minutes));
  }

  public Threshold(String _errorID, ThresholdActionEnum _action, 
		   Integer _count,
		   Integer _days, Integer _hours, Integer _minutes) {
    errorID = _errorID;
    action = _action;
    count = _count;
    days = _days;
    hours = _hours;
    minutes = _minutes;
  }
}
