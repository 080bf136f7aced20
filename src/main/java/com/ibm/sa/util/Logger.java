package com.ibm.sa.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This Class is just a wrapper for a System.out.println and should only be used during development.
 * You can decide wether or not to see the log and select how detailed your info want to be by
 * setting a logLevel. This can be done by running the agent with the following java switches (e.g. on sagenti):
 * <code>
 * LOG_SWITCHS="-DLog=ON -DLogLevel=INFO"
 * svcagent $LOG_SWITCHS $*
 * </code>
 * The default loglevel is FINE which has a bit much output for production, best set it to INFO reducing the
 * information to comments and exceptions<br>
 *
 */
public class Logger {
	private static final int OFF = 0; // Logging is turned OFF
	private static final int FATAL = 1; // The log describes events that will probably lead to <br>
	// an abnormal termination of the agent.
	private static final int SEVERE = 2; // The log describes a condition which adversely affects <br>
	// the operation of the agent, but the agent can still continue.
	private static final int WARNING = 3; // The log describes an exceptional condition which is not severe <br>
	// enough to affect the operation of the agent. May precede a severe condition.
	private static final int INFO = 4; // This is the highest level priority for informational messages. These <br>
	// messages may briefly describe a significant activity by the agent.
	private static final int FINE = 5; // This is the normal debug level. These messages contain noteworthy <br>
	// information which should also include information about it.s context.
	private static final int FINER = 6; // This is for debugging purposes showing the flow of control.
	private static final int FINEST = 7; // This is the highest level of debug information. It may require too <br>
	// much information to post it on the stdout medium.
	private static final int defaultLogLevel = FINE;

	private static final String[] levelNames = { "OFF", "FATAL", "SEVERE", "WARNING", "INFO", "FINE",
			"FINER", "FINEST" };
	private static int logLevel = defaultLogLevel;
	private final static SimpleDateFormat shortDateFormat;

	static {
		if ("ON".equalsIgnoreCase(System.getProperty("Log"))) {
			String levelName = System.getProperty("LogLevel");
			setLogLevel(FINE);
			if (levelName != null) {
				for (int i = 0; i < levelNames.length; i++) {
					if (levelName.equals(levelNames[i]))
						setLogLevel(i);
				}
			}
			System.out.println("*** Log started at " + getTimeStamp() + " ***");
		} else {
			setLogLevel(OFF);
		}
		shortDateFormat = new SimpleDateFormat("HH:mm:ss");
	}
	private String context;

	private Logger(String context) {
		this.context = context;
	}

	/**
	 * Will put the message and the stack trace to the log, severity will be SEVERE
	 */
	public void printStackTrace(String message, Throwable t) {
		severe(message);
		printStackTrace(t);
	}
	
	/**
	 * Will put the stack trace to the log, severity will be SEVERE
	 */
	public void printStackTrace(Throwable t) {
		severe(t.toString());
		severe(getStackTrace(t));
	}

	public void fatal(String s) {
		innerLogger.logMessage(FATAL, s, getContext());
	}
	
	public void severe(String s) {
		innerLogger.logMessage(SEVERE, s, getContext());
	}

	public void warn(String s) {
		innerLogger.logMessage(WARNING, s, getContext());
	}
	
	public void info(String s) {
		innerLogger.logMessage(INFO, s, getContext());
	}
	
	public void fine(String s) {
		innerLogger.logMessage(FINE, s, getContext());
	}
	
	public void finer(String s) {
		innerLogger.logMessage(FINER, s, getContext());
	}

	public void finest(String s) {
		innerLogger.logMessage(FINEST, s, getContext());
	}

	private String getContext() {
		return context;
	}
	
	public static int getLogLevel() {
		return logLevel;
	}

	public static Logger getLogger(String context) {
		return new Logger(context);
	}
	
	private static String getShortTimeStamp() {
		return shortDateFormat.format(new Date());
	}
	
	public static String getStackTrace(Throwable t) {
		StringWriter stWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(stWriter);
		t.printStackTrace(pWriter);
		return stWriter.toString();
	}
	
	private static String getTimeStamp() {
		return SaDateTime.timeStamp();
	}

	/**
	 * will save the call stack as a log (log level Info). This should be seldom used, but is sometime usefull to
	 * see how deep you are in the code during debug.
	 */
	public static void logTraceback(String prefix) {
		innerLogger.logMessage(INFO, prefix
				, "\n******************** Execution traceback ********************"
				);
		try {
			throw new Exception("Call stack for traceback:");
		} catch (Exception e) {
			innerLogger.logMessage(INFO, getStackTrace(e), "Logger");
		}
		innerLogger.logMessage(INFO, prefix
				, "******************** end Execution traceback ********************\n"
				);
	}

	public void setFatal() {
		setLevel(FATAL);
	}
	
	public void setFine() {
		setLevel(FINE);
	}
	
	public void setFinest() {
		setLevel(FINEST);
	}
	
	public void setFiner() {
		setLevel(FINER);
	}
	
	public void setInfo() {
		setLevel(INFO);
	}
		
	private void setLevel(int level) {
		innerLogger.logMessage(INFO, "Logger set to level " + levelNames[level] + " from module " + getContext(), getContext());
		setLogLevel(level);
	}
		
	public static void setLogLevel(int level) {
		Logger.logLevel = level;
	}
		
	public void setOff() {
		setLevel(OFF);
	}
	
	public void setSevere() {
		setLevel(SEVERE);
	}
	
	public void setWarning() {
		setLevel(WARNING);
	}
	
	/**
	 * local innerLogger class for performing the actual logging to standard output.
	 * This is part of the innerLogger singleton design pattern.
	 *
	 */
	static class innerLogger {
		private static innerLogger theLogger = new innerLogger();
		
		private innerLogger() {
		}

		public static innerLogger getLogger() {
			return theLogger;
		}

		protected static synchronized void logMessage(int level, String s, String context) {
			if (level <= getLogLevel()) {
				System.out.println("[" + context + "] " + getShortTimeStamp() + " " + levelNames[level] + " " + s);
			}
		}
	}
}
