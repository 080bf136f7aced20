/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * A session that sends SNMPv1 traps over UDP to one manager (host:port),
 * through snmp4j (Snmp over a DefaultUdpTransportMapping, CommunityTarget v1).
 */
public class SnmpTrapSession
{
	private static final List openSessions = new ArrayList();

	private final InetAddress address;
	private final int port;
	private org.snmp4j.Snmp snmp;

	private SnmpTrapSession(InetAddress address, int port)
	{
		this.address = address;
		this.port = port;
	}

	/**
	 * Opens a session to the trap receiver host:port (the UDP socket is bound here).
	 */
	public static SnmpTrapSession open(String host, int port) throws SnmpSocketException
	{
		if (host == null || host.trim().length() == 0)
			throw new SnmpSocketException("no SNMP trap host");
		InetAddress addr;
		try
		{
			addr = InetAddress.getByName(host.trim());
		}
		catch (UnknownHostException e)
		{
			throw new SnmpSocketException("unknown SNMP trap host: " + host, e);
		}
		SnmpTrapSession session = new SnmpTrapSession(addr, port);
		try
		{
			session.snmp = new org.snmp4j.Snmp(new org.snmp4j.transport.DefaultUdpTransportMapping());
			session.snmp.listen();
		}
		catch (IOException e)
		{
			throw new SnmpSocketException("cannot open SNMP socket: " + e.getMessage(), e);
		}
		synchronized (openSessions)
		{
			openSessions.add(session);
		}
		return session;
	}

	/** Encodes the trap as an SNMPv1 Trap-PDU and sends it (one UDP datagram). */
	public void send(SnmpTrap trap) throws SnmpSocketException
	{
		if (snmp == null)
			throw new SnmpSocketException("SNMP trap session is closed");
		org.snmp4j.smi.OctetString community = trap.communityString != null
			? trap.communityString.toSnmp4j()
			: new org.snmp4j.smi.OctetString("public");
		org.snmp4j.CommunityTarget target = new org.snmp4j.CommunityTarget(
			new org.snmp4j.smi.UdpAddress(address, port), community);
		target.setVersion(org.snmp4j.mp.SnmpConstants.version1);
		target.setRetries(0);
		try
		{
			snmp.send(trap.toPDU(), target);
		}
		catch (IOException e)
		{
			throw new SnmpSocketException("cannot send SNMP trap to " + address.getHostAddress()
				+ ":" + port + ": " + e.getMessage(), e);
		}
	}

	/** Closes the UDP socket. */
	public void close()
	{
		synchronized (openSessions)
		{
			openSessions.remove(this);
		}
		if (snmp != null)
		{
			try
			{
				snmp.close();
			}
			catch (IOException e)
			{
			}
			snmp = null;
		}
	}

	static void closeAll()
	{
		Object[] sessions;
		synchronized (openSessions)
		{
			sessions = openSessions.toArray();
		}
		for (int i = 0; i < sessions.length; i++)
			((SnmpTrapSession) sessions[i]).close();
	}
}
