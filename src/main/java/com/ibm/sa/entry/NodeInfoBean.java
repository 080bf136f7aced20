/*
 * Property bean for a NodeInfo entry that also keeps a NetworkParentBean mirroring the node's
 * server addresses. Each property has a getter, a setter and a static JxInfo descriptor whose
 * required, unique, checker and final flags are set in the static block or on each call.
 * afterAddTo, afterDeleteFrom and afterUpdate copy the node's type, serial and model into its HMC
 * Enroll entry. run fills the address and processor ID through agents, and updateProperties sends
 * the server configuration through ConfigureSAAgent.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.agent.ConfigureSAAgent;
import com.ibm.ecf.agent.IPAddressAgent;
import com.ibm.ecf.agent.UNameAgent;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.NetworkParent;
import com.ibm.ecf.entry.NetworkParentBean;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxChecker;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.URLParser;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NodeInfoBean extends AbstractBean implements Runnable {

	/**
	 * The descriptors are static, so flags changed in getters such as getName_info apply to every
	 * bean of this class, not only the one asked.
	 */
	private static final JxInfo NAME_INFO = new JxInfo(1);
	
	private static final JxInfo ADDRESS_INFO = new JxInfo(2);

	private static final JxInfo PROCESSORID_INFO = new JxInfo(3);
	
	private static final JxInfo TYPE_INFO = new JxInfo(4);
	
	private static final JxInfo SERIALNO_INFO = new JxInfo(5);

	private static final JxInfo MODEL_INFO = new JxInfo(6);
	
	private static final JxInfo MANUFACTURER_INFO = new JxInfo(7);
	
	private static final JxInfo SERVERPRIMARY_INFO = new JxInfo(9);

	private static final JxInfo SERVERSECONDARY_INFO = new JxInfo(10);
	
	private static final JxInfo SERVERTERTIARY_INFO = new JxInfo(11);

	private static final JxInfo INSTALLATIONTYPE_INFO = new JxInfo(8);
	
	protected NodeInfo        assoc_;
	protected NetworkParentBean np_;
	private transient Thread thread_;

	public static final Comparator comparator;
    
	static {           
		NAME_INFO.setRequired(true);
		NAME_INFO.setUnique(true);
		
		ADDRESS_INFO.setField(3);
		// The address value is validated with the IP checker.
		ADDRESS_INFO.setChecker(JxChecker.IP);
		PROCESSORID_INFO.setRequired(false);
		
		TYPE_INFO.setRequired(true);
		SERIALNO_INFO.setRequired(true);
		MODEL_INFO.setRequired(true);

		// orders beans by name; a missing name sorts first
		comparator = new Comparator() {
			public int compare(Object o, Object o1) {
				String name = ((NodeInfoBean) o).getName();
				String name1 = ((NodeInfoBean) o1).getName();
				if (name != null && name1 != null) {
					return name.compareTo(name1);
				}
				if (name == null && name1 == null) {
					// Two missing names compare equal.
					return 0;
				}
				return (name == null) ? -1 : 1;
			}
		};
	
	}
	/**
	 * The node counts as a gateway when its primary server host is empty or equals its own name.
	 * getServerPrimary returns "" on any failure, so that also counts. A null host, or a null name
	 * with a non-empty host, raises NullPointerException, which is caught here and leaves the
	 * result false.
	 */
	public boolean Gateway () 
	{
		boolean isGateway  = false;
		try
		{
			String primarySe = getServerPrimary();
			if(primarySe.trim().equals("") || assoc_.name.trim().equals(primarySe))
			{
				isGateway = true;
			}
		}
		catch(NullPointerException n){
			//Do nothing
		}
		
		return isGateway;
	}

	public NodeInfoBean() {
		// np_ must exist before makeLink, which rebuilds it from the node's servers.
		np_ = new NetworkParentBean();
		makeLink(new NodeInfo());
	}

	public ECFIcon _getDisplayIcon(boolean expanded) {
		return getECFIcon("host", expanded);
	}


	public String _getDisplayName() {
		return getName();
	}

	/**
	 * Reuses afterUpdate with this bean's own entry, so the enrollment refresh also runs when a
	 * child is added.
	 */
	public void afterAddTo(EID eid, List childList) {
		List list = new ArrayList();		
		list.add(assoc_);
		afterUpdate(eid, list);
	}
	
	/**
	 * Reuses afterUpdate with this bean's own entry, so the enrollment refresh also runs when a
	 * child is deleted.
	 */
	public void afterDeleteFrom(EID eid, Entry childEntry) {
		List list = new ArrayList();		
		list.add(assoc_);
		afterUpdate(eid, list);
	}	

	public void afterUpdate(EID eid, List list) {
		// find the child NodeInfo entry
		ESpace espace = this.getESpace();
		NodeInfo nodeinfo = null;

		// Takes the first entry whose class is exactly NodeInfo, so subclasses are skipped.
		for (int i = 0; i < list.size(); i++)
		{
			Entry child = (Entry) list.get(i);

			if (child.getClass() == NodeInfo.class)
			{
				nodeinfo = (NodeInfo) child;
				break;
			}
		}
	
		if (nodeinfo == null) {
			// no nodeinfo found, no processing possible

			return;
		}
		

		// set the new mtm, serial, modelinfo into both related enroll entry and extraNodeInfo entry

		try
		{
			Enroll mtmInfo = null;
			
			extraNodeInfo extra = ODSUtil.getExtraNodeInfoByNodeInfoEID(espace, eid);
			String lparId = null;
			
			// The LPAR ID comes from the node's extraNodeInfo entry and defaults to "0" when there
			// is none or it has no LPAR.
			if (extra != null && extra.lpar_ != null)
			{
				lparId = extra.lpar_;
			}
			else
			{
				lparId = "0";
			}
					
			//Check if the enroll HMC entity is present

			List el = EnrollUtils.getEnrollEntryList(espace, new Enroll(lparId, "HMC"), eid);
			
			// Only when an HMC Enroll list exists for that LPAR does the code overwrite its
			// machine fields, store it back, record a transaction and update enrollments. Every
			// exception in that chain is only printed.
			if(el != null)
			{
				mtmInfo = (Enroll) el.get (el.indexOf(new Enroll()));
				
				mtmInfo.machType = nodeinfo.type;
				mtmInfo.machSerial = nodeinfo.serialNo;
				mtmInfo.machModel  = nodeinfo.model;
				
				EnrollUtils.addEntryMulti(espace, mtmInfo, eid, false);
				// record the transaction with the three data fields cleared (the node keeps its own)
				EnrollUtils.addTransaction(espace, eid, new NodeInfo(), extra, true, false);
				EnrollUtils.updateEnrollments(espace, eid);
			}
		}
		catch (Exception rex)
		{
			rex.printStackTrace();
		}
	}

	public boolean can_delete() {
		return true;
	}

	public String getIPAddress() {
		return assoc_.address;
	}

	public JxInfo getIPAddress_info() {
		return ADDRESS_INFO;
	}

	public InstallationTypeEnum getInstallationType(){
		// Stores FTP into the entry when no type is set, so this getter can modify the node.
		if(assoc_.installationType == null){
			setInstallationType(InstallationTypeEnum.FTP);
		} 

		return assoc_.installationType;
	}
	public JxInfo getInstallationType_info() {
		// The choice table is reloaded from the InstallTypes enum table on every call.
		INSTALLATIONTYPE_INFO.setTable(getEnumTable
							("InstallTypes"));
					return INSTALLATIONTYPE_INFO;
	}

	public String getManufacturer() {
		return assoc_.manufacturer;
	}
	public JxInfo getManufacturer_info() {
		return MANUFACTURER_INFO;
	}

	public String getModel() {
		return assoc_.model;
	}
	public JxInfo getModel_info() {
		return MODEL_INFO;
	}
	public String getName() {
		return assoc_.name;
	}
	public JxInfo getName_info() {
		// The name is final only when the app is "inst". The flag is reset on the shared
		// descriptor on every call.
		NAME_INFO.setFinal(app() != null && app().equals("inst"));
		return NAME_INFO;
	}

	public String getProcessorID() {
		return assoc_.processorID;
	}

	public JxInfo getProcessorID_info() {
		return PROCESSORID_INFO;
	}

	
	public String getSerialNo() {
		return assoc_.serialNo;
	}
	public JxInfo getSerialNo_info() {
		return SERIALNO_INFO;
	}
	
	/**
	 * Returns just the host part of the primary server URL. When the node has no primary, it uses
	 * the network parent's primary instead. Any exception, such as a URL the parser rejects,
	 * yields an empty string.
	 */
	public String getServerPrimary() {
		try {
			String output = null;
			if(assoc_.serverPrimary != null){
				output = new URLParser(assoc_.serverPrimary).getHost();
			} else {
				output = new URLParser(np_.getPrimary()).getHost();
			}
			
			return output ;
		} catch(Exception e) {		
		} 

		return "";
	}

	public JxInfo getServerPrimary_info() {
		// Because && binds tighter than ||, Gateway() returning true is enough to make the primary
		// server final whatever the app is.
		SERVERPRIMARY_INFO.setFinal(app() != null && app().equals ("inst") || Gateway ());
					return SERVERPRIMARY_INFO;
	}


	public String getServerSecondary(){
		try{
		// A null secondary yields a fixed placeholder text instead of a host, and any parse
		// failure yields an empty string. The tertiary getter below behaves the same way.
		return (assoc_.serverSecondary != null) ? new URLParser (assoc_.serverSecondary).getHost() : "Not Active in this Version";
		} catch(Exception e){}
		return "";
	} 
	public JxInfo getServerSecondary_info() {
		SERVERSECONDARY_INFO.setRequired(false);
		return SERVERSECONDARY_INFO;
	}
	
	public String getServerTertiary(){
		try{
			return (assoc_.serverTertiary != null) ? new URLParser (assoc_.serverTertiary).getHost() : "Not Active in this Version";
		} catch(Exception e){}
		return "";
	} 
	public JxInfo getServerTertiary_info() {
		SERVERTERTIARY_INFO.setRequired(false);
		return SERVERTERTIARY_INFO;
	}

	public String getType() {
		return assoc_.type;
	}

	public JxInfo getType_info() {
		return TYPE_INFO;
	}


	/*
	 * Links this bean to the given entry and rebuilds the network parent from its servers.
	 */
	public void makeLink(Entry entry) {
		assoc_ = (NodeInfo)entry;
		super.makeLink(entry);
		// Passes the hosts returned by the getters, not the stored URLs. The network parent
		// therefore receives the placeholder text for null secondary or tertiary servers, and an
		// empty string wherever parsing failed.
		np_.makeLink(new NetworkParent (getServerPrimary(), getServerSecondary(), getServerTertiary ()));
	}
	
	public static String normalize(String name) {
		String name_ = name.trim();

   	if (name_.equals(""))
	   		return name_;
	   	if (name_.startsWith("espace"))
	   		return name_;
	   	return new StringBuffer("espace:remote://").append(name_).append(":1199/ESpaceSrv").toString();
   	}

	public int order(AbstractBean leaf) {
		return -1;
	}

	/**
	 * Asks the ESpace to run an IPAddressAgent and then a UNameAgent for the node name, storing
	 * the results as address and processor ID and refreshing each descriptor. If the first agent
	 * fails, the second is not tried. Only an ExecCommandException nested inside an AgentException
	 * inside a RemoteException has its message printed; every other failure is dropped.
	 */
	public void run() {
		try 
		{
			//set the ip address;
			
			System.out.println("IPAddressAgent");
			
			setIPAddress ((String) getESpace().execute(
				new IPAddressAgent(assoc_.name)));
			
			ADDRESS_INFO.update();
			
			//set processor ID 
			
			System.out.println("UNameAgent");
			
			setProcessorID ((String) getESpace().execute(
				new UNameAgent(assoc_.name)));
			
			PROCESSORID_INFO.update();
		}
		catch (RemoteException rex)
		{
			if (rex.detail instanceof AgentException)
			{
				AgentException ae = (AgentException) rex.detail;
				
				if (ae.detail instanceof ExecCommandException)
				{
					ExecCommandException e = (ExecCommandException) ae.detail;
					System.out.println(e.getMessage());
				}
			}
		}
		catch (Exception ex)
		{
			
		}
	}


	public void setIPAddress(String address) {
		assoc_.address = address;
	}
	
	public void setInstallationType(InstallationTypeEnum instType){
		assoc_.installationType = instType;
	}

	public void setManufacturer(String manufacturer) {
		assoc_.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		assoc_.model = model;
	}
	
	public void setName(String name) {
		String changedFromName = null;
				
		// A name starting with "~" is stored without that first character, so "~nodeA" becomes
		// "nodeA". Any other name, including null, is stored as given.
		if(name != null && name.startsWith("~")) {
			
			changedFromName = assoc_.name;
			assoc_.name = name.substring(1);
			
			if (PROCESSORID_INFO.isReadOnly() || name.length() == 0) {
				return;
			}
		} else {
			assoc_.name = name;
		}
	}

	public void setProcessorID(String processorID_) {
		assoc_.processorID = processorID_;
	}
	
	public void setSerialNo(String serialNo) {
		assoc_.serialNo = serialNo;
	}

	public void setServerPrimary(String serverPrimary) {
		assoc_.serverPrimary = (serverPrimary.trim().equals("")) ? np_.getPrimary() : normalize(serverPrimary.trim());
		this.np_.setPrimary((serverPrimary.trim().equals("")) ? np_.getPrimary() : normalize(serverPrimary.trim()));
	}

	public void setServerSecondary(String serverSecondary) {
		// Unlike the primary, a blank secondary or tertiary is stored as an empty string rather
		// than keeping the network parent's value.
		this.assoc_.serverSecondary = normalize(serverSecondary.trim());
		this.np_.setSecondary(normalize(serverSecondary.trim()));
	}

	public void setServerTertiary(String serverTertiary) {
		this.assoc_.serverTertiary = normalize(serverTertiary.trim());
		this.np_.setTertiary(normalize(serverTertiary.trim()));
	}

	public void setType(String type) {
		assoc_.type = type;
	}
	
	/**
	 * updateProperties sends this node's server configuration through a ConfigureSAAgent.
	 */
	public void updateProperties () 
	{
		try
		{
			String primarySe = new URLParser (this.getServerPrimary()).getHost();
			String secondarySe = null;
			String tertiarySe = null;
			String activeServer = "P";
			// Each of the secondary and tertiary hosts that parses without an exception increments
			// numservers. Each success also moves activeServer, to S and then to T.
			int numservers = 0;
		
			try
			{
				secondarySe = new URLParser (this.getServerSecondary()).getHost();
				numservers++;
				activeServer = "S";
			}
			catch(Exception e) {
				//Do nothing... one of the NetworkParents is not defined .... so
			
			}
			
			try
			{
				tertiarySe = new URLParser (this.getServerTertiary()).getHost();
				numservers++;
				activeServer = "T";
			}
			catch(Exception e) {
				//Do nothing... one of the NetworkParents is not defined .... so
				
			}
			
			// The agent form is chosen by count. With none, only the primary is sent; with two,
			// all three servers are sent. With one, the primary is sent together with whichever
			// server parsed: a parsed secondary and a failed tertiary give (name, primary,
			// secondary). The agents run through the static ESpaceUtils space.
			if(numservers == 0){
				//update only the configuration properties in format: (nodeName, primaryServer) 
				System.out.println(ESpaceUtils.getESpace().execute(
					new ConfigureSAAgent(this.assoc_.name, primarySe)));
				
			} else if(numservers == 2){
				//update configuration properties in format: (nodeName, primaryServer, secondaryServer, tertiaryServer)
				System.out.println(ESpaceUtils.getESpace().execute(
					new ConfigureSAAgent(this.assoc_.name, primarySe, secondarySe, tertiarySe)));
				
			} else {
				//Update the properties with active Server in format (nodeName, primaryServer, activeServer)
				if(activeServer.equals("S")){
					System.out.println(ESpaceUtils.getESpace().execute(
						new ConfigureSAAgent(this.assoc_.name, primarySe, secondarySe)));
				} else if(activeServer.equals("T")) {
					System.out.println(ESpaceUtils.getESpace().execute(
						new ConfigureSAAgent(this.assoc_.name, primarySe, tertiarySe)));
				}
				
				
			} 

		}
		catch (Exception e)
		{
			// Any failure in this method, including one from the agents, prints this single
			// message.
			System.out.println ("Did nt Update the Property File");
		}
	}	

}
