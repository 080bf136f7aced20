/*
 * Validates field text against one of seven formats, chosen by an index into the parallel REGEXS
 * and REGEXS_STR tables, and parses dates in several strict layouts. Shared instances cover the
 * default, date, int, float, double and email formats. ECFInfo.isValid calls validateContents and
 * puts getFormatString into its error message.
 */
package com.ibm.ecf.entry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ECFChecker {

	// shared instances, one per format
	public static final ECFChecker DEFAULT = new ECFChecker();
	public static final ECFChecker DATE = new ECFChecker(ECFChecker.REGEX_DATE);
	public static final ECFChecker INT = new ECFChecker(ECFChecker.REGEX_INT);
	public static final ECFChecker FLOAT = new ECFChecker(ECFChecker.REGEX_FLOAT);
	public static final ECFChecker DOUBLE = new ECFChecker(ECFChecker.REGEX_DOUBLE);
	public static final ECFChecker EMAIL = new ECFChecker(ECFChecker.REGEX_EMAIL);
	
	/**
	 * Indexes into REGEXS and REGEXS_STR, so both arrays must keep this order.
	 */
	public static final int REGEX_ID = 0;
	public static final int REGEX_TEXT = 1;
	public static final int REGEX_DATE = 2;
	public static final int REGEX_INT = 3;
	public static final int REGEX_FLOAT = 4;
	public static final int REGEX_DOUBLE = 5;
	public static final int REGEX_EMAIL = 6;
	
	/**
	 * Patterns are wrapped in slashes; only the REGEX_ID case uses one, and it strips the first
	 * and last character before matching.
	 */
	public static final String[] REGEXS = {
		"/^\\w+$/",
		"/^\\w+$/",
		"/^[0-9\\-]+$/",
		"/^[0-9]+$/",
		"/^[0-9\\.]+$/",
		"/^[0-9\\.]+$/",
		"/^\\w+(\\.\\w+)*@\\w+(\\.\\w+)+$/"
	};
	
	public static final String[] REGEXS_STR = {
		"Alpha-Numeric and underscore characters",
		"Alpha-Numeric and special characters",
		"Date",
		"Integer",
		"Floating point number",
		"Double size floating point number",
		"Email Address"
	};
	
	
	public static final int DATE_MDY = 0;
	public static final int DATE_DMY = 1;
	public static final int DATE_YMD = 2;
	public static final int DATETIME_MDY = 3;
	public static final int DATETIME_DMY = 4;
	public static final int DATETIME_YMD = 5;
	
	/**
	 * Layouts indexed by the DATE_* and DATETIME_* constants above; parseDate does not consult
	 * them.
	 */
	public static final SimpleDateFormat[] DATE_FMTS = {
		new SimpleDateFormat("MM-dd-yyyy"),
		new SimpleDateFormat("dd-MM-yyyy"),
		new SimpleDateFormat("yyyy.MM.dd"),
		new SimpleDateFormat("MM-dd-yyyy HH:mm:ss"),
		new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"),
		new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
	};
	
	/**
	 * parseDate tries these in order, so an ambiguous "02-03-2022" is read month first as February
	 * 3.
	 */
	private static final SimpleDateFormat[] DATE_FORMATS = {
		new SimpleDateFormat("MM-dd-yyyy"),
		new SimpleDateFormat("MM/dd/yyyy"),
		new SimpleDateFormat("MM.dd.yyyy"),
		new SimpleDateFormat("dd-MM-yyyy"),
		new SimpleDateFormat("dd/MM/yyyy"),
		new SimpleDateFormat("dd.MM.yyyy"),
		new SimpleDateFormat("yyyy-MM-dd"),
		new SimpleDateFormat("yyyy/MM/dd"),
		new SimpleDateFormat("yyyy.MM.dd"),
		new SimpleDateFormat("dd-MMM-yy")
	};

	static {
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over, which lets parseDate fall through to the next layout.
		for (int i = 0; i < DATE_FMTS.length; i++) 
			DATE_FMTS[i].setLenient(false);
		for (int i = 0; i < DATE_FORMATS.length; i++) 
			DATE_FORMATS[i].setLenient(false);
	}
	

	int index_;

	/**
	 * The default checker accepts any non-null text.
	 */
	private ECFChecker() {
		this(REGEX_TEXT);
	}
	
	private ECFChecker(int index) {
		this.index_ = index;
	}
	
	public String getFormatString() {
		return REGEXS_STR[index_];
	}
	/**
	 * Returns false rather than throwing for null or malformed input, because each parsing case
	 * catches the exception; INT gives true for "42" and false for "4.2" or null.
	 */
	public boolean validateContents(String data) {
		boolean rc = false;
		switch (index_) {
			case REGEX_EMAIL :
				rc = com.ibm.sa.common.email.EmailAddressValidator.validateAddress(data);
				break;
			case REGEX_ID :
				try {
					String regex = REGEXS[index_];
					// With the slashes dropped, "ab_1" matches and "a-b" does not.
					rc = data.matches(regex.substring(1, regex.length() - 1));
				} catch (Exception ignored) { }
				break;
			case REGEX_TEXT :
				rc = data != null;
				break;
			case REGEX_DATE :
				try {
					rc = parseDate(data) != null;
				} catch (Exception ignored) { }
				break;
			case REGEX_INT :
				try {
					Integer.parseInt(data);
					rc = true;
				} catch (Exception ignored) { }
				break;
			case REGEX_FLOAT :
				try {
					new Float(data);
					rc = true;
				} catch (Exception ignored) { }
				break;
			case REGEX_DOUBLE :
				try {
					new Double(data);
					rc = true;
				} catch (Exception ignored) { }
				break;
		}
		return rc;
	}
	
	/**
	 * Returns the first strict parse that succeeds, or null for null, empty or unmatched input;
	 * "13-02-2022" fails MM-dd-yyyy on month 13 and is then read as 13 February by dd-MM-yyyy.
	 */
	public static Date parseDate(String s) {
		Date d = null;
		if (s==null || s.length()==0)
			return null;

		for (int i = 0; i < DATE_FORMATS.length; i++) {
			try {
				if ((d=DATE_FORMATS[i].parse(s))!=null)
					return d;
			} catch (Exception ignored) {}
		}
		return d;
	}
	
	public static void main(String[] args) {
		
		System.out.println(parseDate("2/2/22"));
		
		
	}
	
}
