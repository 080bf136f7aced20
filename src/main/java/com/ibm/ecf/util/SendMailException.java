/*
 * Mail-sending exception built on ECFException, passing message and cause straight through.
 */
package com.ibm.ecf.util;

public class SendMailException extends ECFException
{
	public SendMailException()
	{
		super();
	}

	public SendMailException(String s)
	{
		super(s);
	}

	public SendMailException(String s, Throwable t)
	{
		super(s, t);
	}
}
/**
  * Exeption for sending mail.
  */
