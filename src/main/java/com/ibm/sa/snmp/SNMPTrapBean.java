/*
 * Exposes an SNMPTrap settings entry as a bean and turns entry-space events into SNMP traps.
 * Getters and setters read and write the linked entry in assoc_, which makeLink sets and the
 * constructor seeds with an empty SNMPTrap. Once the bean is added to the ODS, addedToODS
 * subscribes it to PMR, internal-error and SNMP test entries, and each notification comes back
 * through notify. notify looks up the changed entries and picks one of three cases in a fixed
 * order. It then hands off to a private sender that builds the trap with SNMPTool and sends it to
 * the configured host and port.
 */
package com.ibm.sa.snmp;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSCache;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.util.Logger;
import com.tivoli.snmp.SnmpSocketException;
import com.tivoli.snmp.SnmpTrap;

import java.io.IOException;
import java.rmi.RemoteException;

public class SNMPTrapBean extends AbstractODSBean implements EntryBean, RemoteEventListener {

	
	
	static final long serialVersionUID = 461267793134377933L;
	public static final Entry SNMPTest = new ECFServiceSignal(
			ECFService.SNMP, ECFServiceCmd.TEST, null);
	
	private static final Entry pmrEntry_ = new PMR();
	
	private final static JxInfo	ENABLEPENDING_INFO =
		new JxInfo(4);
	
	private final static JxInfo	ENABLEHELD_INFO =
		new JxInfo(5);
	
	private final static JxInfo	ENABLEWARNINGS_INFO =
		new JxInfo(6);
	
	private final static JxInfo	COMMUNITY_INFO =
		new JxInfo(2);

	private final static JxInfo	SNMPHOST_INFO =
		new JxInfo(1);
	
	private final static JxInfo PORT_INFO =
		new JxInfo(3);	
	
	private Logger	logger = Logger.getLogger("SNMPTrapBean");
	private transient SNMPTrap	assoc_;
	/**
	 * Event type values placed in the hardware trap: callhome for PENDING PMRs, callnothome for
	 * HELD ones.
	 */
	private int callhome	= 2;
	private int callnothome = 1;


	public SNMPTrapBean() {

		super();
		// Seeding assoc_ here lets the accessors work before any stored entry is linked.
		makeLink(new SNMPTrap());
	}

	public Entry followLink(){
		return assoc_;
	}
	
	public void makeLink(Entry e){
		// The cast requires each linked entry to be an SNMPTrap; the field keeps the typed
		// reference the accessors use.
		assoc_ = (SNMPTrap)e;
		super.makeLink(e);
	}
	
	public JxInfo getEnableHeld_info(){ return ENABLEHELD_INFO;}
	public JxInfo getEnableWarnings_info(){ return ENABLEWARNINGS_INFO;}
	public JxInfo getCommunity_info(){ return COMMUNITY_INFO;}
	public JxInfo getEnablePending_info(){ return ENABLEPENDING_INFO;}
	public JxInfo getPort_info(){return PORT_INFO;}
	public JxInfo getSnmpHost_info(){return SNMPHOST_INFO;}
	
	/**
	 * Returns the community.
	 * @return String
	 */
	public String getCommunity(){
		return assoc_.community;
	}

	/**
	 * Returns the enableHeld.
	 * @return Boolean
	 */
	public Boolean getEnableHeld(){
		return assoc_.enableHeld;
	}

	/**
	 * Returns the enablePending.
	 * @return Boolean
	 */
	public Boolean getEnablePending(){
		return assoc_.enablePending;
	}

	
	public Boolean getEnableWarnings(){
		return assoc_.enableWarnings;
	}
	
	public void setEnableWarnings(Boolean ew) {
		assoc_.enableWarnings = ew;
	}

	/**
	 * Returns the snmpHost.
	 * @return String
	 */
	public String getSnmpHost(){
		return assoc_.snmpHost;
	}

	public boolean can_delete(){
		return true;
	}
	
	/**
	 * Returns the port, falling back to the default port when unset or invalid.
	 * @return Integer
	 */
	public Integer getPort(){
		// A null, zero or negative port is replaced by 162 and written back into the entry, so
		// this getter also changes stored state.
		if(assoc_.port == null || assoc_.port.intValue() <= 0){
			assoc_.port = SNMPTrap.DEFAULT_PORT;
		}	
		return assoc_.port;
	}
	
	public void setPort(Integer p){
		assoc_.port = p;
	}

	public void setCommunity(String community) {
		this.assoc_.community = community;
	}

	public void setEnableHeld(Boolean enableHeld) {
		this.assoc_.enableHeld = enableHeld;
	}

	public void setEnablePending(Boolean enablePending) {
		this.assoc_.enablePending = enablePending;
	}

	public void setSnmpHost(String snmpHost) {
		this.assoc_.snmpHost = snmpHost;
	}

	
	public void addedToODS(ODSContext context) {
		super.addedToODS(context);
		// The listening flag prevents subscribing twice; if any registration throws, the flag
		// stays unset and a later call registers again.
		if(!isListening()){
			logger.info("SNMPTrapBean - addedToODS...");
			try {
				context_.getESpace().notify(	new Entry[] {pmrEntry_},
				                               6,
				                               new RemoteEventListenerTieImpl(this), null, -1);
				
				context_.getESpace().notify(	new Entry[] {new InternalErr()},
	                               6,
	                               new RemoteEventListenerTieImpl(this), null, -1);
				
				context_.getESpace().notify(	new Entry[] {SNMPTest},
	                    6,
	                    new RemoteEventListenerTieImpl(this), null, -1);
				
				setListening(true);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			logger.fine("SNMPTrapBean - Already Listening");
		}
	}

	public void notify(RemoteEvent event) throws UnknownEventException {
		if(context_ == null) // not added to ODS... don't do anything
		 return;
		
		
		logger.finest("SNMP Trap.notify(" + event + ")");
		ESpaceEvent eevent = (ESpaceEvent)event;
		EntryList changedEntries;
		try {
			// The event id names the changed entry; the lookup returns the entries found for it,
			// which are then searched by type.
			changedEntries = context_.getESpace().lookup(eevent.getEID());
			// Only one branch runs per event, checked as PMR, then test signal, then internal
			// error; anything else is logged as unknown.
			if(changedEntries.indexOf(new PMR()) >= 0){
			 if(getEnablePending() || getEnableHeld()){
				 PMR pmr = (PMR)changedEntries.get(changedEntries.indexOf(new PMR()));
				 logger.finest(" PMR is in " + pmr.status + " state");
				 
				 // look up the node info among the ancestors of the changed entry
				 NodeInfo ni = (NodeInfo)ODSUtil.
				 					ancestorLookup(	
				 							context_.getESpace(),
											eevent.getEID(),
											new NodeInfo());
				 
				 // The default description uses the node name found among the entry's ancestors; a
				 // non-blank PMR description replaces it.
				 String desc = I18N.getString("problem_detected_on") + " " + 
				 			ni.name;
				 
				 if(pmr.desc != null && !pmr.desc.trim().equals("")) desc = pmr.desc;
				 
				 // PENDING sends with callhome and HELD with callnothome, each only when its flag
				 // is on; other states send nothing.
				 if(getEnablePending() && pmr.status.equals(PMRStatusEnum.PENDING)){
					 
					 this.sendHwEventDetected(desc,
					 							callhome,
												pmr.resource,
												ni.name,
												this.getMachineDesc(ni));
					 
				 }else if(getEnableHeld() && pmr.status.equals(PMRStatusEnum.HELD)){
					 this.sendHwEventDetected(desc,
							 					callnothome,
												pmr.resource,
												ni.name,
												this.getMachineDesc(ni));
				 }
			 }
			}else if (changedEntries.indexOf(SNMPTest) >=0){
			    this.sendTestTrap();
			    
			}else if (changedEntries.indexOf(new InternalErr()) >= 0){
			    if(getEnableWarnings()){
				    InternalErr ie = (InternalErr)changedEntries.get(changedEntries.indexOf(new InternalErr()));
				    NodeInfo ni = (NodeInfo)ODSUtil.ancestorLookup(	context_.getESpace(),
																		eevent.getEID(),
																		new NodeInfo());
				    
				    String desc = I18N.getString("internal_error_found_on") + " " + 
					ni.name;

				    // Non-blank error class and resource are appended; desc "disk" with class "E1"
				    // and a blank resource gives "disk - E1".
				    if(ie.desc != null && !ie.desc.trim().equals("")) desc = ie.desc;
				    if ( ie.errClass != null && ! ie.errClass.trim().equals(""))
				        desc+= " - " + ie.errClass;
				    if ( ie.resource != null && ! ie.resource.trim().equals(""))
				        desc+= " - " + ie.resource;
				    
				    
				    this.sendInternalErrTrap(desc,ni.name);
	     
			    }
			    
			}else{
				logger.severe(" Unknown message ? " + changedEntries.toString());
			}
			
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Exceptions from the lookup and from sendHwEventDetected end here and are printed, so
			// notify never passes them on.
			e.printStackTrace();
		}
	}
	
	private String getMachineDesc(NodeInfo ni){
		if ( ni == null ) return "";
			// Joins type, model and serial as type-model_serial; type 7, model 8 and serial 9 give
			// 7-8_9. Null node info gives an empty string.
			return ni.type + "-" + ni.model + "_" + ni.serialNo + "";
	}

		
	private void sendTestTrap(){

		try{
			SnmpTrap trap = SNMPTool.createTrap(	SNMPTool.saTestEvent, 
			    									this.getCommunity(),
			    									I18N.getString("test_message_from_sa"),
													ODSCache.getNodeinfo().name);
			
			trap = SNMPTool.addSAInfo(trap, SNMPTool.saTestEvent);
			
			SNMPTool.sendTrap(trap, this.getSnmpHost(), this.getPort());

		} catch (SnmpSocketException e) {
			// Send failures are only logged, so a failed test trap never reaches the caller.
			logger.warn(e.toString());

		} catch (Exception e) {
			logger.warn(e.toString());
		}
	}
	
	private void sendInternalErrTrap(String desc, String hostname){

		try{
			SnmpTrap trap = SNMPTool.createTrap(	SNMPTool.saInternalError, 
			    									this.getCommunity(),
			    									desc,
													hostname);
			
			trap = SNMPTool.addSAInfo(trap, SNMPTool.saInternalError);
			
			SNMPTool.sendTrap(trap, this.getSnmpHost(), this.getPort());

		} catch (SnmpSocketException e) {
			logger.warn(e.toString());

		} catch (Exception e) {
			logger.warn(e.toString());
		}
	}

	private void sendHwEventDetected(	String desc,
										int type,
										String resource,
										String hostname,
										String typemodel_sn) throws SnmpSocketException, Exception{
                                            
			// Nulls become empty strings, so createTrap and addHwInfo, which skip null fields,
			// always add every varbind.
			if ( desc == null )
			    desc = "";
			
			if ( resource == null )
			    resource = "";

			if ( hostname == null )
			    hostname = "";
			
			if ( typemodel_sn == null )
			    typemodel_sn = "";
			
			SnmpTrap trap = SNMPTool.createTrap(	SNMPTool.saHwEventDetected,
			    									this.getCommunity(),
			    									desc,
													hostname);
			
			// Varbinds go in a fixed sequence: description and system name, then type, machine and
			// resource, then agent name and platform.
			trap = SNMPTool.addHwInfo(trap, SNMPTool.saHwEventDetected,
									type,
									typemodel_sn,
									resource);
			trap = SNMPTool.addSAInfo(trap, SNMPTool.saHwEventDetected);
			SNMPTool.sendTrap(trap, this.getSnmpHost(), this.getPort());

	}
		
	public String _getDisplayName(){
		// The display name includes the target host so several trap beans can be told apart.
		return I18N.getString("snmp_bean_name") + " (" + this.getSnmpHost() + ")";
	}
}
