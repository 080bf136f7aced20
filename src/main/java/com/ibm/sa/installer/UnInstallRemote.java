package com.ibm.sa.installer;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * An entry that is written to the eSpace by a client.
 * The associated bean remotely uninstalls service agents from nodes. 
 */
public class UnInstallRemote extends AbstractEntry
{
	public String destinationHost;
	public String forwarder;

	public UnInstallRemote()
	{
	}
	public UnInstallRemote(String dest)
	{
		destinationHost=dest;
	}
	public UnInstallRemote(String dest, String host)
	{
		destinationHost=dest;
		forwarder=host;
	}
}
