/*
 * Checked exception with an optional message; a cause goes into the public detail field and
 * getCause() stays null.
 */
package com.ibm.hsc.websm.launch.hscmgt;

public class NoDataException extends java.lang.Exception {
	public Throwable detail;

	public NoDataException() { }
	public NoDataException(String msg) { super(msg); }
	public NoDataException(String msg, Throwable detail) {
		super(msg);
		this.detail = detail;
	}
}
