/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp.data;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** An IPv4 address (the agent-addr of an SNMPv1 trap), e.g. "9.1.2.3". */
public class IPAddress implements Serializable
{
	private final String address;

	public IPAddress(String address)
	{
		this.address = address;
	}

	public org.snmp4j.smi.IpAddress toSnmp4j()
	{
		try
		{
			InetAddress a = InetAddress.getByName(address);
			if (a.getAddress().length == 4)
				return new org.snmp4j.smi.IpAddress(a);
		}
		catch (UnknownHostException e)
		{
		}
		return new org.snmp4j.smi.IpAddress("0.0.0.0"); // v1 agent-addr must be IPv4
	}

	public String toString()
	{
		return address;
	}
}
