package com.ibm.sa.installer;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * An entry that is written to the eSpace by a client.
 * The associated bean remotely installs service agents onto nodes. 
 */
public class InstallRemote extends AbstractEntry
{
	public String destinationHost;
	public String forwarder;

	public InstallRemote()
	{
	}
	public InstallRemote(String dest)
	{
		destinationHost=dest;
	}
	public InstallRemote(String dest, String host)
	{
		destinationHost=dest;
		forwarder=host;
	}
}
