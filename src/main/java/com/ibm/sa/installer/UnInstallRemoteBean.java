/*
 * Uninstalls a service agent from a remote host when this bean is added to an ODS, following the
 * same path as the install bean. It registers for ESpace match events, then a worker thread looks
 * up the linked UnInstallRemote entry, finds the NodeInfo under its host, removes the entry and
 * calls uninstall. Listener registration is guarded by isListening, so repeated addedToODS calls
 * register only once. The uninstall command is addressed by destinationHost from assoc_; the
 * gateway and forwarder appear only in the failure message.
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
 * The bean that remotely uninstalls service agents from nodes.
 */
public class UnInstallRemoteBean extends AbstractODSBean implements EntryBean, Runnable, RemoteEventListener
{

	protected transient UnInstallRemote assoc_;

	public UnInstallRemoteBean()
	{
		super();
		assoc_ = new UnInstallRemote();
	}

	public void addedToODS(ODSContext context)
	{
		super.addedToODS(context);
		
		if (!isListening())
		{
			System.out.println("UnInstallRemoteBean - addedToODS...");
			try
			{
				UnInstallRemote ir = new UnInstallRemote();
				Entry[] tmpl = { ir };
				ESpace espace = context_.getESpace();
				espace.notify(tmpl, ESpace.TRANSITION_NOMATCH_MATCH, new RemoteEventListenerTieImpl(this), null, -1L);
				// Set only after registration succeeds, so a failed registration is tried again on
				// the next addedToODS.
				setListening(true);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		// The worker thread starts on every addedToODS, whether or not registration ran.
		new Thread(this).start();
	}

	public void run()
	{
		try
		{
			ESpace espace = context_.getESpace();
			Entry[] tmpl = { assoc_ };
			List entriesList = espace.lookup(tmpl);

			// An empty lookup result throws IndexOutOfBoundsException, which the RemoteException
			// catch does not handle.
			EntryList el = (EntryList) entriesList.get(0);

			EID hostEID = ODSUtil.findHostEID(espace, el.getID());
			System.out.println("Host EID = " + hostEID);
			List nodeInfoList = espace.lookup(hostEID);
			nodeInfoList.indexOf(new ParentContext());

			// Gives -1 when no element equals a fresh NodeInfo, which leaves node null and ends
			// run early.
			int nodeIndex = nodeInfoList.indexOf(new NodeInfo());
			NodeInfo node = nodeIndex >= 0 ? (NodeInfo) nodeInfoList
					.get(nodeIndex) : null;

			System.out.println("The Node Is :" + node);
			System.out.println("+++++++++++++");

			if (node == null)
			{
				System.out.println("ERROR: Missing NodeInfo!");
				return;
			}

			System.out.println("address=" + node.address + " processor Id = "
					+ node.processorID);
			// The entry is removed before the remote uninstall, whatever its outcome.
			espace.remove(el.getID());
			uninstall(node.address.trim());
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
		assoc_ = (UnInstallRemote) entry;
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
	 * Uninstalls the service agent from the destination host.
	 */
	public void uninstall(String stackGateway)
	{

		try
		{
			// Only the destination host is passed, and stackGateway is not given to the command.
			String configure =	RemoteCommand.uninstallSA(getDestinationHost());
					
			System.out.println(configure);
		}
		catch (Exception e)
		{
			System.out.println("Error in UnInstalling  using "+ stackGateway+ ": OR :"+ getForwarder()+ ":");
			e.printStackTrace();
		}

		try
		{
			// Fixed half-second pause after the uninstall attempt, whether it succeeded or failed;
			// an interruption is ignored.
			Thread.sleep(500L);
		}
		catch (Exception e)
		{
		}
	}

	public String getDestinationHost()
	{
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
