package com.ibm.sa.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Security helpers of the Service Agent.
 */
public class ToolsSecurity
{
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * MD5 hash of a password, as stored in SitePassword.password and
	 * IBMUser entries: 32 upper-case hexadecimal digits of the UTF-8 bytes.
	 *
	 * @param s the clear text (null gives null)
	 * @return the hex digest
	 */
	public static String getMD5(String s)
	{
		if (s == null)
			return null;
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++)
			{
				out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
				out[2 * i + 1] = HEX[digest[i] & 0xf];
			}
			return new String(out);
		}
		catch (NoSuchAlgorithmException e)
		{
			// every Java platform must provide MD5
			throw new IllegalStateException("MD5 not available: " + e);
		}
	}
}
