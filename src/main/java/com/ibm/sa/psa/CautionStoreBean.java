/*
 * Listens for ODS events and turns each Err whose errClass is not "SKIP" into an InternalErr. The
 * InternalErr is added under the host EID, with a lease taken from the space's LeaseAgent. Null
 * entries are ignored, other entry types are only logged, and any exception is printed and not
 * rethrown.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.Err;

public class CautionStoreBean
	extends AbstractODSBean
	implements EntryBean
{
	public static final String ERR_IN_PORT = "ERR_IN";
	
	protected transient CautionStore assoc_;

	/**
	 * Each bean starts linked to a new CautionStore.
	 */
	public CautionStoreBean() {
		makeLink(new CautionStore());
	}


	public void makeLink(Entry entry) {
		assoc_ = (CautionStore) entry;
		super.makeLink(entry);
	}

	public void notify(ODSEvent ev) {
		try {
			Entry data = ev.getEntry();
			if(data != null) {
				if(data instanceof Err) {
					// Only errClass "SKIP" is filtered out; every other class is stored.
					if(!((Err)data).errClass.equals("SKIP")) { //Just Hardware Errors
						// The host EID is found from this bean's own context EID.
						EID hostEID = ODSUtil.findHostEID(context_.getESpace(), context_.getEID());
						Err err = (Err) data;
						// Resource, description and id are copied from the Err; the third argument
						// is fixed at 25.
						InternalErr ierr = new InternalErr(
							err.resource, err.desc, 25, err.id
						);

						System.out.println("Caution-Store: Storing ...");
						context_.getESpace().add(
							new Entry[]{new ParentContext(hostEID), ierr}
							, getLease()
						);
					}
					else 
						System.out.println("CautionErrStore: Not a Hardware err '" + ((Err)data).errClass + "'");
				}
				else 
					System.out.println("CautionErrStore: ** UNEXPECTED ENTRY **");
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	/**
	* Lease from the space's LeaseAgent, 31 days if that fails.
	*/
	private long getLease() {
		// The fallback is 86400 × 1000 × 31 = 2,678,400,000 ms, which exceeds the int range, hence
		// the long literals.
		try { return ((Long)context_.getESpace().execute(new LeaseAgent())).longValue();}
		catch(Exception e) { return 86400L*1000L*31L; }
	}
}
