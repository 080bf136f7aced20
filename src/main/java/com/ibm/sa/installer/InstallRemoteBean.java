/*
 * Installs a service agent on a remote host when this bean is added to an ODS. addedToODS
 * registers the bean for ESpace match events and starts a worker thread. The thread's run looks up
 * the linked InstallRemote entry, finds the NodeInfo under that entry's host, removes the entry
 * and calls install with the node's address. install creates a remote directory, copies the
 * package, runs the install and then configures the agent, each through RemoteCommand. The target
 * host and forwarder are read from assoc_, the entry that makeLink sets.
 */
package com.ibm.sa.installer;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.RemoteCommand;
import com.ibm.sa.entry.NodeInfo;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The bean that remotely installs service agents onto nodes.
 */
public class InstallRemoteBean extends AbstractODSBean implements EntryBean, Runnable, RemoteEventListener
{

	/**
	 * Linked entry that holds destinationHost and forwarder and is also the lookup template in
	 * run; it starts as an empty InstallRemote until makeLink replaces it.
	 */
	protected transient InstallRemote assoc_;

	public InstallRemoteBean()
	{
		super();
		assoc_ = new InstallRemote();
	}

	public void addedToODS(ODSContext context)
	{
		super.addedToODS(context);
		System.out.println("InstallRemote Added to ODS");
		try
		{
			InstallRemote ir = new InstallRemote();
			Entry[] tmpl = { ir };
			ESpace espace = context_.getESpace();
			// Asks the ESpace to call notify whenever an entry matching an empty InstallRemote
			// template appears; a RemoteException is only printed, and the worker thread below
			// still starts.
			espace.notify(tmpl, ESpace.TRANSITION_NOMATCH_MATCH, new RemoteEventListenerTieImpl(this), null, -1L);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		// run works on its own thread, so addedToODS returns without waiting for the remote
		// install.
		new Thread(this).start();
	}

	public void run()
	{
		try
		{
			ESpace espace = context_.getESpace();
			Entry[] tmpl = { assoc_ };
			List entriesList = espace.lookup(tmpl);

			// Only the first match is used; an empty result throws IndexOutOfBoundsException,
			// which the RemoteException catch does not handle.
			EntryList el = (EntryList) entriesList.get(0);

			EID hostEID = ODSUtil.findHostEID(espace, el.getID());
			System.out.println("Host EID = " + hostEID);
			List nodeInfoList = espace.lookup(hostEID);
			nodeInfoList.indexOf(new ParentContext());

			// indexOf compares elements by equals against a fresh NodeInfo; -1 leaves node null
			// and ends run early.
			int nodeIndex = nodeInfoList.indexOf(new NodeInfo());
			NodeInfo node = (nodeIndex < 0) ? null : (NodeInfo) nodeInfoList
					.get(nodeIndex);

			System.out.println("The Node Is :" + node);
			System.out.println("+++++++++++++");

			if (node == null)
			{
				System.out.println("ERROR: Missing NodeInfo!");
				return;
			}

			System.out.println("address=" + node.address + " processor Id = "
					+ node.processorID);
			// The entry is removed before install runs, whatever install's outcome; the trimmed
			// address, e.g. " gw " to "gw", becomes the fallback gateway.
			espace.remove(el.getID());
			install(node.address.trim());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

	}

	public void removedFromODS()
	{
		super.removedFromODS();
	}

	/**
	 * @see com.ibm.ecf.komo.lookup.entry.EntryBean#makeLink(Entry)
	 */
	public void makeLink(Entry entry)
	{
		assoc_ = (InstallRemote) entry;
	}

	/**
	 * @see com.ibm.ecf.komo.lookup.entry.EntryBean#followLink()
	 */
	public Entry followLink()
	{
		return assoc_;
	}

	/**
	 * @see com.ibm.ecf.komo.event.RemoteEventListener#notify(RemoteEvent)
	 */
	public synchronized void notify(RemoteEvent ev) throws UnknownEventException, RemoteException
	{
		ESpaceEvent espaceEvent = (ESpaceEvent) ev;

		System.out.println("In the NOTIFY Method... " + espaceEvent);
	}

	/*
	 * Copies the service agent package to the destination host,
	 * then installs and configures it there.
	 */
	public void install(String stackGateway)
	{

		try
		{
			String dirToCreate = "/tmp/svcagent";

			System.out.println(RemoteCommand.createDir(getDestinationHost(),
					dirToCreate));
			//	Now Copy
			String statusCopy =
					RemoteCommand.copyFile(
							getDestinationHost(),
							"/usr/svcagent/lib/client.installp",
							"/tmp/svcagent/svcagent.installp");
			System.out.println(statusCopy);
		}
		catch (Exception e)
		{
			// Any exception from creating the directory or from the first copy lands here; a
			// second copy is tried, and its failure is only printed, so install still proceeds.
			System.out.println("Copying from the Temp Dir.. ");
			try
			{
				String statusCopy =
						RemoteCommand.copyFile(
								getDestinationHost(),
								"/tmp/svcagent/svcagent.installp",
								"/tmp/svcagent/svcagent.installp");
				System.out.println(statusCopy);
			}
			catch (Exception ei)
			{
				System.out.println(" Cannot Copy the File...");
			}
		}

		try
		{
			// A non-null forwarder overrides the node gateway; with forwarder null and
			// stackGateway "gw", "gw" is passed.
			String install =
				RemoteCommand.installSA(
					getDestinationHost(),
					"/tmp/svcagent",
					(getForwarder() != null) ? getForwarder() : stackGateway);
			System.out.println(install);
		}
		catch (Exception e)
		{
			System.out.println(
				"Error in Installing "
					+ getDestinationHost()
					+ " whose gateway Happens to Be "
					+ stackGateway
					+ ": OR :"
					+ getForwarder()
					+ ":");
			e.printStackTrace();
			// A failed install returns here, so configuration is never attempted.
			return;
		}

		try
		{
			// Half-second pause between install and configure; an interruption is ignored.
			Thread.sleep(500L);
		}
		catch (Exception e)
		{
		}

		//Now configure the node
		try
		{
			// Uses the same forwarder-or-gateway choice as the install step; a failure is printed
			// and not rethrown.
			String configure =
				RemoteCommand.configureSA(
					getDestinationHost(),
					(getForwarder() != null) ? getForwarder() : stackGateway);

			System.out.println(configure);
		}
		catch (Exception e)
		{
			System.out.println(
				"Error in Configuring "
					+ getDestinationHost()
					+ " as a Node to "
					+ stackGateway
					+ " OR "
					+ getForwarder()
					+ ":");
			e.printStackTrace();
		}
	}

	public String getDestinationHost()
	{
		// The accessors act directly on whichever entry makeLink last set.
		return assoc_.destinationHost;
	}
	public String getForwarder()
	{
		return assoc_.forwarder;
	}

	public void setDestinationHost(String s)
	{
		assoc_.destinationHost = s;
	}
	public void setForwarder(String s)
	{
		assoc_.forwarder = s;
	}
}
