package com.ibm.ecf.util;

public class MiscUtils {

	// Controls echoing of informational messages to standard output
	public static boolean echo = true;


}
