/*
 * Passes PMR events from PMR_IN on to PMR_OUT, except when the PMR's resource falls inside a
 * ResourceFilter range stored under this host's node. notify looks up the host node's entry list
 * and calls isResourceFiltered. That method expands each ResourceFilter's resourceFrom and
 * resourceTo pair with ResUtil.analyze and looks for an exact name match. A filtered PMR is
 * dropped after one log line.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.ResUtil;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.ResourceFilter;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Checks PMR resources for text match against hardware resources to exclude.
 */
public class ResourceFiltererBean extends AbstractODSBean
        implements EntryBean {
	
    public static final String IN_PORT = "PMR_IN";

    public static final String OUT_PORT = "PMR_OUT";

    protected transient ResourceFilterer assoc_;

    public ResourceFiltererBean() {
        makeLink(new ResourceFilterer());
    }

    public void makeLink(Entry entry) {
        assoc_ = (ResourceFilterer) entry;
        super.makeLink(entry);
    }

    /**
     * Returns false before any call to analyze when the resource is null or blank, or when the
     * list holds no ResourceFilter. Trimming is used only for the blank test; the match itself
     * compares the untrimmed resource by exact, case-sensitive equality.
     */
    public boolean isResourceFiltered(EntryList rl,String pmrResource)
    {
    	if(pmrResource == null)
		    return false;
    	if(pmrResource.trim().equals(""))
		    return false;
	   	if(!rl.contains(new ResourceFilter()))
		    return false;

	   	for ( int i = 0 ; i < rl.size() ; i++ )
	   	{
	   		Object o = rl.get(i);

            if (o instanceof ResourceFilter)
			{
				ResourceFilter rf = (ResourceFilter)o;

				// Each filter is expanded separately, and the first one whose list holds the
				// resource ends the scan with true.
				List recordsFiltered = ResUtil.analyze(rf.resourceFrom,rf.resourceTo);

				if((recordsFiltered.size() > 0) && 
					(recordsFiltered.contains(new String(pmrResource.toString()))))
				{
					System.out.println("Inside isResourceFiltered. rl.contains pmrresource : "+ pmrResource);
					return true;
				}
			}
		}
		return false;
    }

    public void notify(ODSEvent evt) {
        try {
            PMR pmr = (PMR) evt.getEntry();

			EID node = ODSUtil.findHostEID(context_.getESpace(),
					context_.getEID() );
			
			EntryList subTree = context_.getESpace().lookup(node);

			if(isResourceFiltered(subTree,pmr.resource))
			{
				System.out.println("Inside ResourceFilterer.notify.. IT IS Filtered... : "+pmr.resource);
				return;
			}
			// The PMR is forwarded only after it has passed the filter check.
			context_.notify(new ODSEvent(this, OUT_PORT, pmr) );

			System.out.println("Inside ResourceFilterer.notify.. It is NOT Filtered... :"
								+pmr.resource+":");
       	} catch (RemoteException e) {
            System.err.println("ResourceFilterer: "+e);
            // A RemoteException is rethrown as IllegalStateException, while a cast failure or any
            // other exception is only printed and the event is dropped.
            throw new IllegalStateException(e.toString());
        } catch(ClassCastException e) {
			System.err.println("ResourceFilterer: Non PMR event!");
			e.printStackTrace();
		} catch (Exception e) {
			 e.printStackTrace();
		}
    }
}
