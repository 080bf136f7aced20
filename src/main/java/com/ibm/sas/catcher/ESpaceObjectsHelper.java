/*
 * Static helpers that fetch one kind of entry from an ESpace for a given host EID. The address,
 * contact, contact-context, location and telephone getters first ask ODSUtil.ancestorLookup for a
 * matching entry from the host. If that finds nothing usable, they take the first match from the
 * network's EntryList, and load that list from the space when the caller passes null. The
 * call-controller, connection-manager and dialer getters instead look up an entry whose
 * ParentContext is the host. getConnectionManagerByHost stores the matched list's ID in
 * connManEid, which getRHDialerByHost falls back to when given no host, so for that fallback the
 * connection manager must be looked up first.
 */
package com.ibm.sas.catcher;

import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.TelephoneNumber;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.komo.lookup.entry.Location;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.ContactContext;
import com.ibm.sa.entry.EServiceInfo;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ESpaceObjectsHelper {
	/**
	 * ID of the EntryList matched by the last getConnectionManagerByHost call with a non-null
	 * host; null when that call found nothing; read by getRHDialerByHost when it gets no host.
	 */
	private static EID connManEid = null;
    private static Logger logger = Logger.getLogger("ESpaceObjectsHelper");

	/**
	 * Only static members are used, so no instance is ever created.
	 */
	private ESpaceObjectsHelper() {
		super();
	}
	
	/**
	 * Returns the Address reached from the host, or else the first Address among the network
	 * entries, or null if neither has one.
	 */
	public static Address getAddressByHost(ESpace espace, EntryList networkEntries, EID hostEID)  throws Exception{
		Address address = 
	        (Address)ODSUtil.ancestorLookup(espace,hostEID,new Address());
		
		if (address==null){
			// Expects the Network lookup to return at least one result, since get(0) on an empty
			// list throws; the loaded list stays local to this call.
			if (networkEntries==null){
				List list = espace.lookup(new Entry[]{new Network("Network")});
				networkEntries = (EntryList)list.get(0);
			}
			// indexOf matches against a fresh Address template; -1 leaves address null.
			int ad_index = networkEntries.indexOf(new Address());
			if (ad_index != -1){
		       address = (Address)networkEntries.get(ad_index);
			}
		}
        
        logger.fine(new StringBuffer("ESpaceObjectHelper: address = ").append(address).toString());

		return address;
	}
	/**
	 * Find calcontrol object corresponding to our current host
	 */
	 public static CallController getCallControllerByHost
		(ESpace espace, EID hostEID)  throws Exception {
		  // A null host returns null without touching the space.
		  if (hostEID==null) return null;
		  CallController callcontroller = null;
		  CallController cc = new CallController();
		  // The lookup pairs the entry template with the host as parent context, and only the
		  // first EntryList in the result is used.
		  List list = espace.lookup
			 (new Entry[] {cc, new ParentContext(hostEID)});
		
		 if (list!=null){
			if (list.size()>0){
			   List en = (EntryList) list.get(0);
			   // The matched list must contain a CallController; an indexOf of -1 would make get
			   // throw.
			   callcontroller = (CallController) en.get(en.indexOf(cc));
			}
		  }
		
		return callcontroller;
	 }
	
	/**
	 * Find connectionmanager object corresponding to our current host
	 */
	 public static ConnectionManager getConnectionManagerByHost
			(ESpace espace, EID hostEID)  throws Exception {
		  if (hostEID==null) return null;
		  // Reset before the lookup so that a miss leaves null here, not the ID found for an
		  // earlier host.
		  connManEid = null;
		  ConnectionManager connManObj = null;
		  ConnectionManager cm = new ConnectionManager();
		  List list = espace.lookup
				(new Entry[] {cm, new ParentContext(hostEID)});
		  if (list!=null){
				if (list.size()>0){
					EntryList en = (EntryList) list.get(0);
					connManObj = (ConnectionManager) en.get(en.indexOf(cm));
					// Saves the matched list's ID for a later getRHDialerByHost call without a
					// host.
					connManEid = en.getID();
				}
		  }
        
        logger.fine(new StringBuffer("ESpaceObjectsHelper: connectionmanager = ").append(connManObj).toString());

		return connManObj;
	 }	
	 
	  /**
	   * Same two-step search as getAddressByHost, returning an IBMContact or null.
	   */
	  public static IBMContact getContactByHost
		  (ESpace espace, EntryList networkEntries, EID hostEID)  throws Exception {
		  IBMContact ibmconObj =
			  (IBMContact)ODSUtil.ancestorLookup(espace,hostEID,new IBMContact());
		  if (ibmconObj==null){
			  if (networkEntries==null){
				  List list = espace.lookup(new Entry[]{new Network("Network")});
				  networkEntries = (EntryList)list.get(0);
			  }
			  int im_index = networkEntries.indexOf(new IBMContact());
			  if (im_index != -1){
				ibmconObj = (IBMContact)networkEntries.get(im_index);
			  }
		  }
        
        logger.fine(new StringBuffer("ESpaceObjectHelper: ibmcontact = ").append(ibmconObj).toString());

		return ibmconObj;
	  }
	
	/**
	 * Find contactcontext object corresponding to our current host
	 */
	  public static ContactContext getContactContextByHost
		  (ESpace espace,EntryList networkEntries,EID hostEID)  throws Exception {
		  ContactContext ctxCtxObj =
			  (ContactContext)ODSUtil.ancestorLookup(
				espace,hostEID,new ContactContext());
		  // A context that is found but empty also triggers the network fallback, which may still
		  // return that empty object if the network has none.
		  if (ctxCtxObj==null||ctxCtxObj.isEmpty()){
			  if (networkEntries==null){
				  List list = espace.lookup(new Entry[]{new Network("Network")});
				  networkEntries = (EntryList)list.get(0);
			  }
			  int cc_index = networkEntries.indexOf(new ContactContext());
			  if (cc_index != -1){
					ctxCtxObj = (ContactContext)networkEntries.get(cc_index);
			  }
		  }
        
        logger.fine(new StringBuffer("ESpaceObjectHelper: contact context = ").append(ctxCtxObj).toString());

		return ctxCtxObj;
	  }

	  /**
	   * Collect the entries of the same class as matchEntry, looked up from the
	   * host's ancestors or, failing that, from the network entries.
	   * Service entries without a user id are skipped.
	   */  
	  public static List getEntriesUnderNetwork(ESpace espace, EntryList networkEntries, EID hostEID, Entry matchEntry)
	  {
	  	List returnEntries = new ArrayList();

	  	// Any exception, including an empty Network lookup, is printed, and whatever entries were
	  	// collected so far are returned.
	  	try
	  	{
	   		List candidateEntries = ODSUtil.ancestorLookupEntryList(espace, hostEID, matchEntry);
		  	if (candidateEntries==null)
		  	{
		  		candidateEntries = networkEntries;
		  		if (candidateEntries==null)
		  		{
					List list = espace.lookup(new Entry[]{new Network("Network")});
		   			candidateEntries = (EntryList)list.get(0);
		  		}
		  	}
		  
		  	boolean foundit;
		  	EServiceInfo servObj;
			for (int i=0; i<candidateEntries.size(); i++)
			{
				Entry oneEntry = (Entry)candidateEntries.get(i);
				// Requires the exact same class; instances of subclasses of matchEntry's class are
				// skipped.
				if (oneEntry.getClass().equals(matchEntry.getClass()))
				{
					foundit = true;

					if (oneEntry instanceof EServiceInfo)
					{
						servObj = (EServiceInfo)oneEntry;
						// A userid that is null, empty or only whitespace (for example "  ", which
						// trims to length 0) excludes the entry.
						foundit = (servObj.userid!=null && servObj.userid.trim().length()>0);
					}
					if (foundit) returnEntries.add(oneEntry);
				}
			}
	  	}
	  	catch (Exception ex)
	  	{
	  		ex.printStackTrace();
	  	}
	  	return returnEntries;
	  }
	
	  /**
	   * Find location object corresponding to our current host
	   */  
	  public static Location getLocationByHost
		  (ESpace espace,EntryList networkEntries,EID hostEID)  throws Exception {
		  Location locObj =
			  (Location)ODSUtil.ancestorLookup(espace,hostEID,new Location());
		  // Like the contact context, an empty Location falls back to the network entries.
		  if (locObj==null|| locObj.isEmpty()){
			  if (networkEntries==null){
				  List list = espace.lookup(new Entry[]{new Network("Network")});
				  networkEntries = (EntryList)list.get(0);
			  }
			  int lo_index = networkEntries.indexOf(new Location());
			  if (lo_index != -1){
					locObj = (Location)networkEntries.get(lo_index);
			  }
		  }
        
        logger.fine(new StringBuffer("ESpaceObjectHelper: location = ").append(locObj).toString());

		return locObj;
	  }
	  
	  /**
	   * Find RHDialer object corresponding to our current host
	   */  
	  /**
	   * If no host is passed in, the connManEid set by
	   * getConnectionManagerByHost is used instead.
	   */
	  public static RHDialer getRHDialerByHost
		  (ESpace espace, EID hostEID)  throws Exception {
		  if (hostEID==null) hostEID = connManEid;	//Let's try conn man first.
		  if (hostEID==null) return null;
		  RHDialer rhdialerObj = null;
		  RHDialer rhdialerObj_find = new RHDialer();
		  List list = espace.lookup(
			  new Entry[] {rhdialerObj_find, new ParentContext(hostEID)});
		  if (list!=null){
			 if (list.size()>0){
				List en = (EntryList) list.get(0);
				rhdialerObj = (RHDialer) en.get(en.indexOf(rhdialerObj_find));
			 }
		  }
          // Printed to standard output rather than through the logger used by the other getters.
          System.out.println(new StringBuffer("ESpaceObjectsHelper: RHDialer = ").append(rhdialerObj).toString());
		  return rhdialerObj;
	  }
	  
	  /**
	   * Find telephone number object corresponding to our current host
	   */
	  public static TelephoneNumber getTelNumberByHost
		(ESpace espace,EntryList networkEntries,EID hostEID) throws Exception {
		TelephoneNumber telObj =
			(TelephoneNumber)ODSUtil.ancestorLookup(espace,hostEID,new TelephoneNumber());
		// Falls back when no entry is found or its number is null or blank, for example "  " after
		// trim.
		if (telObj==null || (telObj.number==null || telObj.number.trim().equals(""))){
			if (networkEntries==null){
				List list = espace.lookup(new Entry[]{new Network("Network")});
				networkEntries = (EntryList)list.get(0);
			}
			int tp_index = networkEntries.indexOf(new TelephoneNumber());
			if (tp_index != -1){
				telObj = (TelephoneNumber)networkEntries.get(tp_index);
			}
		}
        
        logger.fine(new StringBuffer("ESpaceObjectHelper: telephone = ").append(telObj).toString());

		return telObj;
	  }
	  
}
