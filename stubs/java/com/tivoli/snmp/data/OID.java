/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp.data;

import java.io.Serializable;
import java.util.StringTokenizer;

/** An object identifier in dotted form, e.g. "1.3.6.1.4.1.2.6.205". */
public class OID implements Serializable
{
	private final int[] value;

	public OID(String oid)
	{
		if (oid == null)
			throw new IllegalArgumentException("null OID");
		StringTokenizer st = new StringTokenizer(oid.trim(), ".");
		value = new int[st.countTokens()];
		for (int i = 0; i < value.length; i++)
		{
			String s = st.nextToken();
			try
			{
				value[i] = (int) Long.parseLong(s); // sub-identifiers are unsigned 32 bit
			}
			catch (NumberFormatException e)
			{
				throw new IllegalArgumentException("bad OID " + oid);
			}
		}
	}

	public org.snmp4j.smi.OID toSnmp4j()
	{
		return new org.snmp4j.smi.OID(value);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length; i++)
		{
			if (i > 0)
				sb.append('.');
			sb.append(value[i] & 0xffffffffL);
		}
		return sb.toString();
	}

	public boolean equals(Object o)
	{
		return o instanceof OID && java.util.Arrays.equals(((OID) o).value, value);
	}

	public int hashCode()
	{
		return java.util.Arrays.hashCode(value);
	}
}
