/*
 * Checked exception Rexec throws on a nonzero remote status; the two-argument form keeps its cause
 * in detail.
 */
package com.ibm.ecf.util;

public class RexecException extends Exception
{
	public Throwable	detail;

	public RexecException()
	{
		super();
	}

	public RexecException(String s)
	{
		super(s);
	}

	public RexecException(String s, Throwable t)
	{
		super(s);
		detail = t;
	}
}
/**
  * Exceptions for Rexec.
  *
*/
