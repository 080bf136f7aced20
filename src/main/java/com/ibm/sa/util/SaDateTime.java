package com.ibm.sa.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * formal name <code>System Agent Date and Time</code><br>
 * This class can format and parse the timeStamps for the System Agent: convert a given date into a formated string and back.
 * All SA specific conversions of timeStamps should be done through this class.
 * Try to do any more ore less standard date conversions with the java.util.Date stuff.
 * The SA timeStamp format is: yyyy-MM-dd HH:mm:ss<br>
 * default timezone is the ver local one, this normally is the one managed by the UNIX system. So normally the SA clock is your
 * computers clock (taking into account the daylight-saving switch). For more details on the timezone, check getTimeZoneCode().
 *
 */
public class SaDateTime {
	
	public static final long ONE_SECOND = 1000L;
	public static final long ONE_MINUTE = 60000L;
	public static final long ONE_HOUR = 3600000L;
	public static final long ONE_DAY = 86400000L;
	public static final long ONE_YEAR = 31536000000L;
	private static final SimpleDateFormat saDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static transient Logger logger;

	static {
	    saDateFormat.setLenient(false);
	    logger = Logger.getLogger("SaDateTime");
	}
	/**
	 * Takes a date object and return a timestamp for it in the SA format(yyyy-MM-dd HH:mm:ss)
	 *
	 * @return formated timestamp
	 */
	public static String formatDate(Date d) {
	    return saDateFormat.format(d);
	}
	
	/**
	 * returns a time chosen randomly from the whole day. Formated as hh:mm (24 hour based)
	 *
	 * @return formated time
	 */
	public static String getRandomTime() {
	    return getRandomTime(0, 0, 23, 59);
	}

	/**
	 * returns a time chosen randomly from a given range. Formated as hh:mm (24 hour based)
	 *
	 * @param startHH    : hour
	 * @param startMM    : minute
	 * @param endHH      : end hour
	 * @param endMM      : end minute
	 *
	 * @return formated time
	 */
	public static String getRandomTime(int startHH, int startMM, int endHH, int endMM) {
	    // determine the number of minutes between begin time and end time
	    Calendar nowCal = new GregorianCalendar();
	    Calendar calBegin = new GregorianCalendar();
	    calBegin.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DATE),
		    		startHH, startMM, 0);
	    Calendar calEnd = new GregorianCalendar();
	    calEnd.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DATE),
			    	endHH, endMM, 0);
	    int timeInMinutes = (int)((calEnd.getTime().getTime() - calBegin.getTime().getTime()) / ONE_MINUTE);
	    
	    // Now randomly choose a time between begin time and end time
	    calBegin.add(Calendar.MINUTE,  (int)(Math.round(Math.random() * timeInMinutes)));	    
	    int mins = calBegin.get(Calendar.MINUTE);
	    String minute = (mins < 10) ? "0" + mins : String.valueOf(mins);
	    return (String.valueOf(calBegin.get(Calendar.HOUR_OF_DAY)) + ":" + minute);
	}
	
	/**
	 * Returns the abbreviation of the local time zone, e.g. CET.
	 */
	public static String getTimeZoneCode() {
		 return(new SimpleDateFormat("z").format(new Date()));
	}

	/**
	 * From an interval of Miliseconds construct a string as sums a time units.
	 *
	 * @return time interval string like 5d20h56m27s
	 */
	public static String interpretTimeInterval(long interval) {
		long days = 0;
		long hours = 0;
		long minutes = 0;
		long seconds = 0;

	    if (interval >= ONE_DAY) {
	    	days = interval / ONE_DAY;
	    	interval = interval - (days * ONE_DAY);
	    }
	    if (interval >= ONE_HOUR) {
	    	hours = interval / ONE_HOUR;
	    	interval = interval - (hours * ONE_HOUR);
	    }
	    if (interval >= ONE_MINUTE) {
	    	minutes = interval / ONE_MINUTE;
	    	interval = interval - (minutes * ONE_MINUTE);
	    }
	    if (interval >= ONE_SECOND) {
	    	seconds = interval / ONE_SECOND;
	    	interval = interval - (seconds * ONE_SECOND);
	    }
		StringBuffer ret = new StringBuffer();
		if (days > 0)
			ret.append(String.valueOf(days)+"d");
		if (hours > 0)
			ret.append(String.valueOf(hours)+"h");
		if (minutes > 0)
			ret.append(String.valueOf(minutes)+"m");
		if (seconds > 0)
			ret.append(String.valueOf(seconds)+"s");
		return ret.toString();
		
	}
	
	/**
	 * Do the opposing operation as interpretTimeInterval: From a combined given interval string
	 * like 5d 20h 56m 27s calculate the total miliseconds.
	 *
	 * @return total time interval in milliseconds
	 */
	public static long interpretTimeIntervalString(String iString) throws DataFormatException {
		String separators = " \tDdHhMmSs"; // whitespace and time unit letters
		boolean returnTokens = true;
		long tint = 0, // current time interval
		timeInterval = 0;
		Date beginTime = null, endTime = null;
		StringTokenizer tempToken = new StringTokenizer(iString.trim(), separators, returnTokens);
		if (!tempToken.hasMoreTokens())
			throw new DataFormatException("Invalid time interval string: " + iString);
		do {
			// gets value
			String val = tempToken.nextToken();
			if (val.endsWith(" ") || val.endsWith("\t"))
				while (tempToken.hasMoreTokens()) {
					val = tempToken.nextToken();
					if (!val.endsWith(" ") && !val.endsWith("\t"))
						break;
				}
			// gets time unit, and don't forget to ignore spaces
			if (!tempToken.hasMoreTokens())
				throw new DataFormatException("Invalid time interval string: " + iString);
			String tUnit = tempToken.nextToken();
			if (tUnit.endsWith(" ") || tUnit.endsWith("\t"))
				while (tempToken.hasMoreTokens()) {
					tUnit = tempToken.nextToken();
					if (!tUnit.endsWith(" ") && !tUnit.endsWith("\t"))
						break;
				}
			// adds time interval to cumulated value
			tint = Long.parseLong(val) * translateUnit(tUnit);
			timeInterval += tint;
		} while (tempToken.hasMoreTokens());
		return timeInterval;
	}


	/**
	 * Takes a timeStamp and return a date object for it
	 * parameter s formated timestamp
	 * @return Date the date object for that string
	 */
	public static Date parseDate(String s) throws ParseException {
		// we are not lenient, good to get format errors
	    return saDateFormat.parse(s);
	}
	
	/**
	 * Creates a timeStamp for the actual time
	 * @return formated timestamp
	 */
	public static String timeStamp() {
		return formatDate(new Date());
	}
	
	/**
	 * To calculate the intervals, longs are used. These are local private method to translate time units
	 * to milliseconds
	 */
	private static long translateUnit(String tUnit) throws DataFormatException {
		if (tUnit.toLowerCase().endsWith("d")) 
			return ONE_DAY;
		else if (tUnit.toLowerCase().endsWith("h"))
			return ONE_HOUR;
		else if (tUnit.toLowerCase().endsWith("m"))
			return ONE_MINUTE;
		else if (tUnit.toLowerCase().endsWith("s"))
			return ONE_SECOND;
		else
			throw new DataFormatException("Invalid time unit string: " + tUnit);
	}
		
	final static transient String saVersionString = "1.1 03/10/22 (y/m/d) 20:17:44";
}
