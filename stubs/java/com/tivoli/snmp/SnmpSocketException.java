/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp;

/**
 * Thrown when the trap session cannot resolve its host or the UDP socket fails.
 */
public class SnmpSocketException extends java.io.IOException
{
	public SnmpSocketException(String message)
	{
		super(message);
	}

	public SnmpSocketException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
