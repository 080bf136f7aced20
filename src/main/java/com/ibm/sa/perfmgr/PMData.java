/*
 * Entry holding the performance management settings: enabled flag, scheduled time, internal-error
 * flag and an info text. getDefaultPMTime picks a random early-morning time. getNextPMTime rolls
 * pmTime forward to the next occurrence of its time of day and stores the result back in pmTime.
 */
package com.ibm.sa.perfmgr;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Calendar;
import java.util.Date;

public class PMData extends AbstractEntry {
	public Boolean 	pmEnabled;
	public Date 	pmTime; 
	public Boolean 	ieEnabled;
	public String	pmInfo;

	public PMData() {}

	public PMData(Boolean pmEnabled, Date pmTime, Boolean ieEnabled) {
		this.pmEnabled 	= pmEnabled;
		this.pmTime 	= pmTime;
		this.ieEnabled 	= ieEnabled;
		this.pmInfo		= "For more information about performance management, please visit http://performance.example/pmweb";
	}
	
	/**
	 * 
	 * @return 2 or 3 a.m. + random(0, 59) minutes, moved to the next day until it is not in the past
	 */
	public static Date getDefaultPMTime() {
		Calendar cal = Calendar.getInstance();
		Date nowTime = cal.getTime();
		// HOUR is the 12-hour field. Setting AM_PM to AM afterwards makes the truncated 2 +
		// random*2, which is 2 or 3, a morning hour.
		cal.set(Calendar.HOUR, (int)(2 + Math.random() * 2));
		cal.set(Calendar.MINUTE, (int)(Math.random() * 60));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		
		Date nextPM = cal.getTime();
		while (nowTime.after(nextPM)) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			nextPM = cal.getTime();
		}
		return nextPM;
	}
	
	/**
	 * A null pmTime is replaced by a default. Otherwise the reference time is adjustedCurrentTime,
	 * or the local clock if that is null. Only a past pmTime changes: it keeps its time of day,
	 * takes the reference date, and gains one more day if still past. For example, pmTime day 1
	 * 02:30 with now day 5 10:00 gives day 6 02:30.
	 */
	public Date getNextPMTime(Date adjustedCurrentTime) {
		if (pmTime == null) {
			pmTime = getDefaultPMTime();
		} else {
			Calendar c = Calendar.getInstance();
			if (adjustedCurrentTime != null) {
				c.setTime(adjustedCurrentTime);
				System.out.println("PMData.getNextPMTime.adjustedCurrentTime = " + adjustedCurrentTime);
			}
			Date nowTime = c.getTime();
			if (nowTime.after(pmTime)) {
				Calendar pmCal = Calendar.getInstance();
				pmCal.setTime(pmTime);
				pmCal.set(Calendar.YEAR, c.get(Calendar.YEAR));
				pmCal.set(Calendar.MONTH, c.get(Calendar.MONTH));
				pmCal.set(Calendar.DATE, c.get(Calendar.DATE));
				pmTime = pmCal.getTime();
				if (nowTime.after(pmTime)) {
					pmCal.add(Calendar.DATE, 1);
					pmTime = pmCal.getTime();
				}
			}
		}
		return pmTime;
	}

	/**
	 * Replaces pmTime with a fresh random default and leaves the other fields unchanged.
	 */
	public void newFrom() {
		pmTime = PMData.getDefaultPMTime();
	}
}
