/*
 * Shared constant holder; TOKEN is a single dot string.
 */
package com.ibm.ecf.ods;

public interface ODSConsts {
	static final String TOKEN = ".";
}
