package com.ibm.sas.catcher;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 encoder for the Basic Proxy-Authorization header (see ProxyUtil).
 */
public class Encoder
{
	/**
	 * @param s text to encode, e.g. "user:password" (null gives null)
	 * @return the Base64 form of the UTF-8 bytes of s
	 */
	public static String encode(String s)
	{
		if (s == null)
			return null;
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
