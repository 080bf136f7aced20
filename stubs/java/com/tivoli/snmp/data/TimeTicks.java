/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp.data;

import java.io.Serializable;

/** TimeTicks: hundredths of a second (unsigned 32 bit). */
public class TimeTicks implements Serializable
{
	private final long value;

	public TimeTicks(long value)
	{
		this.value = value & 0xffffffffL;
	}

	public long getValue()
	{
		return value;
	}

	public String toString()
	{
		return Long.toString(value);
	}
}
