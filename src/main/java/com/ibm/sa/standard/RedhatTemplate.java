/*
 * Holds a monitoring template that adds Line Errors, Caution, EED autodiscovery and CEC settings
 * to the standard template's settings. The full constructor passes the shared values up to the
 * parent and keeps the extra ones here, while repair() fills missing values after the parent's own
 * repair.
 */
package com.ibm.sa.standard;

import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class RedhatTemplate extends StandardTemplate {
	
	/**	
	* Enable/Disable Line Errors monitoring
	*/
	public Boolean linErrEnabled;
	
	/**	
	* Line Errors monitoring Interval
	*/
	public Interval linErrInterval;
	
	/**	
	* Enable/Disable Caution monitoring
	*/
	public Boolean cautionEnabled;
	
	/**	
	* Enable/Disable EED autodiscovery
	*/
	public Boolean enableAutoEED;

	/** 
	* Enable/Disable CEC monitoring (set to true by repair() when missing)
	*/
	public Boolean cecEnabled;
	
	/**
	 * CEC monitoring interval
	 */
	public Interval cecInterval;

	/**
	 * Leaves every field null. repair() later fills enableAutoEED, cecEnabled and cecInterval, but
	 * not the Line Errors or Caution settings.
	 */
	public RedhatTemplate() {
	}
	
	public RedhatTemplate(Date version, String name, LicenseStatusEnum licence, String description, Boolean dummy, Boolean pingEnabled, Boolean appFirst, 
			Interval fastInterval, String loggingCategories, String password, Interval swapInterval, Long swapUsageThreshold,
			Boolean linErrEnabled, Interval linErrInterval, Boolean cautionEnabled,
			Boolean enableAutoEED, Boolean cecEnabled, Interval cecInterval) {

		// The three false flags and the Interval(10L, 0L, 0L, 0L) are fixed here, so callers
		// cannot set them through this constructor.
		super(version, name, licence, description, dummy, false, false, false, new Interval(10L, 0L, 0L, 0L), pingEnabled, appFirst, fastInterval, loggingCategories, 
				password, swapInterval, swapUsageThreshold, enableAutoEED);
		this.linErrEnabled = linErrEnabled;
		this.linErrInterval = linErrInterval;
		this.cautionEnabled = cautionEnabled;
		this.enableAutoEED = enableAutoEED;
		this.cecEnabled = cecEnabled;
		this.cecInterval = cecInterval;
	}
	
	/**
	 * Repair entry, filling in defaults for missing CEC settings
	 */
	public Entry repair() {
		// The parent repair runs first, so its defaults are in place before this class's checks.
		super.repair();
		if (this.enableAutoEED==null)
			this.enableAutoEED = (enableAutoEed != null) ? enableAutoEed : Boolean.TRUE;
		if (this.cecEnabled==null)
			this.cecEnabled = true;
		if (this.cecInterval==null)
			this.cecInterval = new Interval(1L,0L,0L,0L);
		// Returns this same object, so callers get the repaired template back as an Entry.
		return this;
	}
	
}
