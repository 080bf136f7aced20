package com.ibm.ecf.css.callcontroller;

import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/////////////////////////////////////////////////////////////////////////////
// Fail all pending Dials                                                  //
/////////////////////////////////////////////////////////////////////////////

public class FailAllPending {

	public String fail(ESpace context_) throws RemoteException, InterruptedException {
		List listEntries;
		EIDEntry eidEntry;
		int newCounterPMR=0;
		int newCounterLicense=0;
		List datacontEntries = context_.lookup(new Entry[] {new Network("Changed")});
		EntryList returnedList = (EntryList) datacontEntries.get(0);
		
		// Checks entries EIDEntry
		List pLst = context_.lookup(new Entry[] { new EIDEntry() });
		System.out.println("FailAllPending.Number of entries: " + pLst.size());
		String dialOutFailReason = "";

		// For pending Dials (Dial in and Dial out)
		if (pLst.size() > 0) {
			for (Iterator it = pLst.iterator(); it.hasNext(); ) {
				// The result of looking for EIDEntry
				EntryList eids = (EntryList) it.next();
				eidEntry = (EIDEntry) eids.get(eids.indexOf(new EIDEntry()));

				// Now looking up the dataContainers that points to the found EIDEntry
				EntryList lstTmp = context_.lookup(eidEntry.e);
				
				if (lstTmp == null) {
					// only the eidEntry is left behind  .We remove it.
					context_.remove(eids.getID());
					continue;
				}
				
				// If it is a PMR==KO
				if (eidEntry.name.trim().equals("Pmr")) {
					
					//We look for the PMR
					PMR pmr = (PMR) lstTmp.get(lstTmp.indexOf(new PMR()));
					
					if (pmr != null) {
						newCounterPMR=newCounterPMR+1;
						
						// It changes the status of a failure
						pmr.status = PMRStatusEnum.FAILED;
						// It changes the details of status
						pmr.statusDetails = " *** Failed to Send this PMR ***\n1. Check whether your Dialer is working properly\n2. The server may be down\n"
										+ "3. You can send it again by changing the status to PENDING";
						lstTmp.set(lstTmp.indexOf(new PMR()), pmr);
						// We remove the eidEntry
						context_.remove(eids.getID());
					}					
					
				} 
				// If it is an Enroll = KO
				else if (eidEntry.name.trim().equals("Enroll")) {	
					//We look for an HMC
					License lic = null ;
					License newLic = null;
					EntryList boxesList=  null ;
					Enroll lstEnroll = (Enroll) lstTmp.get(lstTmp.indexOf(new Enroll()));
					// It is an HMC .It is there where we will put the License.
					if (lstEnroll.isHMC()) {
						EID eidParent  = ODSUtil.findHostEID(context_, lstTmp.getID());
						newLic=new License();
						boxesList = (EntryList) context_.lookup(new Entry[] { newLic,new ParentContext(eidParent)}).get(0);
						lic=(License)boxesList.get(boxesList.indexOf(newLic));	
					}
					// We want to change the status in license to KO 
			    	if (lic != null)	{
			    		newCounterLicense=newCounterLicense+1;
			    		lic.status=LicenseStatusEnum.FAILED;
			    		dialOutFailReason = "Failed to dial out. Please Check the CallLog";
			    		lic.comment = dialOutFailReason;
			    		boxesList.set(boxesList.indexOf(newLic), lic);
			    	}
				    // We remove the eidEntry.
					context_.remove(eids.getID());
				}
				
			} 
			// Only if we have changed the status of at least one pmr
			String newCounter = (newCounterPMR>0) ? (" Changed " +newCounterPMR + " PMR(s) to FAILED "):"";
			newCounter =	newCounter + ((newCounterLicense>0)?( " Changed " +newCounterLicense + " License(s) to FAILED "):"");
			return  newCounter;

		} else return "";
	}
}
