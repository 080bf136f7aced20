package com.ibm.sa.psa;

import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.Threshold;
import com.ibm.sa.entry.ThresholdActionEnum;
import com.ibm.sa.entry.ThresholdBean;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * An ESpace agent that evaluates a PMR to see if it is above
 * the threshold (based on how many of the same type have occured in
 * a given time window).
 * 
 */
public class ThresholdAgent implements ESpaceAgent {

	public EID host;
	public String errorID;
	public String errorLabel;
	public String resource;

	public ThresholdAgent(EID host, String errorID, String errorLabel, String resource) {
		this.host = host;
		this.errorID = errorID;
		this.errorLabel = errorLabel;
		this.resource = resource;
	}

	/**
	 * This method will locate the corresponding Threshold entry by 
	 *   1) looking among the ancestors of the host by the error ID
	 *   2) looking among the ancestors of the host by the error label
	 *   3) looking in the threshold table
	 * @param space the space to search in
	 * @return the matching Threshold entry, or null if the table has none.
	 */
	public Threshold findThreshold(ESpace space) throws RemoteException {
		Threshold th = new Threshold(errorID, null, null, null, null, null);
	
		Threshold found = (Threshold) ODSUtil.ancestorLookup(space, host, th);
		if (found != null) return found;
		else {
			if (this.errorLabel != null && this.errorLabel.length() != 0) {
				th = new Threshold(this.errorLabel, null, null, null, null, null);
				found = (Threshold) ODSUtil.ancestorLookup(space, host, th);
				if (found != null) return found;
			}
		}

		Entry filters[] = {new Factory("ThresholdFilter", null, null, null)};
		List results = space.lookup(filters, ESpace.EMPTY_TEMPLATE, 1);

		if (results.size() == 0) {
			throw new AgentException("Missing Threshold Table");
		}
		EID tableID = ((EntryList) results.get(0)).getID();
		
		Entry templates[] = 
			new Entry[] 
			  { th, 
			    new ParentContext(tableID)
			    };
		// Now perform a lookup down the tree to see if there is
		// a leaf node that matches
		List threshData = space.lookup(templates, new Entry[] { th }, 1);
		
		if (threshData.size() == 0) {
			return null;
		}
		// But we want the data of the leaf (child) not the parent (tableID)
		return (Threshold) ((EntryList)threshData.get(0)).get(0);
	}

	public Object execute(ESpace space)
		throws RemoteException, AgentException {

		Threshold th = findThreshold(space);
		if (th == null) return null;
		
		// RATE DETERMINATION
		ThresholdBean bean = new ThresholdBean(th);
		if (bean.getAction().equals(ThresholdActionEnum.IGNORE)) {
			return ThresholdActionEnum.IGNORE;
		}
		if (bean.getCount() == 0) return bean.getAction();
		
		// THRESHOLD DETECTION
		// Apply the Threshold.
		Entry m[] = new Entry[] { new Marker(errorID), new ParentContext(host)};
		List markers = space.lookup(m, ESpace.EMPTY_TEMPLATE, -1);
		long dur = bean.duration();
		
		if (markers.size() >= bean.getCount()) {

			Iterator it = markers.iterator();
			EntryList next;
			
			while (it.hasNext()) {
				next = (EntryList) it.next();
				try {
					next.remove();
				}catch (UnknownIDException unknown) {}
			}
			return bean.getAction();
		} else {
			space.add(new Entry[] { new Marker(errorID), new ParentContext(host)}, dur);
		}
		return ThresholdActionEnum.IGNORE;
	}
}
