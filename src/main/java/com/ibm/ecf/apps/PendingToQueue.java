/*
 * Links every PMR whose status is PENDING in an ESpace to a queue entry. main loads properties,
 * opens the ESpace and calls addToQueue. addToQueue runs the pending lookup first, then resolves
 * the queue's EID, then adds one entry per result that pairs a ParentContext of the queue with an
 * EIDEntry named "Pmr". Failures are printed rather than thrown.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.util.List;

public class PendingToQueue
{
	private ESpace llspace_;

	/**
	 * Constructor 
	 */
	public PendingToQueue(ESpace llspace)
	{
		llspace_ = llspace;
	}

	/**
	 * Adds all Pending PMRs to the IBM-Queue
	 */
	public void addToQueue() {
		List l = getPendingPMRs();

		// A null or empty lookup result returns here before the queue is looked up.
		if (l != null && l.size() > 0)
		{
			// look up the queue
			EID queueID = getQueueEID();
			// With no queue EID, nothing is added.
			if (queueID == null)
				return;
			for (int x = 0; x < l.size(); x++) {
				// The try sits inside the loop, so one failed add does not stop the remaining
				// results.
				try {
					EntryList el = (EntryList) l.get(x);
					// Only results whose entry list contains an entry matching a blank PMR are
					// linked.
					if (el.indexOf(new PMR()) >= 0) {
						llspace_.add(new Entry[] {new ParentContext(queueID), 
												  new EIDEntry("Pmr", el.getID())
						});
					} else {
						System.out.println("Failed  To add to The IBM-Queue");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the EID of the IBM-Queue
	 * 
	 * @return the queue EID, or null if it can't be found
	 */
	private EID getQueueEID() {
		try {
			// Takes the first lookup result; an empty result throws, which makes this method
			// return null.
			EntryList el = (EntryList) llspace_.lookup(new Entry [] {new Network("Changed")}).get(0);
			return el.getID();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the list of EntryLists holding the pending PMRs
	 * 
	 * @return the lookup result, or null on failure
	 */
	private List getPendingPMRs() {
		try {
			// Template with only the status set to PENDING and every other field null.
			PMR pmr = new PMR(null,
							       null,
							       null,
							       PMRStatusEnum.PENDING,
								   null,
								   null,
								   null,
								   null,
								   null,
								   null,
								   null,
								   null,
								   null,
								   null,
								   null,
								   null);
		
			return llspace_.lookup(new Entry [] {pmr});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void main(String args[]) {
		ESpace llspace;
		try {
			PropertyLoader.loadProperties();
			// ecf.ods.url wins over ecf.url, and the built-in remote URL is used only when neither
			// is set.
			llspace = ESpaceManager.getESpace(System.getProperty("ecf.ods.url", 
					System.getProperty("ecf.url", "espace:remote://:1199/ESpaceSrv")), System.getProperties());
			PendingToQueue pending2queue = new PendingToQueue(llspace);		
			pending2queue.addToQueue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
