/*
 * Command-line tool that takes a host name from the ecf.ods.server system property and looks up
 * the matching NodeInfo entry in an entry space. If it finds one, it posts an ODS shutdown signal
 * addressed to that node's ID; otherwise it prints an error or usage text.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.NodeInfo;

import java.util.List;

/**
 * Class to signal an ODS to shutdown
 * 
 */
public class ODSStop
{

	/**
	 *  Run the ODSStop standalone application.
	 */
	public static void main(String[] args)
	{
		PropertyLoader.loadProperties();
		try
		{
			String h = System.getProperty("ecf.ods.server");
			System.out.println("Host: " + h);
			
			if (h != null)
			{
				// The space URL comes from ecf.ods.url, then ecf.url, then a built-in remote
				// default.
				ESpace space = ESpaceManager.getESpace(System.getProperty("ecf.ods.url", System.getProperty("ecf.url", "espace:remote:/ESpaceSrv")), System.getProperties());
				List list = space.lookup(new Entry[] {
					new NodeInfo(h, null, null, null, null, null, null, null, null, null, null)
				});
	
				if (!list.isEmpty())
				{
					// Only the first match is signalled, even when several node entries match the
					// host.
					EID id = ((EntryList) list.get(0)).getID();
					space.add(new Entry[] { 
						new ECFServiceSignal(ECFService.ODS, ECFServiceCmd.SHUTDOWN, id) 
					}, ECFServiceSignal.TIMEOUT);
					System.out.println(h + " has been signalled to shutdown");
				}
				else
				{
					System.out.println("Host doesn't exist");
				}
			}
			else
			{
				System.out.println("Please supply a host");
				System.out.println("Usage:\njava [-Decf.config=<path>] [-Decf.ods.server=<HOSTNAME>] com.ibm.ecf.apps.ODSStop");
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
