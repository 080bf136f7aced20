/*
 * Turns catcher task state, enrollment records and connection and dialer settings into SAX events,
 * so that a caller-supplied ContentHandler receives XML elements. Most send methods build one
 * AttributesImpl and emit an empty element whose data sits entirely in attributes, while
 * sendSACMConf and sendDialerConf emit a parent element holding one text child per setting through
 * the private send overloads. The addCluster and addPMType methods only fill an attribute list
 * that the caller owns. Timestamps from both shared formatters are taken under a lock on that
 * formatter. sendInventory opens its element without closing it, so the caller must close it.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.komo.lookup.entry.Cluster;
import com.ibm.ecf.komo.lookup.entry.Location;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.ContactContext;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.EServiceInfo;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.LicensingUser;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.perfmgr.PMFile;
import com.ibm.sa.security.Codec;
import com.ibm.sas.catcher.ESpaceObjectsHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Stateless apart from the two shared formatters, so every method is static and takes the catcher
 * task as its source of data.
 */
public class SDRStyleXMLHelper {
	/**
	 * The pattern has no zone marker, so readers of the output must know that the time is in GMT.
	 */
	static private final SimpleDateFormat TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The static block sets no zone on this formatter, so it prints the JVM default zone's short
	 * name for the given instant.
	 */
	static private final SimpleDateFormat TIMEZONE = new SimpleDateFormat("z");
	static{
		// Runs once at class load, before any call to getTimestamp, so every timestamp is rendered
		// in GMT regardless of the host's zone.
		TIMESTAMP.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	
	/**
	 * Picks the cluster identity, either the task manager's configured cluster or the one carried
	 * by the PMR, and adds its non-empty fields to the caller's attribute list. The method adds no
	 * element itself.
	 */
	static public void addCluster(CatcherTaskImpl cti, AttributesImpl attr, PMR pmr) {
		Cluster cluster = cti.cTaskManager.getCluster();
		// The configured cluster counts as missing when it is null or any one of its type, serial
		// or model fields is null or blank.
		boolean bdefault = (cluster==null || cluster.type==null || cluster.type.trim().equals("") ||
				cluster.serial==null || cluster.serial.trim().equals("") ||
				cluster.model==null || cluster.model.trim().equals(""));

		// The PMR counts as having cluster data when even one of its three fields is non-blank.
		boolean bpmr = (pmr.cType!=null && !pmr.cType.trim().equals("")) ||
				(pmr.cSerial!=null && !pmr.cSerial.trim().equals("")) ||
				(pmr.cModel!=null && !pmr.cModel.trim().equals(""));

		// The PMR wins when it has data and the configured cluster is missing or not marked
		// override. For example, a complete configured cluster with override set keeps priority
		// over a PMR that has only a serial. If the configured model is blank, though, that same
		// PMR wins, and only cluster-serial is added. When bdefault is false the cluster is
		// non-null, so reading cluster.override is reached only then.
		if(bpmr && (bdefault || !cluster.override)){
			cti.log("PMR's cluster info is in charge...");
			// The replacement cluster is built with override set to false.
			cluster = new Cluster(pmr.cType, pmr.cSerial, pmr.cModel, Boolean.FALSE);// override=false
		} else {
			cti.log("DEFAULT's cluster info is in charge...");
		}
		// Still null only when there is no configured cluster and the PMR has no data, in which
		// case no attributes are added.
		if(cluster!=null){
			// Unlike the trimmed checks above, these tests only reject null and the exact empty
			// string, so a value of only blanks is still added.
			if(cluster.type!=null && !"".equals(cluster.type)){
				attr.addAttribute("", "", "cluster-type", "CDATA", cluster.type);
			}
			if(cluster.serial!=null && !"".equals(cluster.serial)){
				attr.addAttribute("", "", "cluster-serial", "CDATA", cluster.serial);
			}
			if(cluster.model!=null && !"".equals(cluster.model)){
				attr.addAttribute("", "", "cluster-model", "CDATA", cluster.model);
			}
		}
	}
	
	/**
	 * Adds three attributes, name, type and value, that together describe one integer parameter
	 * called datatype. For example, a filetype of "iostat.send" gives a value of "2".
	 */
	static public void addPMType(CatcherTaskImpl cti, AttributesImpl attr, PMFile pmfile) {
		// map the performance file type to the numeric datatype value
		int pmtype=1;
		// filetype must be non-null. Any name not matched below keeps the default of 1, the same
		// code as "dustat.send".
		if(pmfile.filetype.equals("dustat.send")){
			pmtype=1;
		} else if(pmfile.filetype.equals("envstat.send")){
			pmtype=5;
		} else if(pmfile.filetype.equals("iostat.send")){
			pmtype=2;
		} else if(pmfile.filetype.equals("netstat.send")){
			pmtype=3;
		} else if(pmfile.filetype.equals("stats.send")){
			pmtype=4;
		} else if(pmfile.filetype.equals("pmLinux")){
			pmtype=0;
		}	
		attr.addAttribute("", "", "name", "CDATA", "datatype");  
		attr.addAttribute("", "", "type", "CDATA", "INTEGER");
		attr.addAttribute("", "", "value", "CDATA",String.valueOf(pmtype));
	}
	
	/**
	 * SimpleDateFormat is not thread-safe, so each format call holds the formatter's own lock
	 * while the static instance is shared across threads.
	 */
	static public String getTimestamp(java.util.Date date){
		synchronized (TIMESTAMP) { return TIMESTAMP.format(date); }
	}
	static public String getTimezone(java.util.Date date){
		synchronized (TIMEZONE) { return TIMEZONE.format(date); }
	}
	/**
	 * A null Boolean or a null name omits the element entirely. This differs from the String
	 * overload, which sends a blank value.
	 */
	static private void send(String name, Boolean value, ContentHandler ch) throws SAXException {
		if (value == null || name==null) {
			return;
		}
		send(name,value.toString(),ch);
	}
	/**
	 * Like the Boolean overload, a null Integer omits the element. Which overload runs depends on
	 * the static type the caller's getter returns.
	 */
	static private void send(String name, Integer value, ContentHandler ch) throws SAXException {
		if (value == null || name==null) {
			return;
		}
		send(name,value.toString(),ch);
	}
	/**
	 * Writes one text-only element, for example <ProxyHost>value</ProxyHost>. A null or blank name
	 * skips it.
	 */
	static private void send(String name, String value, ContentHandler ch) throws SAXException {
		if (name == null || name.trim().length()<=0) {
			return;
		}
		// A null or blank value still produces the element, with a single space as its text, so
		// the element is present even without data.
		if(value==null || value.trim().length()<=0){
			value=" ";// an empty value is sent as a single blank
		}
		// A null Attributes argument is passed for these elements, which carry only text.
		ch.startElement("", "", name, null);
		ch.characters(value.toCharArray(), 0, value.length());
		ch.endElement("", "", name);
	}
	

	/**
	 * Emits an empty client-location element built from the task's address.
	 */
	static public void sendClientLocation(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		// The last-update time comes from the host entry's own time and is formatted in GMT. The
		// timezone attribute below is instead taken from the current time in the default zone.
		String tsnow = getTimestamp(new java.util.Date(cti.hostEid.getTime()));
		String city_or_locale="";
		String street_address2="";
		String cost_center="";
		String xml_callback="";
		String xml_callback_sid="";
		String country_code=cti.address.country.name;
		String state_or_provice=cti.address.stateOrProvince;
		String city_or_locality=cti.address.locality;
		String postal_code=cti.address.postalCode;
		String street_address=cti.address.street;
		
		AttributesImpl attr = new AttributesImpl();
		attr.addAttribute("", "", "country-code", "CDATA", country_code);
		// The country code type is always the literal RETAIN, whatever country name was read.
		attr.addAttribute("", "", "country-code-type", "CDATA", "RETAIN");
		attr.addAttribute("", "", "state-or-province", "CDATA", state_or_provice);
		attr.addAttribute("", "", "city-or-locality", "CDATA", city_or_locality);
		attr.addAttribute("", "", "postal-code", "CDATA", postal_code);
		attr.addAttribute("", "", "street-address", "CDATA", street_address);
		attr.addAttribute("", "", "street-address2", "CDATA", street_address2);
		attr.addAttribute("", "", "timezone", "CDATA", getTimezone(new java.util.Date()));
		attr.addAttribute("", "", "locale", "NMTOKEN", Locale.getDefault().toString());
		attr.addAttribute("", "", "last-update_TIMESTAMP", "CDATA", tsnow);

		ch.startElement("", "", "client-location", attr);
		ch.endElement("", "", "client-location");
	}
	/**
	 * Emits an empty company-identifier element. The organization comes from the task address, and
	 * the name, phone number and email come from its contact.
	 */
	static public void sendCompanyIdentifier(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		String tsnow = getTimestamp(new java.util.Date(cti.hostEid.getTime()));
		String email_from="";
		String customer_contact_name="";
		String duns_number="";
		String company_name_URL="";
		
		String company_name=cti.address.organization;
		String company_name_for_system=cti.ibm_contact.name;
		String company_phone_number=cti.ibm_contact.phoneNumber;
		String customer_contact_email=cti.ibm_contact.email;
		
		AttributesImpl attr = new AttributesImpl();
		attr.addAttribute("", "", "company-name", "CDATA", company_name);
		attr.addAttribute("", "", "company-name-for-system", "CDATA", company_name_for_system);
		attr.addAttribute("", "", "company-phone-number", "CDATA", company_phone_number);
		attr.addAttribute("", "", "company-email", "CDATA", customer_contact_email);
		attr.addAttribute("", "", "locale", "NMTOKEN", Locale.getDefault().toString());
		attr.addAttribute("", "", "last-update_TIMESTAMP", "CDATA", tsnow);
		
		ch.startElement("", "", "company-identifier",attr);
		ch.endElement("", "", "company-identifier");
	}
	
	/**
	 * Emits an empty ibm-system-identifier element from the enrollment's machine type, model and
	 * serial.
	 */
	static public void sendIbmSystemIdentifier(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		String tsnow = getTimestamp(new java.util.Date(cti.hostEid.getTime()));
		AttributesImpl attr = new AttributesImpl();
		attr.addAttribute("", "", "ibm-machine-type", "NMTOKEN", enroll.machType);
		attr.addAttribute("", "", "ibm-machine-model", "NMTOKEN",enroll.machModel);
		attr.addAttribute("", "", "ibm-serial-number", "NMTOKEN", enroll.machSerial);
		// The partition attribute is added only when lpar is non-blank. For other enrollments the
		// attribute is absent rather than empty.
		if(enroll.lpar!=null && enroll.lpar.trim().length()>0)
			attr.addAttribute("", "", "ibm-logical-partition", "NMTOKEN", enroll.lpar);
		attr.addAttribute("", "", "last-update_TIMESTAMP", "CDATA", tsnow);

		ch.startElement("", "", "ibm-system-identifier", attr);
		ch.endElement("", "", "ibm-system-identifier");
	}
	
	/**
	 * Emits license-acceptance only for HMC enrollments that have a licensing user with a
	 * non-empty name. In every other case it emits nothing.
	 */
	static public void sendLicenseAcceptance(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		if(enroll.isHMC()){
			AttributesImpl attr = new AttributesImpl();
			String licensing_userid="";
			String licensing_TIMESTAMP="";
			String tsnow = getTimestamp(cti.now);
			licensing_TIMESTAMP = tsnow;
			// Looks up LicensingUser entries under the host's networks. Only the first entry
			// returned is used, even if there are several.
			List entries = ESpaceObjectsHelper.getEntriesUnderNetwork(cti.espace, cti.cTaskManager.getNetworkEList(), cti.hostEid, new LicensingUser());
			if(entries.size()>0){
				LicensingUser user = (LicensingUser)entries.get(0);
				if(user.username!=null && user.username.length()>0){
					// begin send
					attr.clear();
					licensing_userid = user.username;
					attr.addAttribute("","","licensing-userid","CDATA",licensing_userid);
					attr.addAttribute("","","licensing_TIMESTAMP","CDATA",licensing_TIMESTAMP);
					ch.startElement("","","license-acceptance",attr);
					ch.endElement("","","license-acceptance");
				}
			}
		}
	}
	/**
	 * Emits owning-system with the enrollment's machine id, the password returned by
	 * Codec.decryptPassword for the stored pwd and uid, and the client version from exNodeInfo.
	 */
	static public void sendOwningSystem(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		extraNodeInfo exnode = cti.exNodeInfo;
		AttributesImpl attr = new AttributesImpl();
		attr.addAttribute("", "", "machine-id", "CDATA", enroll.uid);
		attr.addAttribute("", "", "password", "CDATA", Codec.decryptPassword(enroll.pwd,enroll.uid));
		attr.addAttribute("", "", "client-version", "NMTOKEN", exnode.saversion_);
		ch.startElement("", "", "owning-system", attr);
		ch.endElement("", "", "owning-system");
	}
	
	/**
	 * Emits a single pseries-enrollment element. Its attributes depend on whether the enrollment
	 * is an HMC, MOBJ or LPAR, tested in that order. Common contact, location and timestamp
	 * attributes are then added in every case.
	 */
	static public void sendPseriesEnrollment(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		NodeInfo node = cti.nodeInfo;
		extraNodeInfo exnode = cti.exNodeInfoGW;
		
		// The second contact phone falls back to an empty string when the task has no telephone
		// number.
		String contact_phone=cti.telephone_number!=null ? cti.telephone_number.number : "";
		String last_update=getTimestamp(cti.now);// 'yyyy-MM-dd HH:mm:ss'
		
		String machine_location="";// console's Location
		Location l = cti.cTaskManager.getLocation();
		if(l!=null) machine_location = l.toString();
		
		String machine_comment="";// console's Comment
		ContactContext context = cti.cTaskManager.getContactContext();
		if(context!=null) machine_comment = context.toString();
		
		AttributesImpl attr = new AttributesImpl();
		if(enroll.isHMC()){
			// The three interval values default to "0" when no call controller is configured.
			String health_check_interval="0";
			String ful_mon_pending_time="0";
			String ful_mon_status_check_interval="0";
			String connection_type="";// Direct or Modem
			String primary_dial_location="";
			String primary_dial_number="";
			String backup_dial_location="";
			String backup_dial_number="";
			String modem_type="";
			String modem_init_string="";
			String modem_baud_rate="";
			String modem_tty_port="";
			String dial_type="";
			
			// CallControllerConf
			CallController call = cti.cTaskManager.getCallController();
			if(call!=null){
				health_check_interval = String.valueOf(call.healthCheckTimerInDays);
				ful_mon_pending_time = String.valueOf(call.pendingTimerInMinutes);
				ful_mon_status_check_interval = String.valueOf(call.checkOpenStatusInDays);
			}
			
			// ConnectionManagerConf
			ConnectionManager cm = cti.cTaskManager.getConnectionManager();
			if(cm!=null){
				// A null or true connectType2Sdr means Modem, and false means Direct. With no
				// connection manager the type stays empty, so the modem details are neither read
				// nor added.
				connection_type = cm.connectType2Sdr==null || cm.connectType2Sdr?"Modem":"Direct";
			}
			
			// RHDialer
			RHDialer rh = cti.cTaskManager.getRHDialer();
			// Dialer values are read only for Modem connections and only when a dialer exists.
			// Otherwise the modem fields stay empty strings.
			if(rh!=null && connection_type.equals("Modem")){
				primary_dial_location = String.valueOf(rh.location);
				primary_dial_number = String.valueOf(rh.phoneNumber);
				backup_dial_location = String.valueOf(rh.backupLocation);
				backup_dial_number = String.valueOf(rh.backupPhoneNumber);
				if(rh.modem!=null){
					// modem_type stays empty when the dialer has no modem.
					modem_type = String.valueOf(rh.modem.key);
				}
				modem_init_string = String.valueOf(rh.initString);
				modem_baud_rate = String.valueOf(rh.baudRate);
				modem_tty_port = String.valueOf(rh.ttyPort);							
				// Any dial type other than null or TONE is reported as Pulse, so a missing dial
				// type is reported as Tone.
				dial_type = (!(rh.dialType==null || rh.dialType.equals(DialTypeEnum.TONE))?"Pulse":"Tone");
			}
					
			attr.addAttribute("", "", "host-name", "CDATA", node.name);
			attr.addAttribute("", "", "processor-id", "CDATA", node.processorID);
			attr.addAttribute("", "", "os-name", "CDATA", exnode.osName_);
			attr.addAttribute("", "", "os-level", "CDATA", exnode.oslevel_);
			attr.addAttribute("", "", "architecture", "CDATA", exnode.osArchitecture_);
			attr.addAttribute("", "", "service-agent-type", "CDATA", exnode.odsVersion_);
			attr.addAttribute("", "", "service-agent-version", "CDATA", exnode.saversion_);
			attr.addAttribute("", "", "java-version", "CDATA", exnode.javaVersion_);
			attr.addAttribute("", "", "java-vendor", "CDATA", exnode.javaVendor_);
			attr.addAttribute("", "", "manufacturer", "CDATA", node.manufacturer);
			attr.addAttribute("", "", "locale", "NMTOKEN", Locale.getDefault().toString());
			attr.addAttribute("", "", "health-check-interval", "CDATA", health_check_interval);
			attr.addAttribute("", "", "pmr-pending-time", "CDATA", ful_mon_pending_time);
			attr.addAttribute("", "", "pmr-status-check", "CDATA", ful_mon_status_check_interval);
			attr.addAttribute("", "", "connection-type", "CDATA", connection_type);
			// The dial and modem attributes are added only for a Modem connection, and a Direct
			// connection carries none of them.
			if(connection_type.equals("Modem")){
				attr.addAttribute("", "", "primary-dial-location", "CDATA", primary_dial_location);
				attr.addAttribute("", "", "primary-dial-number", "CDATA", primary_dial_number);
				attr.addAttribute("", "", "backup-dial-location", "CDATA", backup_dial_location);
				attr.addAttribute("", "", "backup-dial-number", "CDATA", backup_dial_number);
				attr.addAttribute("", "", "modem-type", "CDATA", modem_type);
				attr.addAttribute("", "", "modem-init-string", "CDATA", modem_init_string);
				attr.addAttribute("", "", "modem-baud-rate", "CDATA", modem_baud_rate);
				attr.addAttribute("", "", "tty-port", "CDATA", modem_tty_port);
				attr.addAttribute("", "", "dial-type", "CDATA", dial_type);
			}
		} else if(enroll.isMOBJ()){
			// MOBJ enrollments send only a fixed agent type and the compiled SAversion.VERSION,
			// with no OS or host data.
			attr.addAttribute("", "", "service-agent-type", "CDATA", "CEC");// CEC=Mobj's
			attr.addAttribute("", "", "service-agent-version", "CDATA", SAversion.VERSION);
		} else if(enroll.isLPAR()) {
			attr.addAttribute("", "", "service-agent-type", "CDATA", "LPAR");
			attr.addAttribute("", "", "service-agent-version", "CDATA", SAversion.VERSION);
			attr.addAttribute("", "", "os-name", "CDATA", enroll.osName);
			attr.addAttribute("", "", "os-level", "CDATA", enroll.osLevel);
			attr.addAttribute("", "", "host-name", "CDATA", enroll.hostname);
		}			
		// Added after the branches above, so it is sent for every enrollment kind, including one
		// that matches none of them.
		attr.addAttribute("", "", "hmc-controlled", "CDATA", "Y");
		attr.addAttribute("", "", "machine-location", "CDATA", machine_location);
		attr.addAttribute("", "", "machine-comment", "CDATA", machine_comment);
		attr.addAttribute("", "", "contact-name", "CDATA", cti.ibm_contact.name);
		attr.addAttribute("", "", "contact-email", "CDATA", cti.ibm_contact.email);
		attr.addAttribute("", "", "contact-phone", "CDATA", cti.ibm_contact.phoneNumber);
		attr.addAttribute("", "", "contact-phone2", "CDATA", contact_phone);
		attr.addAttribute("", "", "last-update_TIMESTAMP", "CDATA", last_update);// 'yyyy-MM-dd HH:mm:ss'
		ch.startElement("", "", "pseries-enrollment", attr);
		ch.endElement("", "", "pseries-enrollment");
	}
	
	/**
	 * Emits a register-users element holding one eservice-user per EServiceInfo entry under the
	 * host's networks. With no entries the wrapper element is not emitted either.
	 */
	static public void sendRegisterUsers(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		AttributesImpl attr = new AttributesImpl();
		String audit_log="";
		String tsnow = getTimestamp(cti.now);
		List entries = ESpaceObjectsHelper.getEntriesUnderNetwork(cti.espace, cti.cTaskManager.getNetworkEList(), cti.hostEid, new EServiceInfo());
		if(entries.size()>0){
			ch.startElement("","","register-users",null);
			for(int i=0; i<entries.size(); i++){
				EServiceInfo serv = (EServiceInfo)entries.get(i);
				// begin send
				attr.clear();
				String userid = serv.userid;
				// For example, a userid of "op1" gives the audit log "by user op1 at " followed by
				// the GMT timestamp of cti.now.
				audit_log="by user "+serv.userid+" at "+tsnow;
				attr.addAttribute("","","userid","CDATA",userid);
				attr.addAttribute("","","audit-log","CDATA",audit_log);
				ch.startElement("","","eservice-user",attr);
				ch.endElement("","","eservice-user");
			}
			ch.endElement("","","register-users");
		}
	}
	/**
	 * Opens the inventory element and leaves it open. The caller must write its children and then
	 * call endElement with "inventory", or the document is not well formed.
	 */
	static public void sendInventory(CatcherTaskImpl cti, ContentHandler ch) throws SAXException{
		String tsnow = getTimestamp(new java.util.Date());
		AttributesImpl attr = new AttributesImpl();
		// The first 10 characters of the GMT timestamp are its yyyy-MM-dd part, so date-collected
		// carries the current GMT date without the time.
		attr.addAttribute("", "", "date-collected", "CDATA", tsnow.substring(0, 10));
		attr.addAttribute("", "", "is-delta", "CDATA", "FALSE");
		attr.addAttribute("", "", "nondelta-reason", "CDATA", "PERIODIC");
		attr.addAttribute("", "", "external", "CDATA", "FALSE");
		
		ch.startElement("", "", "inventory", attr);
	}
	/**
	 * Same element shape as sendOwningSystem, but the client version comes from the gateway's
	 * exNodeInfoGW rather than exNodeInfo.
	 */
	static public void sendSendingSystem(CatcherTaskImpl cti, ContentHandler ch, Enroll enroll) throws SAXException{
		extraNodeInfo exnode = cti.exNodeInfoGW;
		AttributesImpl attr = new AttributesImpl();
		attr.addAttribute("", "", "machine-id", "CDATA", enroll.uid);
		attr.addAttribute("", "", "password", "CDATA", Codec.decryptPassword(enroll.pwd,enroll.uid));
		attr.addAttribute("", "", "client-version", "NMTOKEN", exnode.saversion_);
		ch.startElement("", "", "sending-system", attr);
		ch.endElement("", "", "sending-system");
	}
	
	/**
	 * Writes the connection manager settings as text children of SACM. An Integer or Boolean
	 * getter that returns null drops its element, while a null String is sent as a single blank.
	 */
	static public void sendSACMConf(CatcherTaskImpl cti, ContentHandler ch, ConnectionManager cm) throws SAXException{
		ch.startElement("", "", "SACM", null);
		send("MinGatewayAllowed", cm.getMinGatewayAllowed(), ch);
		send("MaxGatewayAllowed", cm.getMaxGatewayAllowed(), ch);
		send("GatewayQueueSize", cm.getGatewayQueueSize(), ch);
		send("SdrConnectTimeout", cm.getSdrConnectTimeout(), ch);
		send("SdrReadTimeout", cm.getSdrReadTimeout(), ch);
		send("GatewayQueueTimeout", cm.getGatewayQueueTimeout(), ch);
		send("GatewayReadTimeout", cm.getGatewayReadTimeout(), ch);
		send("GatewayLifeLimit", cm.getGatewayLifeLimit(), ch);
		send("MonitorInterval", cm.getMonitorInterval(), ch);
		// The connect type is sent in its integer form rather than as the Boolean used for
		// connection-type in sendPseriesEnrollment.
		send("SdrConnectType", cm.getConnectType2SdrAsInteger(), ch);
		send("ChunkFromGateway", cm.getChunkFromGateway(), ch);
		send("ChunkToSdr", cm.getChunkToSdr(), ch);
		send("ChunkDelayToSdr", cm.getChunkDelayToSdr(), ch);
		send("SdrServer1", cm.getIpAddressSdr(), ch);
		send("SdrServer2", cm.getBackupIpAddressSdr(), ch);
		send("ProxyHost", cm.getProxyIp2Sdr(), ch);
		send("ProxyPort", cm.getProxyPort2Sdr(), ch);
		send("ProxyUsername", cm.getProxyUser(), ch);
		send("ProxyPassword", cm.getProxyPassword(), ch);
		send("UseSocks", cm.getUseSocks(), ch);
		send("SacmLogLimit", cm.getSacmLogLimit(), ch);
		send("CfgUpdateInterval", cm.getCfgUpdateInterval(), ch);
		send("DialerKeepAliveTime", cm.getDialerKeepAliveTime(), ch);
		send("Password", cm.getCfgUpdatePassword(), ch);
		ch.endElement("", "", "SACM");
	}
	
	/**
	 * Writes the dialer settings as text children of DIALER, following the same null rules as
	 * sendSACMConf.
	 */
	static public void sendDialerConf(CatcherTaskImpl cti, ContentHandler ch, RHDialer dialer) throws SAXException{
		ch.startElement("", "", "DIALER", null);
		send("Account", dialer.getAccount(), ch);
		send("Userid", dialer.getUserId(), ch);
		send("Phone1", dialer.getPhoneNumber(), ch);
		send("Phone2", dialer.getBackupPhoneNumber(), ch);
		send("Init", dialer.getInitString(), ch);
		send("Reset", dialer.getResetString(), ch);
		send("Port", dialer.getTtyPort(), ch);
		send("DetectBaud", dialer.getFindBaud(), ch);
		// The baud rate and the dial type go through their enums' convert methods first. The
		// overload of send that runs depends on what convert returns.
		send("Baud", BaudRateEnum.convert(dialer.getBaudRate()), ch);
		send("DialType", DialTypeEnum.convert(dialer.getDialType()), ch);
		send("Passwd", dialer.getPassword(), ch);
		send("MaxAttempt", dialer.getMaxRetryAttempts(), ch);
		send("RetryInterval", dialer.getRetryTimerInSeconds(), ch);
		ch.endElement("", "", "DIALER");
	}
	
}
