/*
 * Handles each incoming PMR event by running a ThresholdAgent inside the space, with this bean's
 * EID as host. The returned action decides the outcome: null forwards the PMR unchanged, IGNORE
 * drops it, and any other action sets the PMR status and then forwards it on OUT_PORT.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.entry.ThresholdActionEnum;

import java.rmi.RemoteException;

/**
 * ThresholdFilter is a bean that determines if an incoming PMR should really be
 * passed on. It does this by looking in the space to determine if the 
 * frequency of this event exceeds any threshold values
 * 
 */
public class ThresholdFilterBean extends AbstractODSBean implements EntryBean {

    public static final String IN_PORT = "PMR_IN";
    public static final String OUT_PORT = "PMR_OUT";

    protected transient ThresholdFilter assoc_;

    public ThresholdFilterBean() {
        super();
    
        // Goes through the overridden makeLink, so assoc_ is set at construction.
        makeLink(new ThresholdFilter());
    }

    public void makeLink (Entry e) {
        // A non-ThresholdFilter entry makes this cast throw before the superclass link is made.
        assoc_ = (ThresholdFilter) e;
        super.makeLink(e);
    }

    public void notify(ODSEvent odse) {
    	try {
		PMR pmr = (PMR) odse.getEntry();
		ThresholdActionEnum tae = (ThresholdActionEnum) 
			context_.getESpace().execute(
				new ThresholdAgent(context_.getEID(), pmr.id, pmr.label, pmr.resource));

		// Null means no threshold entry matched, so the PMR passes through as is.
		if (tae == null) {
			context_.notify(new ODSEvent(this, OUT_PORT, pmr));
		} else {
			if (tae.equals(ThresholdActionEnum.IGNORE)) {
				// Do nothing, just ignore
			} else {
				if (tae.equals(ThresholdActionEnum.HELD)) pmr.status = PMRStatusEnum.HELD; 
				else if (tae.equals(ThresholdActionEnum.DUP)) pmr.status = PMRStatusEnum.DUP;
		
				else if (tae.equals(ThresholdActionEnum.PENDING)) pmr.status = PMRStatusEnum.PENDING;
		
				else System.err.println("No Match in Thresholds...." + tae);
				// An unmatched action is still forwarded, keeping the PMR's old status.
				System.err.println("Threshold.  Action Was ..." + tae);
				context_.notify(new ODSEvent(this, OUT_PORT, pmr));
								
			}
		}
    	} catch (RemoteException re) {
    		System.err.println("ThresholdFilter: " + re);
    		// Rethrown unchecked because notify declares no checked exceptions.
    		throw new IllegalStateException(re.toString());
    	} catch (ClassCastException ce) {
		    System.err.println("ThresholdFilter: Non PMR event!");
		    ce.printStackTrace();
    	}
    }
}
