/*
 * Checked exception with an optional message; a cause is kept in the public detail field, not
 * passed to the superclass.
 */
package com.ibm.hsc.websm.launch.hscmgt;

public class SaveUpgradeException extends java.lang.Exception {
	public Throwable detail;

	public SaveUpgradeException() { }
	public SaveUpgradeException(String msg) { super(msg); }
	public SaveUpgradeException(String msg, Throwable detail) {
		super(msg);
		this.detail = detail;
	}
}
