/*
 * Bean wrapping an alternateIPAddress entry. Once the bean is added to an ODS container, a
 * background thread compares the local host address with the address in the host's NodeInfo. If
 * they differ, it writes the local address and host name into the alternateIPAddress entry in the
 * entry space. getHostIp returns the address and, as a side effect, sets the host name on the
 * associated entry, which run then copies. Event notifications are only logged.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.List;

/**
 * 
 * represents an alternateIPAddress entry.
 *
 */
public class alternateIPAddressBean extends AbstractODSBean implements EntryBean,Runnable,RemoteEventListener
{

  
   /**
    * trim means a null argument throws NullPointerException, as in setHostname.
    */
   public void setIpAddress(String ipa) { assoc_.ipAddress = ipa.trim(); }
    public String getIpAddress() { return assoc_.ipAddress; }

   public void setHostname(String h) { assoc_.hostname = h.trim(); }
    public String getHostname() { return assoc_.hostname; }
    /**
	* Called when this object has been added to an ODS container.
	*/
	public void addedToODS(ODSContext ctx) 
	{
		super.addedToODS(ctx);
        // run executes on its own thread, so addedToODS does not wait for the remote lookups.
        new Thread(this).start();
	}
	

        /**
	* stores the local host address in the alternateIPAddress entry when it differs from the node address.
	*/
    public void run()
    {
		try
		{
            ESpace es = context_.getESpace();
			EntryList el = es.lookup(context_.getEID());
			// Finds the host entry for this bean's EID, then picks the NodeInfo among its entries
			// by matching an empty NodeInfo template.
			List nodeinfo = es.lookup(ODSUtil.findHostEID(es, el.getID()));
			com.ibm.sa.entry.NodeInfo ni = (com.ibm.sa.entry.NodeInfo) nodeinfo.get(nodeinfo.indexOf(new com.ibm.sa.entry.NodeInfo()));
			String ip = "";
			
			// If the NodeInfo has no address, ip stays empty, so any non-empty local address
			// counts as a change.
			try { ip = ni.address.trim(); } catch (Exception e) { } 

			String hostip = getHostIp().trim();

			if (hostip.length() == 0 || hostip.equals(ip)) return; //no change;

            // Update the alternateIPAddress...
            com.ibm.sa.entry.alternateIPAddress hi = (com.ibm.sa.entry.alternateIPAddress) el.get(el.indexOf(new com.ibm.sa.entry.alternateIPAddress()));
			hi.ipAddress = hostip;
			// getHostname returns the name that getHostIp stored in assoc_ through setHostname.
			hi.hostname = getHostname();
            el.set(el.indexOf(new com.ibm.sa.entry.alternateIPAddress()), hi);
		} catch(RemoteException re) {re.printStackTrace();}
	}

    /**
     * Asynchronous notification that a change occurred.
     */
    public synchronized void notify(RemoteEvent event) throws UnknownEventException, RemoteException 
    {
		// Events arriving while context_ is null are ignored.
		if (context_ == null)
			return;
        
            ESpaceEvent ege = (ESpaceEvent) event; // ECF event generated
			System.out.println("In the NOTIFY Method... " + ege);
	}



	/**
	 * Returns the local host address, or an empty string if the lookup throws; on success it also
	 * stores the local host name through setHostname.
	 */
	private String getHostIp()
	{
		String hnip = "";
		try
		{
			InetAddress ia = InetAddress.getLocalHost();
			hnip= ia.getHostAddress();
			setHostname(ia.getHostName());
		} catch (Exception e) {e.printStackTrace(); }

		return hnip;
	}

    public void makeLink(Entry e)
    {
        assoc_ = (alternateIPAddress)e;
    }
    public Entry followLink() { return assoc_;}

    /**
     * Created up front so the setters work before makeLink; transient, so it is not serialized
     * with the bean.
     */
    protected transient alternateIPAddress assoc_ = new alternateIPAddress();
}
