/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp;

/**
 * Library set-up. snmp4j needs no global state: sessions are closed by terminate().
 */
public class SnmpAPI
{
	private static boolean initialized = false;

	/** @param options ignored (the callers pass -1) */
	public static synchronized void initialize(int options)
	{
		initialized = true;
	}

	/** Closes every session still open. */
	public static synchronized void terminate()
	{
		SnmpTrapSession.closeAll();
		initialized = false;
	}

	public static synchronized boolean isInitialized()
	{
		return initialized;
	}
}
