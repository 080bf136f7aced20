/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp.data;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/** An OCTET STRING; the SA passes text (displayable = true). */
public class OctetString implements Serializable
{
	private final byte[] value;
	private final boolean displayable;

	/**
	 * @param s the text
	 * @param displayable true when the value is a DisplayString (text)
	 */
	public OctetString(String s, boolean displayable)
	{
		this.value = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		this.displayable = displayable;
	}

	public OctetString(byte[] bytes)
	{
		this.value = bytes == null ? new byte[0] : bytes.clone();
		this.displayable = false;
	}

	public byte[] getBytes()
	{
		return value.clone();
	}

	public boolean isDisplayable()
	{
		return displayable;
	}

	public org.snmp4j.smi.OctetString toSnmp4j()
	{
		return new org.snmp4j.smi.OctetString(value);
	}

	public String toString()
	{
		return new String(value, StandardCharsets.UTF_8);
	}
}
