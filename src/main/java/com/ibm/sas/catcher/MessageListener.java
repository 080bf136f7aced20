package com.ibm.sas.catcher;

public interface MessageListener {
	/**
	 * option: if lost connection, pop window to ask for retry,
	 * or to inform the ecf to generate internal error.
	 */
	public static final int ACTION_GENERATE_INTERNALERROR = 1;	// if cancel, ask ecf to generate internal error
	
	/**
	 * option: if lost connection, pop window to ask to retry.
	 * then offer the retry option.  
	 */
	public static final int ACTION_TASK_RETRY = 2;		// if cancel, do nothing, if need to retry, as ecf another request
	
	/**
	 * To communicate message, if needed, to the postman catcher listener.
	 * @param message
	 */
	public void newMessage(String message);
	
	/**
	 * To communicate message and option, if needed, to the postman catcher listener.
	 * @param message
	 * @param option
	 */
	public void newMessage(String message, int option);
	
	/**
	 * To communicate message and option, if needed, to the postman catcher listener.
	 * @param message
	 * @param option
	 * @param customObj		//if user want to pass some object to user for further use.
	 */
	public void newMessage(String message, int option, String customObj);
	
}
