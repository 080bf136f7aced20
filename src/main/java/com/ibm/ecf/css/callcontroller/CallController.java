package com.ibm.ecf.css.callcontroller;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;

/**
 * The Agent's Parameters settings  
 *
 */
public class CallController extends AbstractEntry {

		///////////////////
		// Default Value //
		///////////////////
	    public static final String DEF_URL_2CM = "https://localhost:1198";

		////////////////
		// Properties //
		////////////////
		// Location of CM
		public String url2Cm;
		public String secondaryUrl2Cm;

		// PendingTimer Schedule
		public Long pendingTimerInMinutes;
		// Check Status Schedule
		public Long checkOpenStatusInDays;
		// Health Check Schedule
		public Long healthCheckTimerInDays;
		// Maximum number of Retries
		public Integer maxAttempts;
		// The number of current Retry
		public Integer currentAttempt;
		public Integer cmcurrentAttempt;
		// Retry Schedule
		public Long retryTimerInMinutes;
		// Idle Connection Time Out
		public Long connectionIdleTimeoutInMinutes;
		
		// Proxy Server
		public String proxyIp2Cm;
		public Integer proxyPort2Cm;
		public String proxyUser;
		public String proxyPassword;
		
		// To set the Connection is Socks
		public Boolean useSocks;

		////////////////
		// Properties //
		////////////////
		public Long downloadConfigTimerInHours;


		///////////////////
		// Constructeurs //
		///////////////////
		public CallController() { }


		public CallController(long pendingTime, long checkStatus, long healthCheck, long connIdle, String url2CM) {
			url2Cm = url2CM;
			secondaryUrl2Cm = "";
			
			pendingTimerInMinutes = new Long(pendingTime);
			
			checkOpenStatusInDays = new Long(checkStatus);
			healthCheckTimerInDays = new Long(healthCheck);
			maxAttempts = new Integer(3); //<- Internal Value
			currentAttempt = new Integer(0);
			cmcurrentAttempt = new Integer(0);
			retryTimerInMinutes = new Long(5L); //<- Internal Value
			connectionIdleTimeoutInMinutes = new Long(connIdle);
			
			proxyIp2Cm = "";
			proxyPort2Cm = new Integer(80);
			proxyUser = "";
			proxyPassword = "";
			
			useSocks = Boolean.FALSE;
			
			downloadConfigTimerInHours = new Long(24L);
			
		}



		/////////////
		// Methods //
		/////////////
		/**
		 * @see com.ibm.ecf.komo.entry.AbstractEntry#repair()
		 */
		public Entry repair() {
			super.repair();
			if (url2Cm == null)
				url2Cm = DEF_URL_2CM;
			if (url2Cm.trim().equals(""))
				url2Cm = DEF_URL_2CM;
			if (secondaryUrl2Cm == null)
				secondaryUrl2Cm = "";
			if (proxyIp2Cm == null) 
				proxyIp2Cm = "";
			
			//For download config file option
			if (downloadConfigTimerInHours == null) 
				downloadConfigTimerInHours = new Long(24L);
			
			return this;
		}
		
		public boolean useSocks() {
			return ((useSocks != null) && useSocks.booleanValue());
		}
		
	}
