/*
 * addedToODS registers this bean for PMR templates and the inner listener lea_ for
 * StandardTemplateSettings templates, once per bean. For a PENDING PMR, notify records the PMR
 * under the "Changed" network as an EIDEntry unless one is already there; for a CLOSED PMR it
 * attaches an Expiration sized by getLease if none exists. lea_ walks CallLog, Err, InternalErr
 * and closed PMR entry lists, adding a full-lease Expiration or resetting an existing one to the
 * time still left.
 */
package com.ibm.sas.openpmr;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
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
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.standard.StandardTemplateSettings;

import java.rmi.RemoteException;
import java.util.List;

public class OpenPMRBean extends AbstractODSBean implements EntryBean, RemoteEventListener {
    
    /**
     * Returned by followLink; it starts as an empty OpenPMR until makeLink replaces it.
     */
    protected transient OpenPMR  assoc_ = null;

    public OpenPMRBean() {
        assoc_ = new OpenPMR();
    }
    
    public void addedToODS(ODSContext context) {
        super.addedToODS(context);
        // The listening flag keeps a repeated addedToODS from registering both listeners again.
        if(!isListening()) {
            System.out.println("OpenPMRBean - addedToODS...");
            try {
                context_.getESpace().notify(
                    new Entry[] {new PMR()}, 
                    6, 
                    new RemoteEventListenerTieImpl(this), 
                    null, 
                    -1L);
                
                // lea_ is set by a field initializer, so it already exists when this runs;
                // settings events go to it rather than to notify.
                context_.getESpace().notify(
                    new Entry[] {new StandardTemplateSettings()}, 
                    6, 
                    new RemoteEventListenerTieImpl(lea_), 
                    null, 
                    -1L);
                setListening(true);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void removedFromODS() {
        super.removedFromODS();     
    }

    public void makeLink(Entry entry) {
        assoc_ = (OpenPMR) entry;
    }
    
    public Entry followLink() {
        return assoc_;
    }
    
    public void notify(RemoteEvent event) throws UnknownEventException, RemoteException {
        // Without a context there is no ESpace to query, so the event is dropped.
        if (context_ == null) {
            return;
        }
        
		System.out.println("OpenPMR.notify(" + event + ")");
		ESpaceEvent espaceEvent = (ESpaceEvent)event;
		try {
			// Lookup the corresponding entry
			EntryList entryList = context_.getESpace().lookup(espaceEvent.getEID());
			
			// The event's EID names the changed entry list, and the PMR inside it is found by
			// matching an empty PMR template.
			PMR pmr = (PMR)entryList.get(entryList.indexOf(new PMR()));
			if (pmr.status.equals(PMRStatusEnum.PENDING)) {
				// Get the NodeInfo of an ancestor of the PMR
				NodeInfo node = (NodeInfo)ODSUtil.ancestorLookup(context_.getESpace(), espaceEvent.getEID(), new NodeInfo());
				System.out.println("OpenPMR: node -> " + node);
				
				// Look up the "Changed" network entry
				Entry[] lookupEntry = new Entry[] {new Network("Changed")};
				List requestors = context_.getESpace().lookup(lookupEntry);
				// Only the first match for Network("Changed") is used; an empty result makes
				// get(0) throw IndexOutOfBoundsException, which the RemoteException handler does
				// not catch.
				EntryList requestor = (EntryList)requestors.get(0);
				System.out.println("ENTRYLIST :: " + requestor);
				EID networkEID = requestor.getID();
				
				Entry[] lkupEntry = new Entry[] {new ParentContext(networkEID), new EIDEntry("Pmr", entryList.getID())};
				List lkupEntries = context_.getESpace().lookup(lkupEntry);
				// Adding only when no EIDEntry for this PMR already sits under the network keeps
				// repeated PENDING events from creating duplicates.
				if (lkupEntries.size() == 0) {
					Entry[] addEntry = new Entry[] {new ParentContext(networkEID), new EIDEntry("Pmr", entryList.getID(), "NOTIFY4SEND")};
					context_.getESpace().add(addEntry);
				}
				
				System.out.println("PMR Entrylist :: " + entryList.getID());
				System.out.println("OpenPMR: Updating...");
			} else if (pmr.status.equals(PMRStatusEnum.CLOSED)) {
				// An Expiration that is already present is left alone, so a second CLOSED event
				// does not extend the lease.
				if(entryList.indexOf(new Expiration())==-1)
					entryList.add(new Expiration(getLease()));
			}
		} catch (RemoteException e) {
		    System.err.println(e); 
		}
	}
	
	private long getLease() {
		// The 1000L literal keeps the product in long: 1000*60*60*24*31 is 2,678,400,000 ms, which
		// would overflow int.
		long defaultLease=1000L*60*60*24*31; //31days
		try {
			// Any failure, including a null or non-Long result, falls back to the 31-day default.
			Long lease = (Long) context_.getESpace().execute(new LeaseAgent());
			return lease.longValue();
		} catch (Exception e) {
			return defaultLease;
		}
	}
	
	// Adds or refreshes Expiration entries when the template settings change
	private transient RemoteEventListener lea_ = new RemoteEventListener() {
		// All four passes share the lease read at the start; each looks up every matching entry
		// list and adds or resets its Expiration.
		public void notify(RemoteEvent event) {
			try {
				long lease = ESpaceUtils.getLease(context_.getESpace());
				
				//CallLog
				List callLogList = context_.getESpace().lookup(new Entry[]{new CallLog()});
				for(int i=0; i<callLogList.size(); i++){
					EntryList callLog = (EntryList) callLogList.get(i);
					int index = callLog.indexOf(new Expiration());
					if(index==-1){
						callLog.add(new Expiration(lease));
					}else{
						// Remaining time is the lease minus the age since the last change: with a
						// 31-day lease and a list modified 10 days ago, the new Expiration is 21
						// days, and a list older than the lease gets a negative value.
						long pastTime = System.currentTimeMillis()-callLog.getModified();
						long remaining = lease - pastTime;
						callLog.set(index, new Expiration(remaining));
					}
				}
				
				//Err
				List errList = context_.getESpace().lookup(new Entry[]{new Err()});
				for(int i=0; i<errList.size(); i++){
					EntryList err = (EntryList) errList.get(i);
					int index = err.indexOf(new Expiration());
					if(index==-1){
						err.add(new Expiration(lease));
					}else{
						long pastTime = System.currentTimeMillis()-err.getModified();
						long remaining = lease - pastTime;
						err.set(index, new Expiration(remaining));
					}
				}
				
				//InternalErr
				List internalErrList = context_.getESpace().lookup(new Entry[]{new InternalErr()});
				for(int i=0; i<internalErrList.size(); i++){
					EntryList internalErr = (EntryList) internalErrList.get(i);
					int index = internalErr.indexOf(new Expiration());
					if(index==-1){
						internalErr.add(new Expiration(lease));
					}else{
						long pastTime = System.currentTimeMillis()-internalErr.getModified();
						long remaining = lease - pastTime;
						internalErr.set(index, new Expiration(remaining));
					}
				}
				
				//PMR
				PMR pmrCond=new PMR();
				// Only CLOSED PMRs match this template, so open ones never receive an Expiration
				// here.
				pmrCond.status=PMRStatusEnum.CLOSED;
				List pmrList = context_.getESpace().lookup(new Entry[]{pmrCond});
				for(int i=0; i<pmrList.size(); i++){
					EntryList pmr = (EntryList) pmrList.get(i);
					int index = pmr.indexOf(new Expiration());
					if(index==-1){
						pmr.add(new Expiration(lease));
					}else{
						long pastTime = System.currentTimeMillis()-pmr.getModified();
						long remaining = lease - pastTime;
						pmr.set(index, new Expiration(remaining));
					}
				}
				
			} catch (Exception e) {
				// An exception in any pass skips all later passes for this event.
				e.printStackTrace();
			}
		}
	};
}
