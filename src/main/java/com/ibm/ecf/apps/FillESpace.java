/*
 * Creates an entry space and fills it with the default tree: folders, lookup and enum tables,
 * factories, category prototypes, error-log rules and thresholds. Later stages add dial accounts
 * from a file, a public area, and then machines with error and problem records. All the work is
 * one static main that adds entry sets in sequence. Each add returns an EID that later sets use as
 * their parent, so a parent always exists before its children. The first argument picks the stage
 * where System.exit ends the run, and the second overrides the version stamped into every
 * ServiceInfo.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.applet.ZappletFactory;
import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.css.callcontroller.CallControllerBean;
import com.ibm.ecf.css.capture.Capture;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.css.odshost.ODSHost;
import com.ibm.ecf.css.odshost.ODSHostBean;
import com.ibm.ecf.css.tail.Tail;
import com.ibm.ecf.css.tail.TailBean;
import com.ibm.ecf.css.textdump.TextDump;
import com.ibm.ecf.css.textdump.TextDumpBean;
import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.css.timer.Timer;
import com.ibm.ecf.css.timer.TimerBean;
import com.ibm.ecf.entry.Application;
import com.ibm.ecf.entry.BLOB;
import com.ibm.ecf.entry.Category;
import com.ibm.ecf.entry.DialAccounts;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.HostGroupBean;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.InternalErrTable;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.LicenseTable;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.NetworkParent;
import com.ibm.ecf.entry.NetworkParentBean;
import com.ibm.ecf.entry.Null;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.PortType;
import com.ibm.ecf.entry.Proto;
import com.ibm.ecf.entry.ProxyTypeEnum;
import com.ibm.ecf.entry.ReferenceTable;
import com.ibm.ecf.entry.Root;
import com.ibm.ecf.entry.SimpleEnumEntry;
import com.ibm.ecf.entry.Tables;
import com.ibm.ecf.entry.TelephoneNumber;
import com.ibm.ecf.entry.TelephoneNumberBean;
import com.ibm.ecf.entry.User;
import com.ibm.ecf.entry.UserBean;
import com.ibm.ecf.entry.Users;
import com.ibm.ecf.entry.ZacTab;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.komo.lookup.entry.AddressBean;
import com.ibm.ecf.komo.lookup.entry.Cluster;
import com.ibm.ecf.komo.lookup.entry.ClusterBean;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.CommentBean;
import com.ibm.ecf.komo.lookup.entry.Location;
import com.ibm.ecf.komo.lookup.entry.LocationBean;
import com.ibm.ecf.komo.lookup.entry.Name;
import com.ibm.ecf.komo.lookup.entry.ServiceInfo;
import com.ibm.ecf.util.JavaEnvUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.applets.microcodefile.MicroCodeFile;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.connectionmanager.ConnectionManagerBean;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.CallLogTable;
import com.ibm.sa.entry.CallReasonEnum;
import com.ibm.sa.entry.CallStatusEnum;
import com.ibm.sa.entry.ContactContext;
import com.ibm.sa.entry.ContactContextBean;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.ELHErrorID;
import com.ibm.sa.entry.ELHName;
import com.ibm.sa.entry.ELHResource;
import com.ibm.sa.entry.ELHRule;
import com.ibm.sa.entry.EServiceInfo;
import com.ibm.sa.entry.EServiceInfoBean;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.IBMClientSite;
import com.ibm.sa.entry.IBMClientSiteBean;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.IBMContactBean;
import com.ibm.sa.entry.IBMCustomerNumber;
import com.ibm.sa.entry.IBMCustomerNumberBean;
import com.ibm.sa.entry.IBMUser;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.entry.MachineType;
import com.ibm.sa.entry.MailEIDType;
import com.ibm.sa.entry.MicroCode;
import com.ibm.sa.entry.MicroCodeBean;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRBean;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.entry.PMRTable;
import com.ibm.sa.entry.RegistrationStatusEnum;
import com.ibm.sa.entry.ResourceAnnouncement;
import com.ibm.sa.entry.ResourceFilter;
import com.ibm.sa.entry.ResourceFilterBean;
import com.ibm.sa.entry.ResourceFilterTable;
import com.ibm.sa.entry.ResourceStatusEnum;
import com.ibm.sa.entry.SAPlatformEnum;
import com.ibm.sa.entry.SitePassword;
import com.ibm.sa.entry.TTYPortEnum;
import com.ibm.sa.pager.AlphaPager;
import com.ibm.sa.pager.AlphaPagerBean;
import com.ibm.sa.pager.NumericPager;
import com.ibm.sa.pager.NumericPagerBean;
import com.ibm.sa.entry.Threshold;
import com.ibm.sa.entry.ThresholdActionEnum;
import com.ibm.sa.entry.ThresholdBean;
import com.ibm.sa.entry.ThresholdTable;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.entry.extraNodeInfoBean;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.igndialer.RHDialerBean;
import com.ibm.sa.installer.InstallRemote;
import com.ibm.sa.installer.InstallRemoteBean;
import com.ibm.sa.installer.UnInstallRemote;
import com.ibm.sa.installer.UnInstallRemoteBean;
import com.ibm.sa.perfmgr.PMData;
import com.ibm.sa.perfmgr.PMDataBean;
import com.ibm.sa.psa.Custom9076Command;
import com.ibm.sa.psa.DiagMonitor;
import com.ibm.sa.psa.DiagMonitorBean;
import com.ibm.sa.psa.ELH;
import com.ibm.sa.psa.ELHBean;
import com.ibm.sa.psa.EmailAlert;
import com.ibm.sa.psa.EmailAlertBean;
import com.ibm.sa.psa.ErrStore;
import com.ibm.sa.psa.ErrStoreBean;
import com.ibm.sa.psa.ErrptMonitor;
import com.ibm.sa.psa.ErrptMonitorBean;
import com.ibm.sa.psa.HSCErrMonitor;
import com.ibm.sa.psa.HSCErrMonitorBean;
import com.ibm.sa.psa.HSCVPDCommands;
import com.ibm.sa.psa.PMRStore;
import com.ibm.sa.psa.PMRStoreBean;
import com.ibm.sa.psa.ThresholdFilter;
import com.ibm.sa.psa.ThresholdFilterBean;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.psa.VPDBean;
import com.ibm.sa.security.ToolsSecurity;
import com.ibm.sa.snmp.SNMPTrap;
import com.ibm.sa.snmp.SNMPTrapBean;
import com.ibm.sa.standard.RedhatTemplate;
import com.ibm.sa.standard.RedhatTemplateBean;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.standard.StandardTemplateBean;
import com.ibm.sa.standard.StandardTemplateSettings;
import com.ibm.sa.standard.StandardTemplateSettingsBean;
import com.ibm.sa.vpd_microcode.FSVPD;
import com.ibm.sa.vpd_microcode.FSVPDBean;
import com.ibm.sa.vpd_microcode.HSCMicrocode;
import com.ibm.sa.vpd_microcode.HSCMicrocodeBean;
import com.ibm.sa.vpd_microcode.HSCVPD;
import com.ibm.sa.vpd_microcode.HSCVPDBean;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeBean;
import com.ibm.sas.entitlement.Entitle;
import com.ibm.sas.entitlement.EntitleBean;
import com.ibm.sas.openpmr.OpenPMR;
import com.ibm.sas.openpmr.OpenPMRBean;
import com.ibm.sas.openvpd.OpenVPD;
import com.ibm.sas.openvpd.OpenVPDBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The FillESpace class is used for setting up new ESpaces with default
 * entries and for importing existing entries.
 *
 */
public class FillESpace
{
	/**
	 * Version text passed into every ServiceInfo built in main. It is a mutable static so main can
	 * replace it from the second argument before any of those entries exist. Java passes the
	 * current String reference at each constructor call, so an override placed after the
	 * ServiceInfo entries would leave them with the old text.
	 */
	public static String VERSION = SAversion.VERSION;

	/**
	 * Runs the whole fill in stages; each exit point calls System.exit. With exactly one argument
	 * equal to "lite", the run stops after the built-in thresholds. A first argument of "nopub",
	 * with any count, stops after the dial-account import. No arguments stop after the public
	 * folder and call-log table. Any other first argument also runs the last stage. Exceptions
	 * from the space outside the import's try block are not caught and end main.
	 */
	public static void main (String[] args)
		throws Exception
	{
		// Overwrite VERSION if set on the command line

		if (args.length > 1) {
			// The value is trimmed, so spaces around the argument never reach the stored version;
			// for example " x.y " becomes "x.y". This assignment runs before any entry is built,
			// which is why every ServiceInfo below sees the override.
			VERSION = args[1].trim();
		}

		// Create a new ESpace

		PropertyLoader.loadProperties();

		// The location is chosen in three tiers: ecf.fill.url wins over ecf.url, which wins over
		// the built-in file location. PropertyLoader runs first, so properties it loads can take
		// part in that choice. The complete system property set is also handed to getESpace.
		ESpace space = ESpaceManager.getESpace ( 
			System.getProperty
			("ecf.fill.url", 
			 System.getProperty
				 ("ecf.url", "espace:file:/var/svcagent/saspace/saspace")), 
			System.getProperties() );

		// Add Error Destinations

		EID droot = space.add ( new Entry [] {
			new Root("root")
		});

		// droot is the EID of the Root entry added just before, the first entry in the space, and
		// it is the parent of every top-level folder. The two Network entries named Changed and
		// MailQueue hang directly under it. Their EIDs are discarded, so nothing later in main
		// refers to them.
		space.add ( new Entry [] {
			new Network("Changed"),
			new ParentContext(droot),
		});

		space.add ( new Entry [] {
		    new Network("MailQueue"),
			new ParentContext(droot),
		});

		// Add Repository Information

		EID erepos = space.add ( new Entry [] {
			new Folder("Repository"),
			new ParentContext(droot)
		});

		// Applications, Tables and System all sit under the Repository folder. Their EIDs are kept
		// because application entries, lookup tables and system folders are attached to them
		// further down. A new top-level repository area would follow this same pattern of adding
		// the folder first and reusing its EID.
		EID eappsroot = space.add ( new Entry [] {
			new Folder("Applications"),
			new ParentContext(erepos)
		});

		EID etables = space.add ( new Entry [] {
			new Folder ("Tables"),
			new ParentContext (erepos)
		});

		EID esystem = space.add ( new Entry [] {
			new Folder("System"),
			new ParentContext(erepos)
		});

		// The Icons, Templates and EventTypes folders are created empty and their EIDs are thrown
		// away. Only Factories, Categories and Port Types under System receive children in this
		// method.
		space.add ( new Entry [] {
			new Folder("Icons"),
			new ParentContext(esystem)
		});

		// efactories becomes the parent of every Factory entry added below. FactoryContext entries
		// in the category tree later point back at individual factories by the EIDs those adds
		// return, so a factory must be added before any category that lists it.
		EID efactories = space.add ( new Entry [] {
			new Folder("Factories"),
			new ParentContext(esystem)
		});

		EID ecategories = space.add ( new Entry [] {
			new Folder("Categories"),
			new ParentContext(esystem)
		});

		space.add ( new Entry [] {
			new Folder("Templates"),
			new ParentContext(esystem)
		});

		// The Port Types folder gets exactly two PortType entries, input and output. Each takes a
		// name, a description and a third string that repeats the name.
		EID eport_types = space.add ( new Entry [] {
			new Folder("Port Types"),
			new ParentContext(esystem)
		});

		space.add ( new Entry [] {
			new PortType("input", "Accept Events", "input"),
			new ParentContext(eport_types)
		});

		space.add ( new Entry [] {
			new PortType("output", "Generate Events", "output"),
			new ParentContext(eport_types)
		});

		space.add ( new Entry [] {
			new Folder("EventTypes"),
			new ParentContext(esystem)
		});

		// A Users container under System holds one user record, added next. Its EID, eibm_users,
		// is used only for that record. The record's final string argument is stored exactly as
		// written.
		EID eibm_users = space.add ( new Entry [] {
			new Users ("IBM-Users", "ibm_users"),
			new ParentContext (esystem)
		});

		space.add ( new Entry [] {
			new IBMUser("John", "Q.", "Generic", "generic@vendor.example", "A5EA46FF5E8D060D450C38D0C57EF79E"),
			new ParentContext(eibm_users)
		});

		// These are reference tables under Tables. The Countries EID is discarded. Accounts
		// receives one DialAccounts entry per imported line of the dial-account file. Modems and
		// IGNPhoneNumbers are only searched, by template lookups in the last stage. MachineTypes
		// receives the two entries below and two more in the last stage.
		space.add ( new Entry [] {
			new ReferenceTable("Countries"),
			new ParentContext(etables)
		});

		EID accounts = space.add ( new Entry [] {
		    new ReferenceTable("Accounts"),
			new ParentContext(etables)
		});

		EID modems = space.add ( new Entry [] {
			new ReferenceTable("Modems"),
			new ParentContext(etables)
		});

		EID ignphonenumbers = space.add ( new Entry [] {
			new ReferenceTable("IGNPhoneNumbers"),
			new ParentContext(etables)
		});

		EID machinetypes = space.add ( new Entry [] {
			new ReferenceTable("MachineTypes"),
			new ParentContext(etables)
		});

		// MachineType "0000" is paired with an HSCVPDCommands object and "9076" with a
		// Custom9076Command object. The machine types added in the last stage take a plain command
		// string instead of an object, so both constructor forms are in use.
		space.add ( new Entry [] {
			new MachineType("0000", new HSCVPDCommands()),
			new ParentContext(machinetypes)
		});

		space.add ( new Entry [] {
			new MachineType("9076", new Custom9076Command()),
			new ParentContext(machinetypes)
		});

		// Every enum table follows one pattern: an EnumTable named with its enum class, then one
		// SimpleEnumEntry per constant, each parented to the table's EID. Each entry holds a
		// display label and optionally a second string. Only the constants listed here get
		// entries, so a constant added to an enum class has no row until a matching add appears
		// here.
		EID resourcestatus = space.add ( new Entry [] {
			new EnumTable("ResourceStatus", ResourceStatusEnum.class),
			new ParentContext(etables)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(ResourceStatusEnum.ANNOUNCED, "announced", "XMLDocument"),
			new ParentContext(resourcestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(ResourceStatusEnum.REQUESTED, "requested", "XMLDocument"),
			new ParentContext(resourcestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(ResourceStatusEnum.FULFILLED, "fulfilled", "XMLDocument"),
			new ParentContext(resourcestatus)
		});


		// RegistrationStatus gets two rows, PROPOSED and PENDING. Both use "bean" as their second
		// string.
		EID registrationstatus = space.add ( new Entry [] {
			new EnumTable("RegistrationStatus", RegistrationStatusEnum.class),
			new ParentContext(etables)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(RegistrationStatusEnum.PROPOSED, "proposed", "bean"),
			new ParentContext(registrationstatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(RegistrationStatusEnum.PENDING, "pending", "bean"),
			new ParentContext(registrationstatus)
		});


		// PMRStatus gets six rows: pending, open, closed, held, duplicate and failed. Each row's
		// second string is its status word plus "_pmr", for example "dup_pmr" for DUP. The problem
		// records created in the last stage use the CLOSED, PENDING, HELD and OPENED constants
		// from this enum.
		EID pmrstatus = space.add ( new Entry [] {
			new EnumTable ("PMRStatus", PMRStatusEnum.class),
			new ParentContext (etables)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(PMRStatusEnum.PENDING, "pending", "pending_pmr"),
			new ParentContext(pmrstatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(PMRStatusEnum.OPENED, "open", "open_pmr"),
			new ParentContext(pmrstatus)
		});


		space.add ( new Entry [] {
			new SimpleEnumEntry(PMRStatusEnum.CLOSED, "closed", "closed_pmr"),
			new ParentContext(pmrstatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(PMRStatusEnum.HELD, "held", "held_pmr"),
			new ParentContext(pmrstatus)
		});

		space.add ( new Entry [] {
				new SimpleEnumEntry(PMRStatusEnum.DUP, "duplicate", "dup_pmr"),
				new ParentContext(pmrstatus)
			});

		space.add ( new Entry [] {
				new SimpleEnumEntry(PMRStatusEnum.FAILED, "failed", "failed_pmr"),
				new ParentContext(pmrstatus)
				});

		// MailEIDType has thirteen rows. The first six repeat the PMRStatus labels and second
		// strings exactly, from pending/pending_pmr through failed/failed_pmr. A change to one of
		// those PMRStatus rows is not carried over here automatically.
		EID mail_eid = space.add ( new Entry [] {
			new EnumTable ("MailEIDType", MailEIDType.class),
			new ParentContext (etables)
		});

		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.PENDING, "pending", "pending_pmr"),
				new ParentContext(mail_eid)
		});

		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.OPENED, "open", "open_pmr"),
				new ParentContext(mail_eid)
		});

		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.CLOSED, "closed", "closed_pmr"),
				new ParentContext(mail_eid)
		});

		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.HELD, "held", "held_pmr"),
				new ParentContext(mail_eid)
		});

		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.DUP, "duplicate", "dup_pmr"),
				new ParentContext(mail_eid)
		});

		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.FAILED, "failed", "failed_pmr"),
				new ParentContext(mail_eid)
		});

		// CAUTION, INTERNAL, SAUPDATE, PTFUPDATE, TESTEMAIL, HEALTHCHECK and LICENSE all reuse
		// "failed_pmr" as their second string. Only the labels distinguish these seven rows.
		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.CAUTION, "caution", "failed_pmr"),
				new ParentContext(mail_eid)
				});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.INTERNAL, "Internal Errors", "failed_pmr"),
				new ParentContext(mail_eid)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.SAUPDATE, "saupdate", "failed_pmr"),
				new ParentContext(mail_eid)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.PTFUPDATE, "ptfupdate", "failed_pmr"),
				new ParentContext(mail_eid)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.TESTEMAIL, "test", "failed_pmr"),
				new ParentContext(mail_eid)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.HEALTHCHECK, "health", "failed_pmr"),
				new ParentContext(mail_eid)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(MailEIDType.LICENSE, "license", "failed_pmr"),
				new ParentContext(mail_eid)
		});
		

		// Call Reason enum table - why was a call made?
		
		EID call_reason = space.add ( new Entry [] {
			new EnumTable ("CallReason", CallReasonEnum.class),
			new ParentContext (etables)
		});

		// CallReason gets five rows (health, test, pmr, license and cancel), each with its own
		// second string.
		space.add ( new Entry [] {
				new SimpleEnumEntry(CallReasonEnum.HEALTH, "health", "heart"),
				new ParentContext(call_reason)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(CallReasonEnum.TEST, "test", "user"),
				new ParentContext(call_reason)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(CallReasonEnum.PMR, "pmr", "pmr"),
				new ParentContext(call_reason)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(CallReasonEnum.LICENSE, "license", "host"),
				new ParentContext(call_reason)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(CallReasonEnum.CANCEL, "cancel", "ibm_user"),
				new ParentContext(call_reason)
		});

		
		// CallStatus

		EID call_status = space.add ( new Entry [] {
			new EnumTable("CallStatus", CallStatusEnum.class),
			new ParentContext(etables)
		});

		// CallStatus gets five rows. ABORTED and VAR_CHANGED both carry "bad" as their second
		// string, while BREAK is labelled "Disconnecting" with "error".
		space.add ( new Entry [] {
			new SimpleEnumEntry(CallStatusEnum.COMPLETED, "Completed", "good"),
			new ParentContext(call_status)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(CallStatusEnum.ABORTED, "Aborted", "bad"),
			new ParentContext(call_status)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(CallStatusEnum.IN_PROGRESS, "In Progress", "in_progress"),
			new ParentContext(call_status)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(CallStatusEnum.BREAK, "Disconnecting", "error"),
				new ParentContext(call_status)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(CallStatusEnum.VAR_CHANGED, "Change", "bad"),
				new ParentContext(call_status)
		});
		
		// LicenseStatus

		EID licensestatus = space.add ( new Entry [] {
			new EnumTable ("LicenseStatus", LicenseStatusEnum.class),
			new ParentContext (etables)
		});

		// LicenseStatus gets seven rows. BADLICENSE is labelled "corrupt" and LICENSED "enrolled".
		// FAILED reuses "l_expired", the same second string as EXPIRED. The template factories
		// further down start with LicenseStatusEnum.PROPOSED.
		space.add ( new Entry [] {
			new SimpleEnumEntry(LicenseStatusEnum.PROPOSED, "proposed", "l_proposed"),
			new ParentContext(licensestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(LicenseStatusEnum.PENDING, "pending", "l_pending"),
			new ParentContext(licensestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(LicenseStatusEnum.EXPIRED, "expired", "l_expired"),
			new ParentContext(licensestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(LicenseStatusEnum.BADLICENSE, "corrupt", "bad"),
			new ParentContext(licensestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(LicenseStatusEnum.LICENSED, "enrolled", "l_licensed"),
			new ParentContext(licensestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(LicenseStatusEnum.DENIED, "denied", "l_denied"),
			new ParentContext(licensestatus)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(LicenseStatusEnum.FAILED, "failed", "l_expired"),
			new ParentContext(licensestatus)
		});

		// ThresholdFilter Actions

		EID threshold_actions = space.add ( new Entry [] {
			new EnumTable ("ThresholdFilterActions", ThresholdActionEnum.class),
			new ParentContext(etables)
		});

		// These use the two-argument SimpleEnumEntry form, so each row carries only a label. The
		// three actions are the same constants that the Threshold entries further down choose
		// from: IGNORE, PENDING and HELD.
		space.add ( new Entry [] {
			new SimpleEnumEntry (ThresholdActionEnum.PENDING, "CREATE PENDING"),
			new ParentContext(threshold_actions)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry (ThresholdActionEnum.HELD, "CREATE HELD"),
			new ParentContext(threshold_actions)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry (ThresholdActionEnum.IGNORE, "IGNORE"),
			new ParentContext(threshold_actions)
		});

		// Baud Rates

		EID baudrates = space.add ( new Entry [] {
			new EnumTable ("BaudRates", BaudRateEnum.class),
			new ParentContext(etables)
		});

		// BaudRates has eleven rows, each labelled with the rate as text and no second string. The
		// pagers and the IGN Dialer built later pick BaudRateEnum.B56000 from this enum.
		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B1200, "1200"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B2400, "2400"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B4800, "4800"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B9600, "9600"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B14400, "14400"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B19200, "19200"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B28800, "28800"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B33600, "33600"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B38400, "38400"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B56000, "57600"),
			new ParentContext(baudrates)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(BaudRateEnum.B115200, "115200"),
			new ParentContext(baudrates)
		});

		// TTY Port Names

		EID ttyports = space.add ( new Entry [] {
			new EnumTable ("TTYPorts", TTYPortEnum.class),
			new ParentContext(etables)
		});

		// The loop covers indexes 0 to 16 inclusive, so it adds seventeen rows. Each index goes
		// through TTYPortEnum.getTTYPortEnum, and the row is labelled with that constant's
		// getTTYPort() text. Changing the bound changes how many port rows exist.
		for (int i = 0; i <= 16; i++) {
			TTYPortEnum port = TTYPortEnum.getTTYPortEnum(i);
			space.add ( new Entry [] {
				new SimpleEnumEntry(port, port.getTTYPort()),
				new ParentContext(ttyports)
			});
		}


		// Dial Types

		EID dialtypes = space.add ( new Entry [] {
			new EnumTable ("DialTypes", DialTypeEnum.class),
			new ParentContext(etables)
		});

		// DialTypes has two rows, Tone and Pulse. TONE is the value the pagers and the IGN Dialer
		// use further down.
		space.add ( new Entry [] {
			new SimpleEnumEntry(DialTypeEnum.TONE, "Tone"),
			new ParentContext(dialtypes)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(DialTypeEnum.PULSE, "Pulse"),
			new ParentContext(dialtypes)
		});

		// Installation Types

		EID installtypes = space.add ( new Entry [] {
			new EnumTable ("InstallTypes", InstallationTypeEnum.class),
			new ParentContext(etables)
		});

		// InstallTypes lists four transports: ftp, rsh, dsh and ssh. All four share "network" as
		// their second string.
		space.add ( new Entry [] {
			new SimpleEnumEntry(InstallationTypeEnum.FTP, "ftp", "network"),
			new ParentContext(installtypes)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(InstallationTypeEnum.RSH, "rsh", "network"),
			new ParentContext(installtypes)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(InstallationTypeEnum.DSH, "dsh", "network"),
			new ParentContext(installtypes)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(InstallationTypeEnum.SSH, "ssh", "network"),
			new ParentContext(installtypes)
		});

		// Proxy Types

		EID proxytypes = space.add ( new Entry [] {
			new EnumTable ("ProxyTypes", ProxyTypeEnum.class),
			new ParentContext(etables)
		});

		// ProxyTypes has three rows (NONE, HTTP and SOCKS), all with "network" as the second
		// string.
		space.add ( new Entry [] {
			new SimpleEnumEntry(ProxyTypeEnum.NONE, "NONE", "network"),
			new ParentContext(proxytypes)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(ProxyTypeEnum.HTTP, "HTTP", "network"),
			new ParentContext(proxytypes)
		});

		space.add ( new Entry [] {
			new SimpleEnumEntry(ProxyTypeEnum.SOCKS, "SOCKS", "network"),
			new ParentContext(proxytypes)
		});

		// Platform Names

		EID plats = space.add ( new Entry [] {
			new EnumTable ("SAPlatforms", SAPlatformEnum.class),
			new ParentContext(etables)
		});

		// SAPlatforms has only two rows. Each is labelled with a package-format string rather than
		// a plain platform name.
		space.add ( new Entry [] {
			new SimpleEnumEntry(SAPlatformEnum.HSCLINUXI386, "rpm.i386.Linux"),
			new ParentContext(plats)
		});
		
		space.add ( new Entry [] {
				new SimpleEnumEntry(SAPlatformEnum.AIX, "installp-aix"),
				new ParentContext(plats)
		});
		
		// ServiceAgent Entries

		EID eservice_agent = space.add ( new Entry [] {
			new Folder("ServiceAgent"),
			new ParentContext(droot)
		});

		// CallLog and Users are children of the ServiceAgent folder. That folder, eservice_agent,
		// is also the parent of the Public folder created after the dial-account import. The
		// Browse tabs below name that Public folder.
		space.add ( new Entry [] {
			new Folder("CallLog","call_log"),
			new ParentContext(eservice_agent)
		});

		space.add ( new Entry [] {
			new Users ("Users", "users"),
			new ParentContext (eservice_agent)
		});

		// SDHelp Entries

		EID help_app = space.add ( new Entry [] {
			new Application("ServiceAgent Help","ibm"),
			new ServiceInfo("HMC Service Agent Help", "IBM", "IBM", VERSION, null,null),
			new Name("help"),
			new ParentContext(eappsroot)
		});

		// Fetches the entry list of the Help application just added. The ZacTab below is added to
		// this list with EntryList.add instead of through space.add.
		EntryList hc = space.lookup(help_app);

		// The tab's entry array traces a chain built in this method: root, Repository,
		// Applications, the Application named ServiceAgent (rg_sd), then its Documents folder.
		// Renaming any of those folders or the application would leave this path naming entries
		// that no longer exist.
		hc.add(new ZacTab(3,"Help",false ,false ,false ,0.4 ,
						  new Entry [] {
							  new Root("root"), 
							  new Folder("Repository"),
							  new Folder("Applications"), 
							  new Application("ServiceAgent"),
							  new Folder("Documents")
						  } ) );

		// Add SD AppView entries

		EID rg_sd = space.add ( new Entry [] {
			new Application("ServiceAgent","ibm"),
			new ServiceInfo("Electronic Service Agent for pSeries - Hardware Management Console",
							"IBM Corp.", "IBM", VERSION, null,null),
			new Name("default"), new Name("SD"),new Name("sd"), new Name("SA"), new Name("sa"),
			new Name("saui"), new ParentContext(eappsroot)
		});
		// acontext is fetched right after rg_sd is added but gets its Browse tab only further
		// down. The Tables, Zapplets and Documents entries are added in between.
		EntryList acontext = space.lookup(rg_sd); 

		// A Tables entry under this application groups four children: a Null entry named
		// Properties, and License, PMR and InternalErr tables. Each of the three tables is
		// constructed with null as its second argument.
		EID dprops = space.add ( new Entry [] {
			new Tables("Tables"),
			new ParentContext(rg_sd)
		});

		space.add ( new Entry [] {
			new Null ("Properties", "properties"),
			new ParentContext (dprops)
		});

		space.add ( new Entry [] {
			new LicenseTable ("Licensing",null),
			new ParentContext (dprops)
		});

		space.add ( new Entry [] {
			new PMRTable ("ErrorEvents",null),
			new ParentContext (dprops)
		});

		space.add ( new Entry [] {
			new InternalErrTable ("InternalErrors",null),
			new ParentContext (dprops)
		});

		// Add SDApplet Zapplets

		EID sdzapplets = space.add ( new Entry [] {
			new Folder("Zapplets"),
			new ParentContext(rg_sd)
		});

		// Each ZappletFactory takes a title, a second string and the applet class as a fully
		// qualified name in a string. Because the class is only named in text, renaming or moving
		// it is not caught at compile time here. These three zapplets go into this application's
		// Zapplets folder, and three of them are repeated later under Public.
		space.add ( new Entry [] {
			new ZappletFactory
			("Connect", "connect_test",
			 "com.ibm.sa.applets.connect.ConnectionTest"),
			new ParentContext(sdzapplets)
		});

		space.add ( new Entry [] {
			new ZappletFactory
			("Enroll", "l_licensed",
			 "com.ibm.sa.applets.register.Register"),
			new ParentContext(sdzapplets)
		});

		space.add ( new Entry [] {
			new ZappletFactory
			("Test PMR", "pmr",
			 "com.ibm.sa.applets.testpmr.PMRTest"),
			new ParentContext(sdzapplets)
		});

		// Help Documents

		space.add ( new Entry [] {
			new Folder("Documents", "books"),
			   new ParentContext(rg_sd),
			   new ParentContext(help_app)
		});

		// The Documents folder just added carries two ParentContext entries, so it sits under both
		// this application and the Help application; both Help tabs reach it. This Browse tab's
		// path ends at the Public folder under ServiceAgent. That folder is created only after the
		// dial-account import, so a "lite" or "nopub" run leaves this path without its last
		// folder.
		acontext.add(new ZacTab(1,"Browse",true ,false ,true ,0.4 ,
								new Entry [] {
									new Root("root"),
									new Folder("ServiceAgent"),
									new Folder("Public")
								} ) );

		// Configuration Information

		EID ecfgroot = space.add ( new Entry [] {
			new Folder("Configuration"),
			new ParentContext(rg_sd)
		});

		// IGN-Dialer and SensorModules are empty folders under Configuration. ecfgroot is not used
		// after these two adds.
		space.add ( new Entry [] {
			new Folder("IGN-Dialer"),
			new ParentContext(ecfgroot)
		});

		space.add ( new Entry [] {
			new Folder("SensorModules"),
			new ParentContext(ecfgroot)
		});

		// CEUI

		EID rg_ceui = space.add ( new Entry [] {
			new Application("ServiceAgent/CE","ibm"),
			new ServiceInfo("Electronic Service Agent for pSeries - Hardware Management Console - CE",
							"IBM Corp.", "IBM", VERSION, null,null),
			new Name("ceui"),
			new ParentContext(eappsroot)
		});

		// cecontext is the entry list of the CE application. It receives three tabs: Browse, Help
		// and CEOnly.
		EntryList cecontext = space.lookup(rg_ceui); 

		// Add CEUI Zapplets

		EID ceuizapplets = space.add ( new Entry [] {
			new Folder("Zapplets"),
			new ParentContext(rg_ceui)
		});

		// The License Key zapplet is placed only in the CE application's Zapplets folder. It uses
		// the same "l_licensed" second string as the Enroll zapplets.
		space.add ( new Entry [] {
			new ZappletFactory
			("License Key", "l_licensed",
			 "com.ibm.sa.applets.generatekey.LicenseKey"),
			new ParentContext(ceuizapplets)
		});

		// This Browse tab is identical to the one given to rg_sd, so both applications open the
		// same ServiceAgent/Public path.
		cecontext.add(new ZacTab(1,"Browse",true ,false ,true ,0.4 ,
								 new Entry [] {
									 new Root("root"),
									 new Folder("ServiceAgent"),
									 new Folder("Public")
								 } ) );
		
		// This Help tab has the same path as the Help application's tab, so it reaches the
		// Documents folder under the ServiceAgent application.
		cecontext.add(new ZacTab(3,"Help",false ,false ,false ,0.4 ,
								 new Entry [] {
									 new Root("root"), 
									 new Folder("Repository"),
									 new Folder("Applications"), 
									 new Application("ServiceAgent"),
									 new Folder("Documents")
								 } ) );
		
		// This tab's path goes through the Application named ServiceAgent/CE and ends at its own
		// Zapplets folder (ceuizapplets), where the License Key zapplet lives. Its numeric
		// argument is 0.15, where every other tab here uses 0.4.
		cecontext.add(new ZacTab(4,"CEOnly",false, false, false, 0.15,
								 new Entry [] {
									 new Root("root"),
									 new Folder("Repository"),
									 new Folder("Applications"),
									 new Application("ServiceAgent/CE"),
									 new Folder("Zapplets")
								 } ) ); 

		

		// Installer UI

		EID inst_app = space.add ( new Entry [] {
			new Application("ServiceAgentInstaller", "ibm"),
			new ServiceInfo("Electronic Service Agent for pSeries - Hardware Management Console", 
							"IBM Corp.", "IBM", VERSION, null, null),
			new Name("inst"),
			new ParentContext(eappsroot)
		});

		// installer is the entry list of the installer application. It gets a single Install tab.
		EntryList installer = space.lookup(inst_app);

		// The Install tab's path runs from root through Repository to a folder named Installer
		// directly under Repository.
		installer.add(new ZacTab(2,"Install",true ,false ,true ,0.4 ,
								 new Entry [] {
									 new Root("root"), 
									 new Folder("Repository"), 
									 new Folder("Installer"), 
								 } ) );

		// Add Factories

		EID enodeinfofactory = space.add ( new Entry [] {
			new Factory("ExtraNodeInfo", "sensor", 
						extraNodeInfoBean.class, extraNodeInfo.class),
			new extraNodeInfo(JavaEnvUtils.getOdsType()),
			new ServiceInfo("Environment", "IBM", "IBM", VERSION, null, null), 
			new ParentContext(efactories)
		});

		// The Environment factory just above stores an extraNodeInfo built from
		// JavaEnvUtils.getOdsType() when this fill runs. Its default therefore reflects the host
		// doing the fill. Both this factory and the performance factory keep their EIDs because
		// the node's Environment and Performance Management instances below refer to them.
		EID pmdatafactory = space.add ( new Entry [] {
			new Factory("Performance Management", "pf", PMDataBean.class, PMData.class),
			new ServiceInfo("Performance Management", "IBM", "IBM", VERSION, null, null),
			new PMData( Boolean.FALSE, PMData.getDefaultPMTime(), Boolean.TRUE ), 
			new ParentContext(efactories)
		});

		// Installer factories

		space.add ( new Entry [] {
				new Factory("OpenPMR", "vpd", OpenPMRBean.class, OpenPMR.class),
				new ServiceInfo("OpenPMR", "IBM ", "IBM", VERSION, null, null),
				new OpenPMR(), 
				new ParentContext(efactories)
		});

		// Factory entries take a name, a second string, a bean class and the entry class. Many
		// also carry a ServiceInfo and a default-valued instance of the entry class in the same
		// set. The vendor strings in these ServiceInfo entries differ slightly from factory to
		// factory and are stored exactly as written.
		space.add ( new Entry [] {
			new Factory("OpenVPD", "vpd", OpenVPDBean.class, OpenVPD.class),
			new ServiceInfo("OpenVPD", "IBM .", "IBM", VERSION, null, null),
			new OpenVPD(), 
			new ParentContext(efactories)
		});

		// The Enroll factory gets a default Entitle instance, like OpenPMR and OpenVPD before it.
		// None of these three keeps its EID, so no category lists them.
		space.add ( new Entry [] {
			new Factory("Enroll", "vpd", EntitleBean.class, Entitle.class),
			new ServiceInfo("Enroll", "IBM Corp.", "IBM", VERSION, null, null),
			new Entitle(), 
			new ParentContext(efactories)
		});

		// InstallRemote and UnInstallRemote both use "network" as their second string. Each
		// carries a default instance built with its no-argument constructor.
		space.add ( new Entry [] {
			new Factory("InstallRemote", "network", InstallRemoteBean.class, InstallRemote.class),
			new InstallRemote(),
			new ServiceInfo("InstallRemote", "IBM.", "IBM", VERSION, null, null), 
			new ParentContext(efactories)
		});

		space.add ( new Entry [] {
			new Factory("UnInstallRemote", "network", UnInstallRemoteBean.class, UnInstallRemote.class),
			new UnInstallRemote(),
			new ServiceInfo("UnInstallRemote", "IBM.", "IBM", VERSION, null, null), 
			new ParentContext(efactories)
		});

		// Timer factory for common use 
		space.add ( new Entry [] {
				new Factory("Timer", "timer", TimerBean.class, Timer.class),
				new Timer(new Long(900)),
				new ServiceInfo("Timer", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});

		// Tail factory for common use 
		space.add ( new Entry [] {
				new Factory("Tail", "tail", TailBean.class, Tail.class),
				new Tail("TEST.FIL"),
				new ServiceInfo("Tail", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});
		// The capture factory 
		space.add ( new Entry [] {
				new Factory("Capture", "capture", CaptureBean.class, Capture.class),
				new ServiceInfo("Capture", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});
		// The PMR factory
		space.add ( new Entry [] {
				new Factory("PMR", "pmr", PMRBean.class, PMR.class),
				new ParentContext(efactories)
		});

		// VPD and microcode factories 
		space.add ( new Entry [] {
				new Factory("HSCVPD", "sensor", HSCVPDBean.class, HSCVPD.class),
				new ParentContext(efactories)
		});
		// HSCVPD and these three following factories carry only the Factory entry, with no default
		// instance or ServiceInfo. PMR has the same shape, and Capture adds a ServiceInfo but no
		// instance.
		space.add ( new Entry [] {
				new Factory("HSCMicrocode", "sensor", HSCMicrocodeBean.class, HSCMicrocode.class),
				new ParentContext(efactories)
		});
		// VPDMicrocode pairs with the folder named by VPDMicrocodeBean.folderName, which is
		// created under the machine node below.
		space.add ( new Entry [] {
				new Factory("VPDMicrocode", "data_vpd", VPDMicrocodeBean.class, VPDMicrocode.class),
				new ParentContext(efactories)
		});
		// FSVPD is the last factory in this group. Its second string, "data_fsvpd", is unique to
		// it.
		space.add ( new Entry [] {
				new Factory("FSVPD", "data_fsvpd", FSVPDBean.class, FSVPD.class),
				new ParentContext(efactories)
		});
		
		// MicroCode Factory
		space.add (new Entry [] {
				new Factory("MicroCode", "microcode", MicroCodeBean.class, MicroCode.class),
				new ServiceInfo("MicroCode", "IBM ", "IBM", VERSION, null, null), 
				new MicroCode(), 
				new ParentContext(efactories)
		});
		
		// User factory
		EID userinfo = space.add ( new Entry [] {
				new Factory("User", "user", UserBean.class, User.class),
				new ParentContext(efactories)
		});
		
		// Define the general Machine node

		EID machine = space.add ( new Entry [] {
			new Factory ( "Machine", "host", NodeInfoBean.class, NodeInfo.class),
			new ParentContext(efactories)
		});
		
		// Location factory

		EID location_factory = space.add ( new Entry [] {
			new Factory ("Location", "world", LocationBean.class, Location.class),	
			new ParentContext(efactories)
		});

		// ODS Settings based on the Standard Template settings

		EID sa_settings = space.add ( new Entry [] {
			new Factory("Settings","properties",
						StandardTemplateSettingsBean.class,
						StandardTemplateSettings.class),
 			new ParentContext(efactories)
		});

		// TextDump carries a default instance from its no-argument constructor, plus a
		// ServiceInfo. Its EID is not kept.
		space.add (new Entry [] {
				new Factory("TextDump", "textdump", TextDumpBean.class, TextDump.class),
				new TextDump(),
				new ServiceInfo("TextDump", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
			});

		// The Department factory builds HostGroup entries. Its EID is later listed in the Child
		// category shared by Network and HostGroup, which lets departments appear under both.
		EID dept_factory = space.add ( new Entry [] {
			new Factory ("Department", "network", 
						 HostGroupBean.class, HostGroup.class),
			new ParentContext (efactories)
		});

		// The Contact, customer-number and contact factories keep their EIDs. Each is later listed
		// by one FactoryContext entry that sits in both Form categories, so the same fields appear
		// for departments and for machines.
		EID contact_factory = space.add ( new Entry [] {
			new Factory ("Contact", "user", 
						 ContactContextBean.class, 
						 ContactContext.class),
			new ParentContext (efactories)
		});

		EID ibmcsfactory = space.add ( new Entry [] {
			new Factory ("IBMCustomerNumber", "ibm",
						 IBMCustomerNumberBean.class,
						 IBMCustomerNumber.class),
			new ParentContext (efactories)
		});

		EID ibmcfactory = space.add ( new Entry [] {
			new Factory("IBMContact", "ibm",
						 IBMContactBean.class,
						 IBMContact.class),
			new ParentContext (efactories)
		});

		// The client-site factory's EID is discarded, so unlike the customer-number and contact
		// factories it is placed in no category.
		space.add ( new Entry [] {
			new Factory ("IBMClientSite", "ibm",
						 IBMClientSiteBean.class,
						 IBMClientSite.class),
			new ParentContext (efactories)
		});


		// The Cluster ID factory is likewise added without keeping its EID, so no category lists
		// it.
		space.add ( new Entry [] {
			new Factory ("Cluster ID", "network", 
						 ClusterBean.class, Cluster.class),
			new ParentContext (efactories)
		});

		// eservice_info and address_factory are kept because both go into the two Form categories
		// further down.
		EID eservice_info = space.add ( new Entry [] {
			new Factory("eService Info", "e", 
						EServiceInfoBean.class, 
						EServiceInfo.class),
			new ParentContext (efactories)
		});

		EID address_factory = space.add ( new Entry [] {
			new Factory ("Address", "world",
						 AddressBean.class,
						 Address.class),
			new ParentContext (efactories)
		});

		// This factory uses the same bean and entry classes as the Settings factory above but is a
		// separate entry whose EID is discarded. Only sa_settings is placed in a category, and
		// only in the department Form category.
		space.add ( new Entry [] {
			new Factory ("Hardware Service Settings", "sensor",
						 StandardTemplateSettingsBean.class,
						 StandardTemplateSettings.class),
			new ParentContext (efactories)
		});

		// The errpt monitor factory carries a default instance from its no-argument constructor.
		// Its EID is not kept.
		space.add ( new Entry [] {
				new Factory("ErrptMonitor", "ibm", ErrptMonitorBean.class, ErrptMonitor.class),
				new ErrptMonitor(),
				new ServiceInfo("ErrptMonitor", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});

		// DiagMonitor and HSCErrMonitor both receive the same two Long values, 900 and 0, as their
		// defaults. Changing one does not change the other.
		space.add ( new Entry [] {
				new Factory("DiagMonitor", "ibm", DiagMonitorBean.class, DiagMonitor.class),
				new DiagMonitor(new Long(900), new Long(0)),
				new ServiceInfo("DiagMonitor", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});
	
		// The HSCErrMonitor factory's ServiceInfo name is stored exactly as written in the code.
		space.add ( new Entry [] {
			new Factory("HSCErrMonitor", "ibm", HSCErrMonitorBean.class, HSCErrMonitor.class),
			new HSCErrMonitor(new Long(900), new Long(0)),
			new ServiceInfo("Lunux Error Monitor", "IBM", "IBM", VERSION, null, null), 
			new ParentContext(efactories)
	    });

		// PMRStore and ErrStore are paired factories, each with a default instance and a
		// ServiceInfo. Neither EID is kept.
		space.add ( new Entry [] {
				new Factory("PMRStore", "ibm", PMRStoreBean.class, PMRStore.class),
				new PMRStore(),
				new ServiceInfo("PMRStore", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});

		// ErrStore is the second of the pair. It mirrors PMRStore field for field.
		space.add ( new Entry [] {
				new Factory("ErrStore", "ibm", ErrStoreBean.class, ErrStore.class),
				new ErrStore(),
				new ServiceInfo("ErrStore", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});

		// threshold_filters is the ThresholdFilter factory's EID. Every Threshold entry added
		// below, both the built-in list and those in the last stage, uses it as its parent.
		EID threshold_filters = space.add ( new Entry [] {
				new Factory("ThresholdFilter", "threshold", ThresholdFilterBean.class, ThresholdFilter.class),
				new ThresholdFilter(),
				new ServiceInfo("ThresholdFilter", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
		});

		// threshold_factory is a separate factory for the Threshold class itself. It is listed in
		// both the department and the machine Form categories, each time through its own
		// FactoryContext entry.
		EID threshold_factory = space.add ( new Entry [] {
			new Factory("Threshold", "threshold", ThresholdBean.class, Threshold.class),
			new ParentContext(efactories)
		});	

		// res_filter is handled the same way as threshold_factory: it is listed in both Form
		// categories through separate entries.
		EID res_filter = space.add ( new Entry [] {
				new Factory("Resource Filter", "resfilter", ResourceFilterBean.class, ResourceFilter.class),
				new ParentContext(efactories),
	    });
		
		// The VPD factory carries a default VPD instance and a ServiceInfo. Its EID is discarded.
		space.add ( new Entry [] {
			new Factory("VPD", "vpd", VPDBean.class, VPD.class),
			new VPD(),
			new ServiceInfo("VPD", "IBM Corp.", "IBM", VERSION, null, null), 
			new ParentContext(efactories)
		});
		
		// The ESS default instance is given a fixed remote space location. The Forwarder default
		// below gets an empty string instead.
		space.add ( new Entry [] {
				new Factory("ESS", "forwarder", com.ibm.ecf.css.ess.ESSBean.class, com.ibm.ecf.css.ess.ESS.class),
				new ServiceInfo("ESS", "IBM Corp.", "IBM", VERSION, null, null), 
				new com.ibm.ecf.css.ess.ESS("espace:remote://:1199/ESpaceSrv"), 
				new ParentContext(efactories)
			});

		// the forwarder that Sdrui adds under a node: the node's ODS serves this eSpace at the exportURL
		space.add ( new Entry [] {
				new Factory("Forwarder", "phone", com.ibm.ecf.css.forwarder.ForwarderBean.class, com.ibm.ecf.css.forwarder.Forwarder.class),
				new ServiceInfo("Forwarder", "IBM Corp.", "IBM", VERSION, null, null), 
				new com.ibm.ecf.css.forwarder.Forwarder(""), 
				new ParentContext(efactories)
			});

		// ODSHost's default instance is built with "Modules" and true. Its EID is not kept.
		space.add ( new Entry [] {
				new Factory("ODSHost", "ODSHost", ODSHostBean.class, ODSHost.class),
				new ODSHost("Modules",true),
				new ServiceInfo("ODSHost", "IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
			});
		
		// elh_factory is the parent of every ELH filter set added below, each of which starts with
		// an ELHName.
		EID elh_factory = space.add ( new Entry [] {
			new Factory("ELH", "threshold", ELHBean.class, ELH.class),
			new ELH(),
			new ServiceInfo("ELH", "IBM Corp.", "IBM", VERSION, null, null), 
			new ParentContext(efactories)
		});	

		// The StandardTemplate default is built positionally. It starts from a fixed past
		// timestamp made with GregorianCalendar, whose month argument is zero-based, then
		// LicenseStatusEnum.PROPOSED, followed by flags, Interval values, strings, a Long and a
		// flag.
		space.add ( new Entry [] {
			new Factory("HardwareService", "sensor", StandardTemplateBean.class, 	StandardTemplate.class),
			new ServiceInfo("Hardware Service", "IBM Corp.", "IBM", VERSION, null, null), 
			new StandardTemplate(new GregorianCalendar(1990, 1, 1).getTime(), "", LicenseStatusEnum.PROPOSED, "", 
								 Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE,
					 new Interval(0L, 0L, 0L, 30L), Boolean.TRUE,
					 Boolean.TRUE, new Interval(7L, 0L, 0L, 0L), "", "",	 
								 new Interval(0L, 0L, 30L, 0L), new Long(15), Boolean.TRUE),
			new ParentContext(efactories)
		});	

		// RedhatTemplate takes the same kinds of values as StandardTemplate in a different order.
		// Several Boolean and Interval arguments sit next to each other, so a reorder would still
		// compile and silently put values in the wrong fields. Its EID is kept for the machine
		// node's instance below.
		EID redhattemplate_factory = space.add ( new Entry [] {
			  new Factory("Linux Hardware Service", "sensor", 
					RedhatTemplateBean.class, 
					RedhatTemplate.class),
			  new ServiceInfo("Linux Hardware Service", "IBM ", "IBM", VERSION, null, null), 
			  new RedhatTemplate(new GregorianCalendar(1990, 1, 1).getTime(), "", LicenseStatusEnum.PROPOSED, "",
								 Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, new Interval(7L, 0L, 0L, 0L), "", "",
								 new Interval(0L, 0L, 30L, 0L), new Long(15),
								 Boolean.TRUE, new Interval(0L, 0L, 0L, 30L), Boolean.TRUE,
								 Boolean.TRUE, Boolean.TRUE, new Interval(1L, 0L, 0L, 0L)),
			new ParentContext (efactories)
		  });	
		
		// This will verify if the RedHatTemplate was successfully created.
		
		if (redhattemplate_factory == null) {
		    // This only prints a message; the run continues. redhattemplate_factory is still
		    // handed to the FactoryContext of the node's Linux Hardware Service instance below.
		    System.out.println( "RedHatTemplate was not successfully created..." );
		}

		// telephonenumber_factory and comment_factory are kept because each is later placed in
		// both Form categories.
		EID telephonenumber_factory = space.add ( new Entry [] {
			new Factory ("TelephoneNumber", "phone",
						 TelephoneNumberBean.class,
						 TelephoneNumber.class),
			new ParentContext (efactories)
		});

		// The Comment factory is the second of these two. Like the TelephoneNumber factory, it
		// carries no default instance.
		EID comment_factory = space.add ( new Entry [] {
			new Factory ("Comment", "XMLDocument",
						 CommentBean.class,
						 Comment.class),
			new ParentContext (efactories)
		});

		// register the Dialer object
		RHDialer dialer = new RHDialer(true);
		// The RHDialer built just above with true becomes this factory's default instance.
		// dialer_factory is listed in the ConnectionManager prototype's Child category, and it is
		// also used by the IGN Dialer instance in the last stage.
		EID dialer_factory = space.add ( new Entry [] {
			new Factory ("Dialer", "IGNDialer",
						 RHDialerBean.class,
						 RHDialer.class),
			dialer,
			new ServiceInfo("IGNDialer", "IBM Corp.", "IBM", VERSION, null, null), 
			new ParentContext (efactories)
		});

		// ConnectionManager
		ConnectionManager cm = new ConnectionManager(true);
		// The ConnectionManager built with true is the default instance here. cm_factory is later
		// listed in the machine Child category without an Instance name.
		EID cm_factory = space.add ( new Entry [] {
			new Factory ("ConnectionManager", "sacm",
						 ConnectionManagerBean.class,
						 ConnectionManager.class),
			cm,
			new ServiceInfo("ConnectionManager", "IBM Corp.", "IBM", VERSION, null, null), 
			new ParentContext (efactories)
		});
		
		// Network parent factory

		EID network_parent = space.add ( new Entry [] {
				new Factory("NetworkParent", "forwarder", 
							NetworkParentBean.class,
							NetworkParent.class),
				new NetworkParent("", "", ""),
				new ServiceInfo("NetworkParent","IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext(efactories)
			});

		// Email Alert
		
		EID email_alert = space.add ( new Entry [] {
				new Factory ( "EmailAlert", "envelope",
								EmailAlertBean.class, EmailAlert.class),
				new EmailAlert("email@host","Service Agent Alert", "localhost",new Long(15)),
				new ServiceInfo("EmailAlert","IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext (efactories)
				});

		// The CallController default takes four long values and a local service location. Its EID
		// is used for the CallController instance in the machine prototype's Child category.
		EID call_controller = space.add ( new Entry [] {
				new Factory ( "CallController", "CallController",
							  CallControllerBean.class, CallController.class),
				new CallController(15L, 2L, 7L, 300L, "https://localhost:1198"),
				new ServiceInfo("CallController","IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext (efactories)
				});

		// The SNMPTrap default has three false flags, the community string "public", the local
		// host and SNMPTrap.DEFAULT_PORT. These values are stored in the factory entry and reused
		// through the SNMPTrap instance below.
		EID snmp_trap = space.add ( new Entry [] {
				new Factory ( "SNMPTrap", "SNMPTrap",
								SNMPTrapBean.class, SNMPTrap.class),
				new SNMPTrap(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
							 "public", 
							 "localhost", 
							 SNMPTrap.DEFAULT_PORT),
				new ServiceInfo("SNMPTrap","IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext (efactories)
				});

		// Pagers (alpha and numeric), paged through the modem by sapager

		EID alpha_pager = space.add ( new Entry [] {
				new Factory ( "AlphaPager", "pager", AlphaPagerBean.class, AlphaPager.class),
				new AlphaPager(TTYPortEnum.TTY0, DialTypeEnum.TONE, null, "", "", "", BaudRateEnum.B56000),
				new ServiceInfo("AlphaPager","IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext (efactories)
				});

		// NumericPager mirrors AlphaPager's defaults: TTY0, tone dialing, a null value and B56000.
		// In the fifth position it takes the int 0, where AlphaPager takes an empty string.
		EID numeric_pager = space.add ( new Entry [] {
				new Factory ( "NumericPager", "pager", NumericPagerBean.class, NumericPager.class),
				new NumericPager(TTYPortEnum.TTY0, DialTypeEnum.TONE, null, "", 0, "", BaudRateEnum.B56000),
				new ServiceInfo("NumericPager","IBM Corp.", "IBM", VERSION, null, null), 
				new ParentContext (efactories)
				});

	    // The table for dialer instances (a prototype now)

		EID cm_table = space.add ( new Entry [] {
			new Proto(com.ibm.sa.connectionmanager.ConnectionManager.class),
			new ParentContext(ecategories)
		});
		
		// Each Proto under Categories gets Category children. A "Child" category lists, as
		// FactoryContext entries, the factories whose entries go under an entry of the prototyped
		// class. For ConnectionManager, the only one listed is the dialer factory.
		EID cm_instances = space.add ( new Entry [] {
			new Category("Child", "tail"), 
			new ParentContext(cm_table)
		});

		// This FactoryContext makes dialer_factory the only factory in the ConnectionManager Child
		// category.
		space.add ( new Entry [] {
			new FactoryContext (dialer_factory),
			new ParentContext (cm_instances)
		});

		// The table for node instances (a prototype now)

		EID node_table = space.add ( new Entry [] {
			new Proto(NodeInfo.class),
			new ParentContext(ecategories)
		});
				
		// node_instances is the Child category of the NodeInfo prototype. The entries below list
		// CallController, SNMPTrap, ConnectionManager, EmailAlert and the two pagers.
		EID node_instances = space.add ( new Entry [] {
			new Category("Child", "tail"), 
			new ParentContext(node_table)
		});

		// Instance entries pair a fixed name with a FactoryContext. The ConnectionManager entry
		// below has a FactoryContext but no Instance.
		space.add ( new Entry [] {
			new Instance("CallController"), 
			new FactoryContext (call_controller),
			new ParentContext (node_instances)
		});

		// The SNMPTrap instance points at snmp_trap, the factory holding the trap defaults set
		// above.
		space.add ( new Entry [] {
			new Instance("SNMPTrap"), 
			new FactoryContext (snmp_trap),
			new ParentContext (node_instances)
		});

		// The ConnectionManager entry has no Instance name, unlike its neighbours in this
		// category.
		space.add ( new Entry [] {
			new FactoryContext (cm_factory),
			new ParentContext (node_instances)
		});

		// The EmailAlert, AlphaPager and NumericPager instances follow the same Instance plus
		// FactoryContext shape.
		space.add ( new Entry [] {
			new Instance("EmailAlert"), 
			new FactoryContext (email_alert),
			new ParentContext (node_instances)
		});

		// AlphaPager's instance points at alpha_pager, whose defaults were set above.
		space.add ( new Entry [] {
			new Instance("AlphaPager"), 
			new FactoryContext (alpha_pager),
			new ParentContext (node_instances)
		});

		// NumericPager's instance points at numeric_pager, the last instance in this Child
		// category.
		space.add ( new Entry [] {
			new Instance("NumericPager"), 
			new FactoryContext (numeric_pager),
			new ParentContext (node_instances)
		});

		// node_presentation is the Form category of the NodeInfo prototype. The threshold and
		// resource-filter factories are listed here directly, and the shared factories are added
		// further down.
		EID node_presentation = space.add ( new Entry [] {
			new Category("Form", "properties"),
			new ParentContext(node_table)
		});

		// This FactoryContext for threshold_factory belongs only to the machine Form category. The
		// department category gets its own entry later.
		space.add ( new Entry [] {
			new FactoryContext (threshold_factory),
			new ParentContext (node_presentation)
		});

		// res_filter is added here only for machines; the department Form category receives a
		// separate entry for it.
		space.add ( new Entry [] {
			new FactoryContext (res_filter),
			new ParentContext (node_presentation)
		});

		// The node proto

		EID network_node = space.add ( new Entry [] {
			new Proto(Network.class),
			new ParentContext(ecategories)
		});

		// The table for users instances (a prototype now)

		EID user_table = space.add ( new Entry [] {
			new Proto(User.class),
			new ParentContext(ecategories)
		});

		// User prototype: its Child category lists only the User factory.
		EID user_instances = space.add ( new Entry [] {
			new Category("Child", "tail"), 
			new ParentContext(user_table)
		});

		// This FactoryContext puts the User factory in the user Child category.
		space.add ( new Entry [] {
			new FactoryContext (userinfo),
			new ParentContext (user_instances)
		});

		// dept_table is the HostGroup prototype. The next category has two ParentContext entries,
		// so Network and HostGroup share one Form category.
		EID dept_table = space.add ( new Entry [] {
			new Proto(HostGroup.class),
			new ParentContext(ecategories)
		});

		// HostGroup presentation table

		EID dept_presentation = space.add ( new Entry [] {
			new Category("Form", "properties"),
			new ParentContext(network_node),
			new ParentContext(dept_table)
		});

		// Each FactoryContext with two ParentContext entries is a single entry listed in both the
		// shared department Form category and the machine Form category. Removing one parent drops
		// the factory from only that form.
		space.add ( new Entry [] {
			new FactoryContext(contact_factory),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// The Comment factory is likewise listed in both Form categories through one entry.
		space.add ( new Entry [] {
			new FactoryContext(comment_factory),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// The TelephoneNumber factory is shared by both Form categories through one entry.
		space.add ( new Entry [] {
			new FactoryContext(telephonenumber_factory),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// The Address factory is shared by both Form categories through one entry.
		space.add ( new Entry [] {
			new FactoryContext(address_factory),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// The Location factory is shared by both Form categories through one entry.
		space.add ( new Entry [] {
			new FactoryContext(location_factory),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// The Settings factory has only the department parent, so it appears in the
		// Network/HostGroup form but not in the machine form.
		space.add ( new Entry [] {
			new FactoryContext(sa_settings),
			new ParentContext(dept_presentation)
		});

		// Threshold and resource-filter factories reach the department form through these separate
		// entries. The machine form received its own entries earlier, so each of these factories
		// has two FactoryContext entries rather than one entry with two parents.
		space.add ( new Entry [] {
				new FactoryContext(threshold_factory),
				new ParentContext(dept_presentation)
				});

		// This is the department-side entry for res_filter.
		space.add ( new Entry [] {
				new FactoryContext(res_filter),
				new ParentContext(dept_presentation)
				}); 

		// The eService, customer-number and contact factories are shared between both Form
		// categories.
		space.add ( new Entry [] {
			new FactoryContext(eservice_info),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// The customer-number factory is shared by both Form categories through one entry.
		space.add ( new Entry [] {
			new FactoryContext(ibmcsfactory),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// The contact factory is the last entry shared by both Form categories.
		space.add ( new Entry [] {
			new FactoryContext(ibmcfactory),
			new ParentContext(dept_presentation),
			new ParentContext(node_presentation)
		});

		// Network and department children

		EID network_instances = space.add ( new Entry [] {
			new Category("Child", "tail"), 
			new ParentContext(network_node),
			new ParentContext(dept_table)
		});

		// network_instances, like dept_presentation, has both the Network and HostGroup prototypes
		// as parents. Listing dept_factory here lets HostGroups appear under either.
		space.add ( new Entry [] {
			new FactoryContext (dept_factory),
			new ParentContext(network_instances)        
		});

		// node_instance is the FactoryContext for the Machine factory in that shared Child
		// category. Its EID becomes the parent of the per-machine instances and folders below.
		EID node_instance = space.add ( new Entry [] {
			new FactoryContext(machine), 
			new ParentContext(network_instances)
		});

		// The Environment instance hangs under the Machine factory context and points at the
		// factory whose default was computed from getOdsType.
		space.add ( new Entry [] {
			new Instance("Environment"),
			new FactoryContext(enodeinfofactory), 
			new ParentContext(node_instance)
		});

		// The Performance Management instance points at the factory whose default PMData came from
		// PMData.getDefaultPMTime().
		space.add ( new Entry [] {
				new Instance("Performance Management"),
				new FactoryContext(pmdatafactory), 
				new ParentContext(node_instance)
			});

		// Add LINUX RH Template

		space.add ( new Entry [] {
			new Instance("Linux Hardware Service"),
			new FactoryContext(redhattemplate_factory),
			new ParentContext(node_instance)
		});

		// Folders for mc data, failing VPD, and resource objects
		
		space.add ( new Entry [] {
			new Folder(VPDMicrocodeBean.folderName),
			new ParentContext(node_instance)
		});

		// Two of these folders take their names from constants, VPDMicrocodeBean.folderName and
		// PMRBean.folderName. Renaming those constants renames the folders created here. PMData
		// and Enrollment are literal names.
		space.add ( new Entry [] {
			new Folder(PMRBean.folderName),
			new ParentContext(node_instance)
		});
		
		// The PMData folder name is a literal and sits under the machine node.
		space.add ( new Entry [] {
			new Folder("PMData"),
			new ParentContext(node_instance)
		});

		// Enrollment is the last folder under the machine node.
		space.add ( new Entry [] {
			new Folder("Enrollment"),
			new ParentContext(node_instance)
			});

		// ELH Filters

		// filter based on the subsystem name (i.e. s90, etc.)

		space.add ( new Entry [] {
				new ELHName("s90"),
				new ELHResource("codnotify"),
				new ELHErrorID("COD_CHANGED"),
				new ELHErrorID("COD_REPORTED"),
				new ELHRule(1,0,0,1,true,"",""),
				new ParentContext(elh_factory),
		});
		// Each ELH set is one entry group under elh_factory. It holds an ELHName, the resources it
		// matches (ELHResource with one or two strings), the error IDs it matches, and one or more
		// ELHRule entries. The last two strings of each rule are a shell command and a message.
		// This set and the s90 set above each use one rule with an empty command and message.
		space.add ( new Entry [] {
				new ELHName("sysplanar2/1"),
				new ELHResource("sysplanar2"),
				new ELHResource("sysplanar_rspc"),
				new ELHErrorID("MACHINE_CHECK"),
				new ELHErrorID("MACHINECHECK"),
				new ELHErrorID("CHECKSTOP"),
				new ELHRule(1,0,0,1,true,"",""),
				new ParentContext(elh_factory),
		});
		// This set has three rules for one error ID. The first has no command; the second runs a
		// tail of the last 10 matching log lines and the third the last 20. Each message states
		// that count, so changing a tail count means editing the message text to match.
		space.add ( new Entry [] {
				new ELHName("sphwlog/1"),
				new ELHResource("NONE", "sphwlog"),
				new ELHErrorID("SPMON_EMSG100_ER"),
				new ELHRule(1,0,8,0,false,"",
							"RS232 cable not connected or frame supervisor problem."+
							"\n\nIf problem caused by Service Action please reset Service Agent.\nService Agent will place SERVICE CALL on next occurrence today."),
				new ELHRule(2,0,0,1,true,"egrep sphwlog /var/adm/SPlogs/SPdaemon.log | tail -10",
							"Frame Supervisor Fault occurring."+
							"\nReference MAP 110 Supervisor Subsystem in Vol. 2 of MIM."+
							"\n\nLast 10 entries of SPdaemon.log associated with sphwlog has been appended."),
				new ELHRule(5,0,4,0,true,"egrep sphwlog /var/adm/SPlogs/SPdaemon.log | tail -20",
							"Chronic Frame Supervisor fault."+
							"\nFrame supervisor fault occurring greater than 1 a hour."+
							"\nReference MAP 110 Supervisor Subsystem in Vol. 2 of MIM."+
							"\n\nLast 20 entries of SPdaemon.log associated with sphwlog has been appended."),
				new ParentContext(elh_factory),
		}); 
		// This set follows the same three-rule pattern. The second rule's command tails 10 lines
		// and the third's tails 20, and the message texts repeat those numbers.
		space.add ( new Entry [] {
				new ELHName("sphwlog/2"),
				new ELHResource("NONE", "sphwlog"),
				new ELHErrorID("SPMON_EMSG101_ER"),
				new ELHRule(1,0,0,1,false,"",
							"A node supervisor problem has occurred.  It failed to communicate"+
							"\nwith the frame supervisor.  If this was due to a service action on"+
							"\nthe node please RESET Service Agent on this control workstation."),
				new ELHRule(2,0,0,1,true,"egrep sphwlog /var/adm/SPlogs/SPdaemon.log | tail -10",
							"Node Supervisor problem has occurred."+
							"\nIt is failing to communicate with the frame supervisor."+
							"\nReference MAP 110 Supervisor Subsystem in Vol. 2 of MIM"+
							"\nfor node failures and MAP 380 for High-Performance"+
							"\nSwitch (slot 17) failures."+
							"\n\nLast 10 entries of SPdaemon.log has been appended."),
				new ELHRule(8,0,1,0,true,"egrep sphwlog /var/adm/SPlogs/SPdaemon.log | tail -20",
							"Chronic Node Supervisor problems are occurring."+
							"\nEight or more faults occurred within a hour.  Possible loss of"+
							"\neither supervisor bus \"A\" if all even slots and/or HPS (17),"+
							"\nor \"B\" bus if all odd slots 1-15 are failing within a single"+
							"\nframe."+
							"\n\nLast 20 entries of SPdaemon.log has been appended."),
				new ParentContext(elh_factory),
		}); 
		// Four error IDs, mixing _ER and _EM suffixes, share a single rule with empty command and
		// message.
		space.add ( new Entry [] {
				new ELHName("sphwlog/3"),
				new ELHResource("NONE", "sphwlog"),
				new ELHErrorID("SPMON_EMSG102_ER"),
				new ELHErrorID("SPMON_EMSG103_EM"),
				new ELHErrorID("SPMON_EMSG104_EM"),
				new ELHErrorID("SPMON_EMSG106_ER"),
				new ELHRule(1,0,0,1,true,"",""),
				new ParentContext(elh_factory),
		}); 
		// This rule has a command but an empty message, so only the command output is attached.
		space.add ( new Entry [] {
				new ELHName("sphwlog/4"),
				new ELHResource("NONE", "sphwlog"),
				new ELHErrorID("SPMON_EMSG107_ER"),
				new ELHErrorID("SPMON_EMSG109_ER"),
				new ELHRule(4,0,1,0,true,"egrep sphwlog /var/adm/SPlogs/SPdaemon.log | tail -20",
							""),
				new ParentContext(elh_factory),
		});
		// Two rules, both with empty command and message. They differ only in their numbers and
		// their boolean flag.
		space.add ( new Entry [] {
				new ELHName("sphwlog/5"),
				new ELHResource("NONE", "sphwlog"),
				new ELHErrorID("SPMON_EMSG105_ST"),
				new ELHErrorID("SPMON_EMSG108_ER"),
				new ELHRule(1,0,0,1,false,"",
							""),
				new ELHRule(8,0,0,1,true,"",
							""),
				new ParentContext(elh_factory),
		});			
		// Worm/1 matches two resources, Worm and CSSC. Its first rule carries only advice text,
		// and its second tails 30 lines of a daemon log.
		space.add ( new Entry [] {
				new ELHName("Worm/1"),
				new ELHResource("NONE", "Worm"),
				new ELHResource("NONE", "CSSC"),
				new ELHErrorID("CSSCI_BAD_PACKET"),
				new ELHErrorID("CSSCI_ROUTE_FAIL"),
				new ELHRule(1,0,8,0,false,"",
							"See /var/adm/SPlogs/css/daemon.stdout for more information"+
							"\nNO FURTHER ACTION REQUIRED UNLESS PROBLEM PERSISTS"),
				new ELHRule(3,0,0,1,true,"tail -30 /var/adm/SPlogs/css/daemon.stdout",
							"A portion of the daemon.stdout file is appended for your review."),
				new ParentContext(elh_factory),
		});			
		// Worm/2 lists eleven error IDs, six with the _RE suffix and five with _ER. The second
		// rule tails 30 lines, matching what its message says is appended.
		space.add ( new Entry [] {
				new ELHName("Worm/2"),
				new ELHResource("NONE", "Worm"),
				new ELHResource("NONE", "CSSC"),
				new ELHErrorID("HPS_FAULT2_RE"),
				new ELHErrorID("HPS_FAULT4_RE"),
				new ELHErrorID("HPS_FAULT7_RE"),
				new ELHErrorID("HPS_FAULT9_RE"),
				new ELHErrorID("HPS_FAULT11_RE"),
				new ELHErrorID("HPS_FAULT13_RE"),
				new ELHErrorID("HPS_FAULT4_ER"),
				new ELHErrorID("HPS_FAULT7_ER"),
				new ELHErrorID("HPS_FAULT9_ER"),
				new ELHErrorID("HPS_FAULT11_ER"),
				new ELHErrorID("HPS_FAULT13_ER"),
				new ELHRule(1,0,0,1,true,"",
							"See /var/adm/SPlogs/css/out.top for more information"),
				new ELHRule(12,0,1,0,true,"tail -30 /var/adm/SPlogs/css/daemon.stdout",
							"A node on the switch was reset, HPS adapter or switch failure," +
							"\nTransient data error in the switch net."+
							"\nA portion of the daemon.stdout file is appended for your support."),
				new ParentContext(elh_factory),
		});			
		// Worm/3 covers four fault IDs with two rules. Neither rule runs a command.
		space.add ( new Entry [] {
				new ELHName("Worm/3"),
				new ELHResource("NONE", "Worm"),
				new ELHResource("NONE", "CSSC"),
				new ELHErrorID("HPS_FAULT3_RE"),
				new ELHErrorID("HPS_FAULT5_RE"),
				new ELHErrorID("HPS_FAULT8_ER"),
				new ELHErrorID("HPS_FAULT10_ER"),
				new ELHRule(1,0,0,1,false,"",
							"See /var/adm/SPlogs/css/out.top for more information"),
				new ELHRule(2,0,0,1,true,"",
							"Disconnected clock cable or data cable "+
							"or switch clock not set properly."),
				new ParentContext(elh_factory),
		});
		// Worm/4's single rule runs a grep over a miswire file, which its message refers the
		// reader to.
		space.add ( new Entry [] {
				new ELHName("Worm/4"),
				new ELHResource("NONE", "Worm"),
				new ELHResource("NONE", "CSSC"),
				new ELHErrorID("HPS_FAULT12_ER"),
				new ELHRule(1,0,0,1,true,"egrep miswire /var/adm/SPlogs/css/cable_miswire",
							"See /var/adm/SPlogs/css/cable_miswire for possible miswire."+
							"\nSwitch not cabled as specified in the switch topology files."),
				new ParentContext(elh_factory),
		});
		// Worm/5 lists many IDs under one rule. Several appear in two spellings, for example
		// SP_SW_STI_DATA_RET_RE and SP_SW_STIDATARET_RE, and each spelling is matched only because
		// it has its own ELHErrorID. CS_SW_SVC_Q_FULL_RE appears both here and in Worm/6.
		space.add ( new Entry [] {
				new ELHName("Worm/5"),
				new ELHResource("NONE", "Worm"),
				new ELHResource("NONE", "CSSC"),
				new ELHErrorID("SP_SW_EDC_ERROR_RE"),
				new ELHErrorID("SP_SW_PE_ON_ROUTE_RE"),
				new ELHErrorID("SP_SW_UNDEF_C_CHAR_RE"),
				new ELHErrorID("SP_SW_UNSOL_DATA_RE"),
				new ELHErrorID("SP_SW_LOST_EOP_RE"),
				new ELHErrorID("SP_SW_ROUTE_VIOL_RE"),
				new ELHErrorID("SP_SW_STI_DATA_RET_RE"),
				new ELHErrorID("SP_SW_STIDATARET_RE"),
				new ELHErrorID("SP_SW_RCV_LNK_SYNC_RE"),
				new ELHErrorID("SP_SW_RCVLNKSYNC_RE"),
				new ELHErrorID("SP_SW_FIFO_OVRFLOW_RE"),
				new ELHErrorID("SP_SW_FIFOOVRFLW_RE"),
				new ELHErrorID("SP_SW_TOKN_CNT_ERR_RE"),
				new ELHErrorID("SP_SW_EDC_THRESHLD_RE"),
				new ELHErrorID("SP_SW_EDCTHRSHLD_RE"),
				new ELHErrorID("SP_SW_RECV_STATE_RE"),
				new ELHErrorID("SP_SW_PE_ON_DATA_RE"),
				new ELHErrorID("SP_SW_TOKEN_SEQ_ER_RE"),
				new ELHErrorID("SP_SW_INVALD_ROUTE_RE"),
				new ELHErrorID("SP_SW_SND_LOST_EOP_RE"),
				new ELHErrorID("SP_SW_SNDLOSTEOP_RE"),
				new ELHErrorID("SP_SW_STI_TOKEN_RT_RE"),
				new ELHErrorID("SP_SW_STITOKN_RT_RE"),
				new ELHErrorID("SP_SW_TKN_CNT_OVRF_RE"),
				new ELHErrorID("SP_SW_SND_TKN_THRS_RE"),
				new ELHErrorID("SP_SW_SNDTKNTHRS_RE"),
				new ELHErrorID("SP_SW_SND_LNK_SYNC_RE"),
				new ELHErrorID("SP_SW_SNDLNKSYNC_RE"),
				new ELHErrorID("SP_SW_SND_STATE_RE"),
				new ELHErrorID("SP_SW_PE_ON_NMLL_RE"),
				new ELHErrorID("SP_SW_PE_ON_NCLL_RE"),
				new ELHErrorID("SP_SW_NCLL_UNINIT_RE"),
				new ELHErrorID("SP_SW_NCLL_UNINT_RE"),
				new ELHErrorID("SP_SW_CRC_SVC_PKT_RE"),
				new ELHErrorID("SP_SW_CRC_SVCPKT_RE"),
				new ELHErrorID("SP_SW_SVC_PKT_LEN_RE"),
				new ELHErrorID("SP_SW_PE_INB_FIFO_RE"),
				new ELHErrorID("SP_SW_PE_INBFIFO_RE"),
				new ELHErrorID("SP_SW_PE_ROUTE_TBL_RE"),
				new ELHErrorID("SP_SW_PE_RTE_TBL_RE"),
				new ELHErrorID("SP_SW_LNK_ENABLE_RE"),
				new ELHErrorID("SP_SW_SEND_TOD_RE"),
				new ELHErrorID("SP_SW_SVC_STATE_RE"),
				new ELHErrorID("TB3_LINK_RE"),
				new ELHErrorID("TB3_BAD_PACKET_RE"),
				new ELHErrorID("TB3_TRANSIENT_RE"),
				new ELHErrorID("SP_CLCK_MISS_RE"),
				new ELHErrorID("SP_MCLCK_MISS_RE"),
				new ELHErrorID("SP_SW_LST_BUP_CT_RE"),
				new ELHErrorID("SP_SW_NODEMISW_RE"),
				new ELHErrorID("SP_SW_PORT_STUCK_RE"),
				new ELHErrorID("CS_SW_SEND_HANG_RE"),
				new ELHErrorID("CS_SW_TKNCOUNTER_RE"),
				new ELHErrorID("CS_SW_INIT_STATE_RE"),
				new ELHErrorID("CS_SW_TOD_ECC_RE"),
				new ELHErrorID("CS_SW_CQ_PE_NCL_RE"),
				new ELHErrorID("CS_SW_CQ_PE_FSL_RE"),
				new ELHErrorID("CS_SW_CQ_SRM_EC_RE"),
				new ELHErrorID("CS_SW_CQ_MCSRDT_RE"),
				new ELHErrorID("CS_SW_CQ_MCLRDT_RE"),
				new ELHErrorID("CS_SW_CQ_RCA_PE_RE"),
				new ELHErrorID("CS_SW_MULTICASTR_RE"),
				new ELHErrorID("CS_SW_CHIP_ID_ER_RE"),
				new ELHErrorID("CS_SW_SVC_ARROVR_RE"),
				new ELHErrorID("CS_SW_PE_SVCARRI_RE"),
				new ELHErrorID("CS_SW_PE_SVCARRO_RE"),
				new ELHErrorID("CS_INV_SVCCMD_RE"),
				new ELHErrorID("CS_TOD_ERROR_RE"),
				new ELHErrorID("CS_SW_TKN_CNT_O_RE"),
				new ELHErrorID("CS_SW_STIDATARET_RE"),
				new ELHErrorID("CS_SW_RCVLNKSYNC_RE"),
				new ELHErrorID("CS_SW_FIFOOVRFLW_RE"),
				new ELHErrorID("CS_SW_EDCTHRSHLD_RE"),
				new ELHErrorID("CS_SW_RECV_STATE_RE"),
				new ELHErrorID("CS_SW_SNDLOSTEOP_RE"),
				new ELHErrorID("CS_SW_SNDTKNTHRS_RE"),
				new ELHErrorID("CS_SW_SND_STATE_RE"),
				new ELHErrorID("CS_SW_CRC_SVCPKT_RE"),
				new ELHErrorID("CS_SW_SVC_STATE_RE"),
				new ELHErrorID("CS_SW_LST_BUP_CT_RE"),
				new ELHErrorID("CS_SW_SVC_Q_FULL_RE"),
				new ELHErrorID("CS_SW_NODEMISW_RE"),
				new ELHErrorID("CS_SW_NODECONF_RE"),
				new ELHErrorID("CS_SW_PORT_STUCK_RE"),
				new ELHErrorID("CS_PTRANS_HW_RE"),
				new ELHErrorID("CS_ATRANS_HW_RE"),
				new ELHErrorID("CS_ATRANS_MC_RE"),
				new ELHErrorID("CS_ATRANS_SFW_RE"),
				new ELHErrorID("CS_ATRANS_HW_MC_RE"),
				new ELHErrorID("CS_ATRANS_HW_SFW_RE"),
				new ELHErrorID("CS_ADAPT_MC_RE"),
				new ELHErrorID("CS_ADAPT_SFW_RE"),
				new ELHErrorID("CS_ADAPT_HW_MC_RE"),
				new ELHErrorID("CS_ADAPT_HW_SFW_RE"),
				new ELHRule(5,0,0,1,true,"",
							""),
				new ParentContext(elh_factory),
		});
		// Worm/6 groups _ER and _RE IDs under one rule with empty command and message.
		space.add ( new Entry [] {
				new ELHName("Worm/6"),
				new ELHResource("NONE", "Worm"),
				new ELHResource("NONE", "CSSC"),
				new ELHErrorID("CS_SW_EDC_ERROR_RE"),
				new ELHErrorID("CS_SW_PE_ON_DATA_RE"),
				new ELHErrorID("CS_SW_PE_ON_NMLL_RE"),
				new ELHErrorID("CS_SW_PE_RTE_TBL_RE"),
				new ELHErrorID("CS_CSS_IF_FAIL_ER"), 
				new ELHErrorID("CS_SW_MISWIRE_ER"),
				new ELHErrorID("CS_SW_PLANEMISW_ER"),
				new ELHErrorID("CS_SW_HARDWARE_ER"),
				new ELHErrorID("CS_SW_SVC_Q_FULL_RE"),
				new ELHErrorID("CS_PORT_HW_ER"),
				new ELHErrorID("CS_ADAPT_HW_ER"),
				new ELHErrorID("CS_ADAPT_MC_ER"),
				new ELHErrorID("CS_ADAPT_SFW_ER"),
				new ELHErrorID("CS_ADAPT_HW_MC_ER"),
				new ELHErrorID("CS_HW_SFW_ER"),
				new ELHErrorID("SP_CSS_IF_FAIL_ER"),
				new ELHErrorID("SP_SW_ACK_FAILED_RE"),
				new ELHErrorID("SP_SW_GET_SVCREQ_ER"),
				new ELHErrorID("SP_SW_MISWIRE_ER"),
				new ELHErrorID("SP_SW_RSGN_PRIM_RE"),
				new ELHErrorID("SP_SW_SDR_FAIL_RE"),
				new ELHErrorID("SP_SW_SVC_Q_FULL_RE"),
				new ELHErrorID("TB3_SVC_QUE_FULL_ER"),
				new ELHErrorID("TBS_HARDWARE_ER"),
				new ELHErrorID("TB3_SLIH_ER"),
				new ELHErrorID("TB3_HARDWARE_ER"),
				new ELHErrorID("TB3_MICROCODE_ER"),
				new ELHErrorID("TB3_THRESHOLD_ER"),
				new ELHErrorID("TB3_SVC_QUEUE_FULL_ER"),
				new ELHErrorID("TB3_CONFIG1_ER"),
				new ELHErrorID("TB3_PIO_ER"),
				new ELHErrorID("HPS_NI19_ER"),
				new ELHErrorID("HPS_NI20_ER"),
				new ELHErrorID("HPS_NI21_ER"),
				new ELHErrorID("HPS_NI22_ER"),
				new ELHErrorID("SWT_DIAG_ERROR1_ER"),
				new ELHErrorID("SWT_DIAG_ERROR2_ER"),
				new ELHRule(1,0,0,1,true,"",
							""),
				new ParentContext(elh_factory),
		});

		// ERRPT threshold filters

		space.add ( new Entry [] {
				new Threshold("762-996",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		// Built-in thresholds: each Threshold is a label, an action and four integers, parented to
		// threshold_filters. All built-ins use IGNORE with four zeros, except 850-902, which is
		// PENDING with 3,0,4,0, and A10-200, which is HELD.
		space.add ( new Entry [] {
				new Threshold("762-998",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});		
		space.add ( new Entry [] {
				new Threshold("801-102",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("802-890",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("803-890",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("803-971",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("803-972",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("803-973",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("803-994",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("844-405",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		// 850-902 is the only built-in threshold with nonzero counts. Its values are passed in the
		// order 3, 0, 4, 0.
		space.add ( new Entry [] {
				new Threshold("850-902",ThresholdActionEnum.PENDING,3,0,4,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("950-999",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("968-110",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("968-136",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("973-300",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("990-136",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("991-135",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("991-150",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("991-160",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("991-180",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("991-185",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		space.add ( new Entry [] {
				new Threshold("991-200",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	

		// Added a threshold for error label "899-000" 

		space.add ( new Entry [] {
				new Threshold("899-000",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	

		// Added a threshold for error label "704-128" 

		space.add ( new Entry [] {
				new Threshold("704-128",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	
		// 704-130 follows 704-128. These and 899-000 are appended after 991-200 instead of being
		// kept in label order.
		space.add ( new Entry [] {
				new Threshold("704-130",ThresholdActionEnum.IGNORE,0,0,0,0),
				new ParentContext(threshold_filters)
		});	

		// Added a threshold for error label "A10-200" 

		space.add ( new Entry [] {
				new Threshold("A10-200",ThresholdActionEnum.HELD,0,0,0,0),
				new ParentContext(threshold_filters)
		});	

		// "lite" is honoured only when it is the single argument. The exit sits inside the try,
		// before the file is opened, so a lite run never touches the import file.
		try {
			// With args of ["lite"] this exits; with ["lite", "x.y"] the length is 2, so the run
			// goes on to the import.
			if (args.length == 1 && args[0].equals ("lite")) {
				System.exit (0);
			}
			
			// The path is relative, so it resolves against the process working directory. If the
			// file is missing, the FileReader throws, the catch below prints the trace and the run
			// continues to the public stage.
			BufferedReader in = 
				new BufferedReader
				(new FileReader("import/dial-accounts.txt"));

			// The inner finally closes the reader whether the loop ends normally or a line throws
			// partway through.
			try {
			// The heading goes to standard error while the echoed records below go to standard
			// output, so the two can be redirected separately.
			String line; System.err.println("Loading Dialer Accounts: ");
			while ((line = in.readLine ()) != null) { 
				// Only lines whose first character is '*' are skipped. Blank lines are not
				// skipped, and as a blank line yields no tokens, the first nextToken call on it
				// throws.
				if (line.startsWith("*")) continue; 
				{
					// StringTokenizer merges consecutive '|' separators, so an empty field shifts
					// every later value one place left. A line with fewer than eight tokens makes
					// nextToken throw NoSuchElementException. That stops the import; earlier
					// records stay added and later lines are not read. For example,
					// "A|B|C|D|1|2|3|4" fills all eight fields, while "A||C|D|1|2|3|4" yields
					// seven and fails at alternate.
					StringTokenizer tok = new StringTokenizer (line, "|");
					// Tokens after the eighth are never read, so extra fields at the end of a line
					// are ignored.
					String country = tok.nextToken();
					String province = tok.nextToken();
					String city = tok.nextToken();
					String initial = tok.nextToken();
					String area_code = tok.nextToken();
					String local_code = tok.nextToken();
					String zero = tok.nextToken();
					String alternate = tok.nextToken();

					// Echoes each record comma-joined, in the same field order the DialAccounts
					// constructor receives.
					System.out.println
						(country + "," + 
						 province + "," + 
						 city + "," + 
						 initial + "," +
						 area_code + "," + 
						 local_code + "," + 
						 zero + "," + 
						 alternate);

					// Each record becomes one DialAccounts entry under the Accounts reference
					// table.
					space.add
						(new Entry[] {
							new DialAccounts(country, province, city, 
											 initial, area_code, local_code, zero, alternate),
                          new ParentContext (accounts)
						});
				}
			}
			} finally {
				// The reader is closed here even when a token error escapes the loop.
				in.close();
			}
			// Prints a blank line after the listing. A failed import jumps straight to the catch,
			// so this line is skipped.
			System.out.println();
		}
		catch (Exception e) {
			// Any exception from opening or parsing the file is printed and swallowed, and the run
			// continues to the public stage.
			e.printStackTrace();
		}

		// Unlike the lite check, this matches "nopub" as the first argument whatever the argument
		// count. Such a run keeps the imported accounts but creates no Public folder.
		if (args.length >= 1 && args[0].equals ("nopub")) {
			System.exit (0);
		}

		// The Public folder under ServiceAgent completes the path named by the Browse tabs.
		// epublic is the parent of everything else added in this stage.
		EID epublic = space.add ( new Entry [] {
			new Folder ("Public"),
			new ParentContext(eservice_agent)
		});

		// ecommunication is kept as the parent for the resource announcements added in the last
		// stage.
		EID ecommunication = space.add ( new Entry [] {
			new Folder("Communications", "envelope"),
			new Comment("This is where the Service Agent exchanges messages with the SAS."),
			new ParentContext(epublic)
		});

		// This one set carries the Network entry plus its phone, password, contact, customer
		// number, settings and address values. SitePassword stores the digest that
		// ToolsSecurity.getMD5 returns for the literal, not the literal itself. enetword is the
		// parent of the HostGroups added in the last stage.
		EID enetword = space.add ( new Entry [] {
			new Network ("Network"), 
			new TelephoneNumber (), 
			new SitePassword (ToolsSecurity.getMD5("password")),
			new ContactContext(), 
			new IBMCustomerNumber(""),
			new StandardTemplateSettings(new Long(30),
										 new Interval(0, 1L, 0, 0),
										 new Interval(1L, 0, 0, 0)),
			new Address ("", "", "", "", "",
						 "", null), 
			new ParentContext (epublic)
		});
		
		// The Thresholds and Resource Filters tables are constructed with null as their second
		// argument, like the tables under the application's Tables entry.
		space.add ( new Entry [] {
			new ThresholdTable("Thresholds", null), 
			new ParentContext (epublic)
		});
		
		// The Resource Filters table is the second of the pair and also takes null.
		space.add ( new Entry [] {
				new ResourceFilterTable("Resource Filters", null), 
				new ParentContext (epublic)
			});

		// Connect, Enroll and Test PMR repeat the zapplets in the application's Zapplets folder.
		// These are separate entries, so editing one copy leaves the other unchanged.
		space.add ( new Entry [] {
			new ZappletFactory
			("Connect", "connect_test",
			 "com.ibm.sa.applets.connect.ConnectionTest"),
			new ParentContext(epublic)
		});

		// The Enroll zapplet here is the second duplicate of the application folder's copy.
		space.add ( new Entry [] {
			new ZappletFactory
			("Enroll", "l_licensed",
			 "com.ibm.sa.applets.register.Register"),
			new ParentContext(epublic)
		});

		// Test Email appears only under Public.
		space.add ( new Entry [] {
			new ZappletFactory
			("Test Email", "envelope",
			 "com.ibm.sa.applets.testemail.EmailTest"),
			new ParentContext(epublic)
		});

		// Test PMR here duplicates the copy in the application's Zapplets folder.
		space.add ( new Entry [] {
			new ZappletFactory
			("Test PMR", "pmr",
			 "com.ibm.sa.applets.testpmr.PMRTest"),
			new ParentContext(epublic)
		});

        // Alerts is the only zapplet that also carries an InstallOrder in its entry set.
        space.add ( new Entry [] {
            new ZappletFactory
            ("Alerts", "alert",
             "com.ibm.sa.applets.alerts.ScreenAlerts"),
            new ParentContext(epublic),
            new InstallOrder(15, "", Boolean.FALSE, Boolean.FALSE)
        });

		// Add calllog entry

		space.add(new Entry [] { 
				new CallLogTable ("CallLog", null), 
				new ParentContext (epublic) 
		});

		// A run with no arguments ends here. It has the full structure, the imported dial
		// accounts, the Public area and the call-log table. Only a first argument other than lite
		// or nopub continues past this point.
		if (args.length == 0) {
			System.exit (0);
		}

		// The last stage starts with two resource announcements under Communications. This one is
		// ANNOUNCED and has a multi-line description.
		EID e35GBDLT = space.add ( new Entry [] {
			new ResourceAnnouncement
			("35GBDLT", "IBM 35GB DLT Tape Drive Library",
			 "Blah\nBlah\nBlah\n" + 
			 "Version: x.y\n" +
			 "Contains:\n" + 
			 "  35GBDLT.html\n" +
			 "  35GBDLT.bin\n", 
			 ResourceStatusEnum.ANNOUNCED),
			new ParentContext(ecommunication)
		});

		// A MicroCodeFile entry named after the announcement's .bin file is added as its child.
		space.add ( new Entry [] {
			new MicroCodeFile ("35GBDLT.bin"),
			new ParentContext (e35GBDLT)
		});

		// The second announcement carries ResourceStatusEnum.FULFILLED. Two zapplets are added as
		// its children.
		EID e123ABC = space.add ( new Entry [] {
			new ResourceAnnouncement
			("123ABC", "DUMMY TEST RESOURCE",
			 "Blah\nBlah\nBlah\n", 
			 ResourceStatusEnum.FULFILLED),
			new ParentContext(ecommunication)
		});

		// This set pairs a ZappletFactory naming the SaveBLOB applet with a BLOB entry, both named
		// after this source file.
		space.add ( new Entry [] {
			new ZappletFactory
			("FillESpace.java", "package",
			 "com.ibm.ecf.applets.saveblob.SaveBLOB"),
			new BLOB ("FillESpace.java"),
			new ParentContext (e123ABC)
		});

		// The Chat zapplet is stored together with an empty Comment.
		space.add ( new Entry [] {
			new ZappletFactory
			("Chat", "envelope",
			 "com.ibm.ecf.applets.chat.Chat"),
			new Comment (""),
			new ParentContext (e123ABC)
		});

		// Add a linux machine type

		space.add ( new Entry [] {
				new MachineType("linux", "uname -a \ncat /proc/devices " +
								"/proc/modules /tmp/test.vpd\ndate"),
				new ParentContext(machinetypes)
		});

		// Add a HUGE machine type

		space.add ( new Entry [] {
			new MachineType("big", "cat /tmp/bigvpd.txt"),
			new ParentContext(machinetypes)
		});

		// MDC threshold filters 

		space.add ( new Entry [] {
			new Threshold("682-302",ThresholdActionEnum.HELD,0,0,0,0),
			new ParentContext(threshold_filters)
		});	
		// These thresholds share the threshold_filters parent with the built-ins but are added
		// only in this stage. 682-312 uses IGNORE with 5,0,0,5, and 682-313 uses PENDING with
		// 1,0,0,5.
		space.add ( new Entry[] {
				new Threshold("682-312",ThresholdActionEnum.IGNORE,5,0,0,5),
			new ParentContext(threshold_filters)
		});	
		// 682-313 is the only threshold in this stage with the PENDING action.
		space.add ( new Entry[] {
				new Threshold("682-313",ThresholdActionEnum.PENDING,1,0,0,5),
			new ParentContext(threshold_filters)
		});	

		// Test/1 has no ELHResource entry. It matches one error ID with two rules, and neither
		// rule runs a command.
		space.add ( new Entry [] {
		    new ELHName("Test/1"),
			new ELHErrorID("GRAPHICS"),
			new ELHRule(1,0,0,1,false,"",
						"Check that your keyboard is firmly connected to your machine."),
			new ELHRule(2,0,0,1,true,"",
						"Replace your keyboard."),
			new ParentContext(elh_factory),
		}); 
		
		// The R&D and FrontOffice HostGroups hang under the Network entry from the public stage.
		// R&D gets the two named machines; FrontOffice gets the ten generated ones.
		EID eRD = space.add ( new Entry[] {
			new HostGroup("R&D"),
			new ParentContext(enetword)
		});

		// FrontOffice's EID, eFO, is the parent used by the loop at the end of main.
		EID eFO = space.add ( new Entry[] {
			new HostGroup("FrontOffice"),
			new ParentContext(enetword)
		});

		// The first machine under R&D is a NodeInfo with a loopback address, plus a Location. The
		// EmailAlert, IGN Dialer and NetworkParent instances below hang from it.
		EID p690node = space.add ( new Entry [] {
			new NodeInfo("sample", "127.0.0.1", "IBM", "604e 200Mhz",
						 "7043-140", "10-50192", "1017543525"),
			new Location("?", "??", "???"),
			new ParentContext(eRD)
		});

		// The mail server comes from the sa.sample.mail.server system property, falling back to a
		// built-in address when it is unset. FactoryContext(email_alert) ties this instance to the
		// EmailAlert factory.
		space.add ( new Entry [] {
			new Instance("EmailAlert"),
			new EmailAlert("down@localhost", "Service Agent Alert", System.getProperty("sa.sample.mail.server", "192.168.1.1"), new Long(15)),
			new FactoryContext(email_alert),
			new ParentContext (p690node)
		});

		// These locals collect the modem and phone-number lookups. Both results stay null when
		// nothing matches.
		EntryList result;
		List results;
		// um5600 and tor34 start as null and keep that value unless a lookup below finds a match.
		Modem um5600 = null;
		IGNPhoneNumber tor34 = null;

		// The first array is the match template: a Modem with that name under the Modems table.
		// The second array is what each result returns. The third argument is 1, and only the
		// first result is used. The cast on result.get(0) means the first entry of each returned
		// list must be a Modem.
		results = space.lookup 
			(new Entry[] { 
				new Modem("USRobotics Sportster 56000", null, null, null),
				new ParentContext(modems) 
			}, new Entry[] { new Modem() }, 1);

		// If nothing matches, um5600 stays null, and that null is passed straight into the
		// RHDialer constructor below.
		if (results.size() > 0) {
			result = (EntryList) results.get (0);
			um5600 = (Modem) result.get (0);
		}
		
		// The same lookup pattern runs for the IGNPhoneNumber table, and only the first result's
		// first entry is taken.
		results = space.lookup 
			(new Entry[] { 
				new IGNPhoneNumber("Canada ON Toronto (V.34)", null, null),
				new ParentContext(ignphonenumbers) 
			}, new Entry[] { new IGNPhoneNumber() }, 1);

		// With no match, tor34 stays null and reaches the dialer as null.
		if (results.size() > 0) {
			result = (EntryList) results.get (0);
			tor34 = (IGNPhoneNumber) result.get (0);
		}

		// Reports whether each lookup matched, so a run shows whether the dialer got its modem and
		// number.
		System.out.println ("USR modem     :" + (um5600 != null ? "found" : "not found"));
		// Prints the phone-number lookup result on the line after the modem result.
		System.out.println ("Toronto Number:" + (tor34 != null ? "found" : "not found"));

		// Add a sample IGN dialer instance
	
		space.add ( new Entry [] {
			new Instance("IGN Dialer"),
			new FactoryContext(dialer_factory),
			new RHDialer("ACCOUNT", "USERID", "PASSWORD", TTYPortEnum.TTY0.getTTYPort(), BaudRateEnum.B56000,
						  um5600, DialTypeEnum.TONE, tor34, null, null, null, 
						  new Integer(3), new Integer(60)),
			new ParentContext(p690node)
		});

		// Add a network parent

		space.add ( new Entry [] {
				new Instance("NetworkParent"),
				new NetworkParent("", "", ""),
				new FactoryContext(network_parent),
				new ParentContext (p690node)
		});

		// sample2 is a second R&D machine with the same fields as the first apart from its name.
		// It gets only a NetworkParent instance.
		EID p690node2 = space.add ( new Entry [] {
			new NodeInfo("sample2", "127.0.0.1", "IBM", "604e 200Mhz",
						 "7043-140", "10-50192", "1017543525"),
			new Location("?", "??", "???"),
			new ParentContext(eRD)
		});

		// Add a network parent

		space.add ( new Entry [] {
			new Instance("NetworkParent"),
			new NetworkParent("", "", ""),
			new FactoryContext(network_parent),
			new ParentContext (p690node2)
		});

		// Ten machines go under FrontOffice, named node0 to node9 with a fixed domain suffix. Each
		// iteration adds one node and three Err and four PMR entries under it: eight adds per
		// pass, eighty in all.
		for (int i = 0; i < 10; i++) {
			// enode is this iteration's machine and is the parent of its error and problem
			// entries.
			EID enode = space.add ( new Entry [] {
				new NodeInfo("node" + i + ".somewhere.com", "127.0.0.1", "IBM",
							 "604e 200Mhz", "7043-140", "10-50192", "1017543524"),
				new Location("11", "1", "12 Sample Rd."),
				new ParentContext(eFO)
			});
			
			// Each Err is stamped with new Date() at the moment it is added. The remaining fields
			// are fixed strings stored as given.
			space.add ( new Entry [] {
				new Err(new Date(), "fd0", "floppy",
						"Diskette Error", "H", "P", "0xE1E2E1E1", "FD_BAD"),
				new ParentContext(enode)
			});
			
			// This is the second of the three Err entries per node.
			space.add ( new Entry [] {
				new Err(new Date(), "tok0", "tok",
						"TOK RCVRY ENTER", "H", "T", "0xE2E2E2E2", "TOK_RCV"),
				new ParentContext(enode)
			});
			
			// This is the third of the three Err entries per node.
			space.add ( new Entry [] {
				new Err(new Date(), "tok0", "tok",
						"TOK RCVRY EXIT", "H", "T", "0xE3E3E3E3", "TOK_EXIT"),
				new ParentContext(enode)
			});

			// Closed
			
			space.add ( new Entry [] {
				new PMR	(new Date(), "simm",
						 "S3 Memory Card", PMRStatusEnum.CLOSED, "452-872",
						 "", "", "details\ndetails\ndetails",
						 "", new Date(), new Integer (0), "H"),
				new ParentContext(enode)
			});
			
			// The four problem records per node cover the CLOSED, PENDING, HELD and OPENED
			// statuses in that order. Each takes two Date values taken at add time.
			space.add ( new Entry [] {
				new PMR
					(new Date(), "tok0",
					 "TOK RCVY EXIT", PMRStatusEnum.PENDING, "123-456", 
					 "", "", "details\ndetails\nmore details",
					 "", new Date(), new Integer (0), "H"),
				new ParentContext(enode)
			});
			
			// This is the HELD record, which reuses the memory-card fields of the CLOSED one.
			space.add ( new Entry [] {
				new PMR
					(new Date(), "simm",
					 "S3 Memory Card", PMRStatusEnum.HELD, 
					 "452-872", "", "", 
					 "details\ndetails\ndetails", "", 
					 new Date(), new Integer (0), "H"),
				new ParentContext(enode)
			});
			
			// This is the OPENED record, which reuses the token-ring fields of the PENDING one.
			space.add ( new Entry [] {
				new PMR
					(new Date(), "tok0","TOK RCVY EXIT", 
					 PMRStatusEnum.OPENED, "123-456", 
					 "", "", "details\ndetails\nmore details",
					 "", new Date(), new Integer (0), "H"),
				new ParentContext(enode)
			});
		}	

		// This last stage ends with System.exit(0), the same as every earlier stopping point.
		System.exit (0);
	}
}
