package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class LicenseBean extends AbstractBean
{
	protected License assoc_;

	private static final JxInfo LICENSE_INFO = new JxInfo(1, 1000);
	private static final JxInfo EXPIRY_INFO = new JxInfo(2);
	private static final JxInfo STATUS_INFO = new JxInfo(3);
	private static final JxInfo COMMENT_INFO = new JxInfo(4, 1000);

	public JxInfo getComment_info() {
		
		return COMMENT_INFO;
	}
	
	public JxInfo getExpiry_info() {
		
		return EXPIRY_INFO;
	}
	
	public JxInfo getLicense_info() {

		return LICENSE_INFO;
	}
	
	public JxInfo getStatus_info() {
		
		return STATUS_INFO;
	}

	public LicenseBean() {

		super();
		makeLink(new License());
	}

	public String getComment() {

		return assoc_.comment;
	}

	public Date getExpiry() {

		return assoc_.expiry;
	}

	public String getLicense() {

		return assoc_.license;
	}

	public LicenseStatusEnum getStatus() {

		return assoc_.status;
	}

	public void makeLink(Entry entry) {

		assoc_ = (License)entry;
		super.makeLink(entry);
	}

	public void setComment(String comment) {

		assoc_.comment = comment;
	}

	public void setExpiry(Date expiry) {

		assoc_.expiry = expiry;
	}

	public void setLicense(String license) {

		assoc_.license = license;
	}

	public void setStatus(LicenseStatusEnum status) {

		assoc_.status = status;
	}
	/**
	* The block of ASCII characters to be encrypted by the key
	*  and converted to a serial number
	*/
	protected static final String block = "qLwAKjIkVB[x1c2vC3a;lkjdb4n5m"; 
	/**
	* The alphabet to convert each encrypted value to an ASCII character.
	*/
	protected static final String hex = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	protected static final int KEY_SIZE = 15;
	/**
	* Converts a number to a character of hex, modulo hex.length().
	*/

	protected static String byteToHex(long b)
	{
		char [] array = { hex.charAt((int)b % hex.length()) };
		return new String(array);
	}
	/**
	* Generate a key from two seeds and a date.
	* 
	* @param date The date that is encoded into the key
	* @param seed1 The phrase to generate the first cypher key.
	* @param seed2 The phrase to generate the second cypher key.
	* @return the generated license key.
	*/
	public static String generateLicense(Date date, String seed1, String seed2)
	{
		String key1 = seed1 + "123";
		String key2 = seed2 + "ABC";
	
		long d = date.getTime();
	
		// now encrypt block with the date and the two keys
		StringBuffer cypher = new StringBuffer();
		for (int i = 0; i < block.length(); i++)
		{
			// the shift amount (i*8) % 8 is always 0, so this is the low byte of the date
			long k = (d & 255 << (i*8) % 8) >> (i*8) % 8;
			long x = block.charAt(i);
			cypher.append(byteToHex(x ^ k ^ key1.charAt(i % key1.length()) ^ key2.charAt(i % key2.length())));
		}
	
		return cypher.toString();
	}
}
