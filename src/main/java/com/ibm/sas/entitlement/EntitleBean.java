/*
 * addedToODS registers the bean once as an ESpace listener for License templates, and each event
 * then goes to notify. notify reads the License from the event's entry list and finds that entry's
 * NodeInfo ancestor list. It then adds an enrollment transaction for the node and calls
 * updateEnrollments on that ancestor list's ID.
 */
package com.ibm.sas.entitlement;

import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseStatusEnum;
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
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.entry.NodeInfo;

import java.rmi.RemoteException;

/**
 * The EntitleBean class monitors ESpace for license entries with a status of "PENDING" or
 * "EXPIRED" and enrolls the associated ancestor node.
 */
public class EntitleBean extends AbstractODSBean implements EntryBean, RemoteEventListener { 
    /**
     * Returned by followLink; it starts as an empty Entitle until makeLink replaces it.
     */
    protected transient Entitle assoc_ = null;
    
    public EntitleBean() {
        assoc_ = new Entitle();
    }
    
    public void addedToODS(ODSContext context) {
        super.addedToODS(context);
        // The listening flag stops a repeated addedToODS from registering a second listener.
        if (!isListening()) {
            System.out.println("EntitleBean - addedToODS...");
            try {
                context_.getESpace().notify(
                    new Entry[] {new License()}, 
                    6, 
                    new RemoteEventListenerTieImpl(this), 
                    null, 
                    -1L);
                setListening(true);
            }
            catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void removedFromODS() {
        super.removedFromODS();
    }
    
    public void makeLink(Entry entry) {
        assoc_ = (Entitle) entry;
    }
    
    public Entry followLink() {
        return assoc_;
    }

	/**
	 * Being synchronized, this handles events that arrive together one at a time on this bean.
	 */
	public synchronized void notify(RemoteEvent event) throws UnknownEventException, RemoteException {
		// Without a context there is no ESpace to query, so the event is dropped.
		if (context_ == null) {
			return;
		}
		
		ESpaceEvent espaceEvent = (ESpaceEvent)event;
		
		try {
			EntryList entryList = context_.getESpace().lookup(espaceEvent.getEID());		
			License license = (License)entryList.get(entryList.indexOf(new License()));
			// Any other status leaves the license untouched.
			if (license.status.equals(LicenseStatusEnum.PENDING) || license.status.equals(LicenseStatusEnum.EXPIRED)) {
				NodeInfo node = new NodeInfo();

				// This returns the ancestor's whole entry list, whose ID later becomes the
				// enrollment target; a null result ends handling of this event.
				entryList = ODSUtil.ancestorLookupEntryList(context_.getESpace(), espaceEvent.getEID(), node);
				if (entryList != null) {
					node = (NodeInfo)entryList.get(entryList.indexOf(node));
				} else {
					return;
				}


				System.out.println("EntitleBean: enroll " + node.name);
				EnrollUtils.addTransaction(
                    context_.getESpace(), 
                    entryList.getID(), 
                    node, 
                    null, 
                    true);
				
				// updateEnrollments runs only after the transaction is added, against the same
				// ancestor list ID.
				EnrollUtils.updateEnrollments(context_.getESpace(), entryList.getID());

				
			}
		} catch (RemoteException e) {
			System.err.println(e);
		}
	}
    
}
