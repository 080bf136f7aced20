/*
 * Runs a queue of pending tasks stored as EIDEntry records in an ESpace, turning each record into
 * a matching CatcherTask by name, running it, and keeping success, failure and skip counters that
 * end up in one summary sent to the MessageListener. execute() first calls init(), which loads the
 * queue, resolves the gateway's node data and enrollment, and resets every counter. It then runs
 * the special tasks in a fixed order and stops at the first failure, then runs the regular tasks
 * by name, then schedules PMR status checks. executeTask() writes the current target's context
 * (host EID, node info, address, contact and so on) into shared fields that the running task reads
 * back through the getters. enroll() saves and restores that context around a nested run.
 */
package com.ibm.sas.catcher;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.TelephoneNumber;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.komo.lookup.entry.Cluster;
import com.ibm.ecf.komo.lookup.entry.Location;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.applets.eed.EEDEntry;
import com.ibm.sa.applets.eed.EEDUtils;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.ContactContext;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.ManualMicroCodeEntry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.i18n.Messages_CALLLOG;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.perfmgr.PMData;
import com.ibm.sa.perfmgr.PMFile;
import com.ibm.sa.util.Logger;
import com.ibm.sa.vpd_microcode.FSVPD;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskCUoD;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskEED;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskEnroll;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskEnrollUpdate;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskFSVPD;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskHealthCheck;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskMasterMicroCodeList;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskMicroCodeFile;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskMicroCodeList;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskOpenPMRCheck;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskPM;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskPMR;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskPasswordChange;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskPing;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskSACM;
import com.ibm.sas.catcher.sdrcatcher.CatcherTaskVPD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class CatcherTaskManager
{
	/**
	 * Volatile so that interruptTasks() called on another thread is seen by the polling loops;
	 * nothing in this class clears it, so once it is set every later loop in this instance exits
	 * at its first check.
	 */
	private volatile boolean interrupted = false;

	private MessageListener msgListener;
	private CatcherConnection conn;
	private ODSContext odsContext;
	private ESpace espace;
	private String saOldVersion;

	/**
	 * Holds the task that is inside beginTask/doRetryTask, so stopTasks can name it; it is cleared
	 * after a normal return but keeps its value when an IOException escapes.
	 */
	private CatcherTask globalCurrentCatcherTask;

	private List listChanged;
	private EntryList eListChanged;

	/**
	 * The queue: one EntryList per pending EIDEntry, reloaded by init() and scanned once per task
	 * name.
	 */
	private List listEIDEntries;

	/**
	 * Context of the target the current task works on; executeTask overwrites it for each task
	 * that has a resource entry.
	 */
	private NodeInfo nodeInfo;

	/**
	 * Gateway context resolved once in init() from the NodeInfo under the "Installer" folder; used
	 * for gateway enrollment checks and for tasks with no resource entry.
	 */
	private NodeInfo nodeInfoGW;
	private EID hostEid;
	private EID hostEidGW;
	private extraNodeInfo exNodeInfo;
	private extraNodeInfo exNodeInfoGW;

	private PMData pmData;

	private Cluster cluster;
	private long checkPMROpenStatusInDays;

	/**
	 * Looked up on first use in executeTask and then kept for every later task and for the lazy
	 * contact and location getters.
	 */
	private EntryList networkEList;
	private EntryList hostEList;
	private EntryList exNodeInfoEList;
	/**
	 * Default of 20 * 1024 = 20480 bytes; resetBufferSize replaces it with the sa.buffersize
	 * system property when that parses as an int.
	 */
	private int buffer_size = 20 * 1024;
	/**
	 * Starts at 3 and is replaced by the first CallController's maxAttempts each time
	 * executePMRCheckTasks finds one.
	 */
	private int maxRetries = 3;

	private Address address;
	private IBMContact ibm_contact;
	private TelephoneNumber telephone_number;
	private Location location;
	private ContactContext ccontext;
	private CallController call_controller;
	private ConnectionManager connection_manager;
	private RHDialer rhdialer;

	private Enroll enroll_sending_system;
	private Enroll enroll_owning_system;

	/**
	 * One snapshot slot filled by saveDynamicObjects and read back by restoreDynamicObjects, so
	 * the context survives the nested task run inside enroll().
	 */
	private Enroll temp_enroll_owning_system;
	private NodeInfo temp_nodeInfo;
	private EID temp_hostEid;
	private extraNodeInfo temp_exNodeInfo;
	private PMData temp_pmData;
	private Cluster temp_cluster;
	private EntryList temp_hostEList;
	private EntryList temp_exNodeInfoEList;
	private Address temp_address;
	private IBMContact temp_ibm_contact;
	private TelephoneNumber temp_telephone_number;
	private Location temp_location;
	private ContactContext temp_ccontext;
	private CallController temp_call_controller;
	private ConnectionManager temp_connection_manager;
	private RHDialer temp_rhdialer;

	/**
	 * Blank template entries used only as lookup patterns and indexOf keys, never modified here.
	 */
	private PMData        _pmBlank  = new PMData();
	private extraNodeInfo _eniBlank = new extraNodeInfo();
	private NodeInfo      _niBlank  = new NodeInfo();


	/**
	 * Names written into the ManualMicroCodeEntry by updateManualMicroCodeEntry once a summary
	 * message is sent; this class never clears the list.
	 */
	public List micoCodeListNames = new ArrayList(1);

	/**
	 * Success counters per task kind, zeroed in init() and read when execute() or executeSACM()
	 * builds its summary.
	 */
	public int countPing = 0;
	public int countSACM = 0;
	public int countEnroll = 0;
	public int countEnrollUpdate = 0;
	public int countPwdChange = 0;
	public int countPMRCheck = 0;
	public int countPMR = 0;
	public int countCUoD = 0;
	public int countVPD = 0;
	public int countFSVPD = 0;
	public int countHealth = 0;
	public int countMicroCodeList = 0;
	public int countMasterMicroCodeList = 0;
	public int countMicroCodeFile = 0;
	public int countSAUpdate = 0;
	public int countEED = 0;
	public int countCEC = 0;
	public int countPM	= 0;

	/**
	 * Failure counters per task kind, zeroed in init() and shown beside the matching success
	 * counter in the summary.
	 */
	public int failPing = 0;
	public int failSACM = 0;
	public int failEnroll = 0;
	public int failEnrollUpdate = 0;
	public int failPwdChange = 0;
	public int failPMRCheck = 0;
	public int failPMR = 0;
	public int failCUoD = 0;
	public int failVPD = 0;
	public int failFSVPD = 0;
	public int failHealth = 0;
	public int failMicroCodeList = 0;
	public int failMasterMicroCodeList = 0;
	public int failMicroCodeFile = 0;
	public int failSAUpdate = 0;
	public int failEED = 0;
	public int failCEC = 0;
	public int failPM     	= 0;

	/**
	 * Skip counters, raised in executeTask when the gateway or the target system cannot be
	 * confirmed as enrolled.
	 */
	public int skipEnrollUpdate = 0;
	public int skipVPD = 0;
	public int skipFSVPD = 0;
	public int skipPMR = 0;
	public int skipCUoD = 0;
	public int skipPMRCheck = 0;
	public int skipPM	= 0;
	public int skipEED = 0;
	public int skipMicroCodeList = 0;
	public int skipSAUpdate = 0;
	public int skipMicroCodeFile = 0;
	public int skipMasterMicroCodeList = 0;
	public int skipHealth = 0;
	public int skipPwdChange = 0;

	/**
	 * When non-null these replace the counts for SA update and EED in the summary with the given
	 * reason text.
	 */
	public String failSAUpdateReason;
	public String failEEDReason;

	/**
	 * Value 1 selects the download wording in the executeSACM summary; any other value selects the
	 * update wording.
	 */
	public int sacmTxnType = 0;
	/**
	 * A non-blank value makes the SA update part of the summary list these names instead of
	 * counts.
	 */
	public String filesDownloaded;

	/**
	 * tottasks starts as the queue size and grows by one for each nested enrollment and each PMR
	 * status check; curtasks grows once per executeTask call, and a task sees the last-task flag
	 * when curtasks >= tottasks.
	 */
	private int tottasks;
	private int curtasks;

	/**
	 * True only during the special-task phase, where a task whose endTask returns false makes
	 * executeTask return false and halts the phase.
	 */
	private boolean specialTaskRunning = false;

	private static Logger logger = Logger.getLogger("CatcherTaskManager");

	public static final int UP = 0;
	public static final int DOWN = 1;

	/**
	 * Without an ODSContext espace stays null, so every later method that touches the ESpace would
	 * fail; an error while reading the version is ignored and leaves saOldVersion null.
	 */
	public CatcherTaskManager(ODSContext odsContext, MessageListener msgListener, CatcherConnection conn)
	{
		this.odsContext = odsContext;
		if (odsContext != null)
		{
			espace = odsContext.getESpace();
			try {
				saOldVersion = getOldVersion();
			} catch(Exception ex) {
			}
		}
		this.msgListener = msgListener;
		this.conn = conn;
	}

	/**
	 * Builds label-aligned text from the non-blank address fields in the order street, locality,
	 * state, postal code; the first printed field gets "Address      :" and each later one a blank
	 * label of equal width. Example: street "1 Main", blank locality and state, postal code
	 * "12345" gives "Address      :1 Main\n" followed by "             :12345\n"; a null address
	 * or one with only blank fields gives "".
	 */
	public String address2pmrtext(Address address)
	{
		if (address == null)
		{
			return "";
		}
		String addressLabel = "Address      :";
		String emptyLabel   = "             :";
		String empty = addressLabel;
		String result = "";
		// The empty statement after the condition skips a null or blank field; only the else
		// branch appends and switches to the blank label.
		if (address.street == null || address.street.trim().equals(""));
		else
		{
			result = result + empty + address.street + "\n";
			empty = emptyLabel;
		}
		if (address.locality == null || address.locality.trim().equals(""));
		else
		{
			result = result + empty + address.locality + "\n";
			empty = emptyLabel;
		}
		if (address.stateOrProvince == null || address.stateOrProvince.trim().equals(""));
		else
		{
			result = result + empty + address.stateOrProvince + "\n";
			empty = emptyLabel;
		}
		if (address.postalCode == null || address.postalCode.trim().equals(""));
		else
		{
			result = result + empty + address.postalCode + "\n";
			empty = emptyLabel;
		}
		return result;
	}


	/* Inserts a new transaction if necessary for the specified system and
    	waits for the result. Returns the Enroll object if the system is enrolled
    	with matching base enrollment. Returns null if the enrollment did not succeed. */
	public Enroll enroll(EID entryID, Enroll es)
		throws Exception
	{
		return enroll(entryID, es, false);
	}


	/* Inserts a new transaction if necessary for the specified system and
    	waits for the result. Returns the Enroll object if the system is enrolled
    	with matching base enrollment. Returns null if the enrollment did not succeed. */
	public Enroll enroll(EID entryID, Enroll es, boolean update)
		throws Exception
	{
		return enroll(entryID, es, update, true);
	}

	/* Inserts a new transaction if necessary for the specified system and
    	waits for the result. Returns the Enroll object if the system is enrolled
    	with matching base enrollment. Returns null if the enrollment did not succeed. */
	public Enroll enroll(EID entryID, Enroll es, boolean update, boolean autocode)
		throws Exception
	{
		// A null enrollment record returns null before the ESpace is touched.
		if (es == null)
		{
			return null;
		}

		// Copies only type, serial, model, lpar and type label into a fresh Enroll, so the
		// transaction is built from those five values alone.
		Enroll enrollEntry = new Enroll(es.machType, es.machSerial, es.machModel, es.lpar, es.saType);

		EID txn_eid = EnrollUtils.addTransaction(espace, entryID, enrollEntry, false, autocode, update);
		// A null transaction EID means no transaction could be added, and the method reports
		// failure as null.
		if (txn_eid == null)
		{
		return null;
		}
		else
		{
		// Wraps the transaction's entry list in a one-element queue; passing a null task name to
		// executeAllTasks then runs it whatever its name.
		EntryList il = espace.lookup(txn_eid); // ESpace lookup
		List l = new ArrayList(1);
			l.add(il);

		try
			{
			// The nested executeTask overwrites nodeInfo, hostEid, address and the other shared
			// context, so it is saved first and restored in the finally block even when the task
			// throws.
			saveDynamicObjects();
			// Counts the nested task so the last-task flag is not raised early for the outer task
			// still in progress.
			tottasks++;

			// executeAllTasks returns false only when a task's endTask fails while the
			// special-task phase is running.
			if (!executeAllTasks(l, null))
				{
				logger.info("enrolled: NO");
				return null;
				}
			}
		finally
			{
			restoreDynamicObjects();
			}
		// Reads the enrollment back from the ESpace so the result reflects what the task stored,
		// not the request object.
		Enroll enr = EnrollUtils.getEnroll(espace, enrollEntry, entryID);
		if((enr != null) && enr.isEnrolled())
			{
			logger.info("enrolled: YES");
		return enr;
				}
			else
				{
			logger.info("enrolled: NO");
					return null;
				}
			}
	}

	/**
	 * Enrolls every machine that getMachineListByParent finds under entryID, using the gateway's
	 * lpar (default "0") and the "HMC" type with automatic code off. Each list element is a pair
	 * [EID, NodeInfo]; the result of each enroll call is ignored, so one failure does not stop the
	 * rest.
	 */
	private void enrollUpdateMulti(extraNodeInfo exni, EID entryID)
		throws Exception
	{
		String lparID = "0";
		if ((exni != null) && (exni.lpar_ != null))
		{
			lparID = exni.lpar_;   // This is the lpar of the hmc
		}

		List miscListChanged = ODSUtil.getMachineListByParent(espace, entryID);
		for (int j=0; j<miscListChanged.size(); j++)
		{
			List li = (List)miscListChanged.get(j);
			EID matchingEntryID = (EID)li.get(0);
			NodeInfo ni = (NodeInfo)li.get(1);
			logger.info("enrollUpdateMulti: ni = "+ni);
			enroll(matchingEntryID, new Enroll(ni.type, ni.serialNo, ni.model, lparID, "HMC"), false, false);
		}
		return;
	}


	public void execute()
		throws Exception
	{
		init();
		setTotalTasks();

		// An empty queue ends the run with no summary message.
		if (tottasks == 0)
		{
			return;
		}

		// Each special name triggers a full pass over the queue; the loop stops after the first
		// pass that returns false.
		String specialTaskNames[] = {"Ping", "Enroll", "PWDChange", "EnrollUpdate", "EnrollUpdateMulti"};
		// Regular tasks run regardless of each other's results; "PM" also matches names starting
		// "PM:" and "MicroCodeFile" matches any name containing it.
		String taskNames[] = {"PMR", "CUoD", "PM", "VPD", "FSVPD", "EED", "MicroCodeFile"
			, "MasterMicroCode" , "HSCMicrocode", "HealthCheck", "SAUpdate"};

		specialTaskRunning = true;
		boolean bRet = true;
		for (int i=0; i<specialTaskNames.length && bRet; i++)
		{
			bRet = executeAllTasks(listEIDEntries, specialTaskNames[i]);
		}

		specialTaskRunning = false;

		// If a special task failed, the regular tasks, the PMR checks and the summary are all
		// skipped.
		if (bRet)
		{
			try
			{
				for (int i=0; i<taskNames.length; i++)
				{
					executeAllTasks(listEIDEntries, taskNames[i]);
				}
				// Status checks for open PMRs are scheduled only after every queued task has run.
				executePMRCheckTasks(PMRStatusEnum.OPENED);
			}
			finally
			{
				// Built in the finally block so a summary is still produced when a task throws;
				// each task kind appears only when at least one of its counters is non-zero.
				StringBuffer strBuf = new StringBuffer("");
				if ((countEnroll + failEnroll) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Enroll_11"), countEnroll, failEnroll));
				}

				if ((countEnrollUpdate + failEnrollUpdate + skipEnrollUpdate) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.EnrollmentUpdate_12"), countEnrollUpdate, failEnrollUpdate, skipEnrollUpdate));
				}

				if ((countPwdChange + failPwdChange + skipPwdChange) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.PWDChange_13"), countPwdChange, failPwdChange, skipPwdChange));
				}

				if ((countHealth + failHealth + skipHealth) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.HEALTH_14"), countHealth, failHealth, skipHealth));
				}
				if ((countPMRCheck + failPMRCheck + skipPMRCheck) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.PMRStatusCheck_15"), countPMRCheck, failPMRCheck, skipPMRCheck));
				}
				if ((countPMR + failPMR + skipPMR) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.PMR_16"), countPMR, failPMR, skipPMR));
				}
				if ((countCUoD + failCUoD + skipCUoD) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.CUoD_17"), countCUoD, failCUoD, skipCUoD));
				}
				if ((countVPD + failVPD + skipVPD) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.VPD_18"), countVPD, failVPD, skipVPD));
				}
				if ((countFSVPD + failFSVPD + skipFSVPD) > 0)
				{
					strBuf.append(getTaskStatusMsg("FSVPD", countFSVPD, failFSVPD, skipFSVPD));
				}
				if ((countMicroCodeList + failMicroCodeList + skipMicroCodeList) > 0)
				{
					strBuf.append(getTaskStatusMsg("MicroCodeList", countMicroCodeList, failMicroCodeList, skipMicroCodeList));
				}
				if ((countMasterMicroCodeList + failMasterMicroCodeList + skipMasterMicroCodeList) > 0)
				{
					strBuf.append(getTaskStatusMsg("MasterMicroCodeList", countMasterMicroCodeList, failMasterMicroCodeList, skipMasterMicroCodeList));
				}
				if ((countMicroCodeFile + failMicroCodeFile + skipMicroCodeFile) > 0)
				{
					strBuf.append(getTaskStatusMsg("MicroCodeFile", countMicroCodeFile, failMicroCodeFile, skipMicroCodeFile));
				}
				if (failSAUpdateReason == null)
				{
					if ((countSAUpdate + failSAUpdate + skipSAUpdate) > 0)
					{
						// A non-blank list of downloaded files replaces the counts; with no files,
						// counts are shown only when something failed or was skipped, so a
						// success-only SA update adds no text.
						if (filesDownloaded != null && !filesDownloaded.trim().equals(""))
						{
							strBuf.append(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SADownload_23") + "(" + filesDownloaded + " ); ");
						}
						else if (failSAUpdate > 0 || skipSAUpdate > 0)
						{
							strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SADownload_22"), countSAUpdate, failSAUpdate, skipSAUpdate));
						}
					}
				}
				else
				{
					strBuf.append(getTaskFailStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SADownload_22"), failSAUpdateReason));
				}

				if (failEEDReason == null)
				{
					if ((countEED + failEED + skipEED) > 0)
					{
						strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.EED_26"), countEED, failEED, skipEED));
					}
				}
				else
				{
					strBuf.append(getTaskFailStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.EED_26"), failEEDReason));
				}

				if ((countCEC + failCEC) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.HEALTH_Data_28"), countCEC, failCEC));
				}

				if ((countPM + failPM + skipPM) > 0)
				{
					strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.PM_29"), countPM, failPM, skipPM));
				}

				if ((countPing + failPing) > 0)
				{
					// Ping results are shown on their own only when nothing else was reported;
					// otherwise the summary just gets a "* " prefix.
					if(strBuf.length() == 0)
					{
						strBuf.append(getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.TEST_Connection_32"), countPing, failPing));
					}
					else
					{
						strBuf.insert(0, "* ");
					}
				}

				// A message goes out when the run was interrupted or any text was collected, with
				// an interrupted prefix in the first case.
				if (isTasksInterrupted() || strBuf.length() > 0)
				{
					msgListener.newMessage((isTasksInterrupted() ? Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Interrupted_7") + ": " : "")
						+ strBuf.toString());

					// The manual microcode entry is written only when a summary message was sent.
					updateManualMicroCodeEntry();
   				}
			}
		}
	}

	/**
	 * Runs every queued entry whose name matches taskName, or every entry when taskName is null.
	 * It returns true at an interrupt and false as soon as executeTask reports a failed special
	 * task, leaving later entries for the next pass.
	 */
	private boolean executeAllTasks(List listEIDEntries, String taskName)
		throws Exception
	{
		int taskNumber = 0;
		logger.finest("executeAllTasks --> targetTask=" + taskName);
		for (Iterator iterator = listEIDEntries.iterator(); iterator.hasNext();)
		{
			taskNumber++;

			if (isTasksInterrupted())
			{
				logger.finest("executeAllTasks " + taskNumber + " --> tasks interrupted, return true");
				return true;
			}

			EntryList listEIDEntry = (EntryList) iterator.next();
			// Picks the EIDEntry out of the entry list by matching the blank template; the code
			// relies on every queued list holding one.
			EIDEntry eidEntry = (EIDEntry) listEIDEntry.get(listEIDEntry.indexOf(new EIDEntry()));
			// An entry with no name can never match a task, so it is deleted from the ESpace and
			// skipped.
			if (eidEntry.name == null)
			{
				logger.finest("executeAllTasks " + taskNumber + " --> null name, removing");
				espace.remove(listEIDEntry.getID());
				continue;
			}

			boolean doCall = false;
			// Exact names match case-insensitively, while the "PM" and "MicroCodeFile" cases below
			// use case-sensitive prefix and substring tests.
			if (taskName == null || eidEntry.name.equalsIgnoreCase(taskName))
			{
				doCall = true;
			}
			else if (taskName.equals("PM") && eidEntry.name.startsWith("PM:"))
			{
				doCall = true;
			}
			else if (taskName.equals("MicroCodeFile") && eidEntry.name.indexOf(taskName) != -1)
			{
				doCall = true;
			}
			if (doCall)
			{
				EntryList elResEID = null;
				// An entry with no resource EID passes a null resource list, which makes
				// executeTask fall back to the gateway context.
				if (eidEntry.e != null)
				{
					elResEID = espace.lookup(eidEntry.e);
				}

				logger.finest("executeAllTasks " + taskNumber + " --> eidEntry.name=" + eidEntry.name);
				logger.finest("executeAllTasks " + taskNumber + " --> Execute task " + eidEntry.name);
				if (!executeTask(eidEntry, listEIDEntry, null, elResEID))
				{
					logger.finest("executeAllTasks " + taskNumber + " --> return false");
					return false;
				}
			}
		}

		logger.finest("executeAllTasks --> end of method, return true");
		return true;
	}

	/***************************************************************************
     * execute PMR check status tasks
     *
     *@param pmrStatus - specify OPEN or CLOSE pmr to check
	 ******************************************************************************/
	private boolean executePMRCheckTasks(PMRStatusEnum pmrStatus)
		throws Exception
	{

		String statusName = "open";
		// Any status other than OPENED is labelled "closed" in the log.
		if (!pmrStatus.equals(PMRStatusEnum.OPENED))
		{
			statusName = "closed";
		}

		// get list of all PMRs with the given status
		PMR pmr = new PMR();
		pmr.status = pmrStatus;
		List listPMRs = espace.lookup(new Entry[]{pmr});

		// The window defaults to 2 days and is replaced by the first CallController's value only
		// for open PMRs.
		long checkOpenPMROpenStatusInDays = 2;
		List listCallController = espace.lookup(new Entry[]{new CallController(), new Instance()});

		if (listCallController.size() > 0 )
		{
			EntryList cclist = (EntryList)listCallController.get(0);
			CallController cc = (CallController)cclist.get(cclist.indexOf(new CallController()));

			maxRetries = cc.maxAttempts;

			if (pmrStatus.equals(PMRStatusEnum.OPENED))
			{
			checkOpenPMROpenStatusInDays = cc.checkOpenStatusInDays;
			}
		}

		Date today = new Date();

		logger.info("Number of " + statusName + " PMRs = " + listPMRs.size());
		for (Iterator iterPMR = listPMRs.iterator(); iterPMR.hasNext(); )
		{
			if (isTasksInterrupted())
			{
				return true;
			}

			EntryList pmrEL = (EntryList) iterPMR.next();
			PMR pmr1 = (PMR) pmrEL.get(pmrEL.indexOf(new PMR()));

			// A PMR with no creation timestamp is never checked.
			Date createdTS = pmr1.timestamp;

			if (createdTS != null)
			{
				// Age in whole hours. With a 2-day window the limit is 48 hours, so a PMR created
				// 40 hours ago is skipped and one created 60 hours ago goes on.
				long elapsed = (today.getTime() - createdTS.getTime()) / SaDateTime.ONE_HOUR;
				if ((elapsed <= (24 * checkOpenPMROpenStatusInDays)) || pmr1 == null)
				{
				logger.info("skipping " + statusName + " PMR with number " + pmr1.pmrNo);
					continue;
				}

				// Only open PMRs are scheduled; for any other status this loop only logs and
				// skips.
				if ( pmrStatus.equals(PMRStatusEnum.OPENED) )
				{
					Date whenStatusChecked = pmr1.whenStatusChecked;
					if ( whenStatusChecked != null )
					{
						// A PMR whose status was checked inside the same window is skipped; one
						// never checked goes straight to scheduling.
						long statuselapsed = (today.getTime() - whenStatusChecked.getTime()) / SaDateTime.ONE_HOUR;
						if (statuselapsed < (24 * checkOpenPMROpenStatusInDays))
						{
							continue;
						}
					}

					// Each check adds to the total before running; it gets a synthetic EIDEntry
					// and no queue list, so it removes no queue record, and its result is ignored.
					tottasks++;
					executeTask(new EIDEntry("PMRStatusCheck"), null, pmr1, pmrEL);
				}
			}
		}
	return true;
	}

	/**
	 * Runs only the queued "SACM" entries and reports one message, ending in "[mark_completed]",
	 * when at least one succeeded or failed.
	 */
	public void executeSACM()
		throws Exception
	{
		init();
		setTotalTasks();

		if (tottasks == 0)
		{
			return;
		}

		try
		{
			executeAllTasks(listEIDEntries, "SACM");
		}
		finally
		{
			if ((countSACM + failSACM) > 0)
			{
				StringBuffer strBuf = new StringBuffer("");
				String sacmmsg = Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SACM_Config_Update_success");

				if (sacmTxnType == 1 )
				{
					sacmmsg = Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SACM_Config_Download_success");
				}
				// All failed gives the failure wording, a mix gives counts, and all succeeded
				// keeps the success wording picked above; each has a download form when
				// sacmTxnType is 1.
				if(failSACM > 0 && countSACM < 1)
				{
					if (sacmTxnType == 1 )
					{
						sacmmsg = Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SACM_Config_Download_fail");;
					}
					else
					{
						sacmmsg = Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SACM_Config_Update_fail");
					}

				}
				else if (failSACM > 0 && countSACM > 0 )
				{
					if (sacmTxnType == 1 )
					{

						sacmmsg = getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SACM_Config_Download_1"), countSACM, failSACM);
					}
					else
					{
						sacmmsg = getTaskStatusMsg(Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.SACM_Config_Update_1"), countSACM, failSACM);
					}

				}
				strBuf.append(sacmmsg);
				if (isTasksInterrupted() || strBuf.length() > 0)
				{
					msgListener.newMessage((isTasksInterrupted() ? Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Interrupted_7") + ": " : "")
						+ strBuf.toString()+"[mark_completed]");
				}
			}
		}
	}


	// Instantiates the catcher task matching the EIDEntry name and runs it
	// against the CATCHER server. Returns false when a special task did not
	// complete, which stops the remaining special tasks.
	private boolean executeTask(EIDEntry eidEntry, EntryList listEIDEntry, Entry resEntry, EntryList resEntryEID)
		throws Exception
	{
		CatcherTask currentCatcherTask = null;

		// Counted before the interrupt check, so an interrupted call still moves curtasks toward
		// tottasks.
		curtasks++;
		if(isTasksInterrupted())
			return true;

		// With a resource entry the context comes from the resource's ancestors: its NodeInfo, its
		// host EID, and the first extraNodeInfo and PMData whose parent is that host, which the
		// code requires to exist.
		if (resEntryEID != null)
		{
			nodeInfo = (NodeInfo) ODSUtil.ancestorLookup(espace, resEntryEID.getID(), _niBlank);

			hostEid = ODSUtil.findHostEID(espace,resEntryEID.getID());
			List elExtraNodeInfo = espace.lookup(new Entry[] {_eniBlank, new ParentContext(hostEid) });
			exNodeInfoEList = (EntryList) elExtraNodeInfo.get(0);
			exNodeInfo = (extraNodeInfo) exNodeInfoEList.get(exNodeInfoEList.indexOf(_eniBlank));

			cluster = getClusterByEID(hostEid);

			// PMData is refreshed only when both node records were found; otherwise the value from
			// the previous task stays.
			if (nodeInfo != null && exNodeInfo != null)
			{
				List lpd = espace.lookup(new Entry[] { _pmBlank, new ParentContext(hostEid) });
				EntryList pmDataEList = (EntryList) lpd.get(0);
				pmData = (PMData) pmDataEList.get(pmDataEList.indexOf(_pmBlank));
			}

			// query base enrollment data (for this entity)

			if (networkEList == null)
			{
				List l = espace.lookup(new Entry[] { new Network("Network") });
				networkEList = (EntryList) l.get(0);
			}

			// Address, contact and telephone are looked up by host through the cached Network
			// list.
			hostEList = espace.lookup(hostEid);
			address = ESpaceObjectsHelper.getAddressByHost(espace, networkEList, hostEid);
			ibm_contact = ESpaceObjectsHelper.getContactByHost(espace, networkEList, hostEid);
			telephone_number = ESpaceObjectsHelper.getTelNumberByHost(espace, networkEList, hostEid);
		}
		else
		{
			// Without a resource entry the gateway context is used, and address, contact,
			// telephone, cluster and PMData keep the values from the previous task.
			hostEid = hostEidGW;
			nodeInfo = nodeInfoGW;
			exNodeInfo = exNodeInfoGW;
		}
		// Cleared so getContactContext and getLocation look up the current host again on their
		// next call.
		ccontext = null;
		location = null;

		// A separate if, not part of the chain below, so "SACM" matches no later branch and keeps
		// this task.
		if (eidEntry.name.equalsIgnoreCase("SACM"))
		{
			currentCatcherTask = new CatcherTaskSACM();
		}

		if (eidEntry.name.equalsIgnoreCase("Ping"))
		{
			currentCatcherTask = new CatcherTaskPing();
		}
		else if (eidEntry.name.equalsIgnoreCase("Enroll"))
		{
			// With no node data or no resource, the resource and the queue record are both deleted
			// and the queue moves on as if the task had succeeded.
			if (nodeInfo == null || resEntryEID == null)
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			else
			{
				resEntry = (Enroll) resEntryEID.get(resEntryEID.indexOf(new Enroll()));
				if (resEntry != null)
				{
					currentCatcherTask = new CatcherTaskEnroll();
				}
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("PWDChange"))
		{
			if (resEntryEID == null)
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			resEntry = (Enroll) resEntryEID.get(resEntryEID.indexOf(new Enroll()));
			// The gateway check may enroll the gateway through a nested run; enroll_owning_system
			// is then set to this task's own enrollment record.
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true))
			{
				enroll_owning_system = (Enroll) resEntry;
				if (resEntry != null)
				{
					currentCatcherTask = new CatcherTaskPasswordChange();
				}
			}
			else
			{
				skipPwdChange++;
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("EnrollUpdate"))
		{

			if (nodeInfo == null || resEntryEID == null)
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			else
			{
				resEntry = (Enroll) resEntryEID.get(resEntryEID.indexOf(new Enroll()));
				// Both the gateway and the target must be enrolled; the second check overwrites
				// enroll_owning_system, which is then set back to the resource's Enroll.
				if (isEnrolled(nodeInfoGW, exNodeInfoGW, true) && isEnrolled(resEntry, exNodeInfo))
				{
					enroll_owning_system = (Enroll) resEntry;
					if (resEntry != null)
					{
						currentCatcherTask = new CatcherTaskEnrollUpdate();
					}
				}
				else
				{
					skipEnrollUpdate++;
				}
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("EnrollUpdateMulti"))
		{
			// Runs the enrollments directly; no task is created, so the queue record is removed at
			// the end of this method.
			enrollUpdateMulti(exNodeInfo, eidEntry.e);
		}
		else if (eidEntry.name.equalsIgnoreCase("HealthCheck"))
		{
			// No skip counter is raised here when the gateway is not enrolled; the record is
			// simply removed below.
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true))
			{
				currentCatcherTask = new CatcherTaskHealthCheck();
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("PMRStatusCheck"))
		{
			// For these checks the resource list is the PMR's own entry list, so missing node data
			// deletes the PMR record itself.
			if (nodeInfo == null)
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true) && isEnrolled(resEntry, exNodeInfo))
			{
				currentCatcherTask = new CatcherTaskOpenPMRCheck();
			}
			else
			{
				skipPMRCheck++;
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("PMR"))
		{
			if ((nodeInfo == null) || (resEntryEID == null))
			{
				skipPMR++;
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			resEntry = (PMR) resEntryEID.get(resEntryEID.indexOf(new PMR()));
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true) && isEnrolled(resEntry, exNodeInfo))
			{
				// PMR.isSpecial decides between the CUoD and PMR task and also which skip counter
				// is raised.
				if (isCUoD(resEntry))
				{
					currentCatcherTask = new CatcherTaskCUoD();
				}
				else
				{
					currentCatcherTask = new CatcherTaskPMR();
				}
			}
			else
			{
				logger.info("Skip count incremented for PMR/CUoD " + ((PMR)resEntry).pmrNo);
				if (isCUoD(resEntry))
				{
					skipCUoD++;
				}
				else
				{
					skipPMR++;
				}
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("VPD"))
		{
			if((nodeInfo == null) || (resEntryEID == null))
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			resEntry = (VPDMicrocode) resEntryEID.get(resEntryEID.indexOf(new VPDMicrocode()));
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true)  && isEnrolled(resEntry, exNodeInfo))
			{
				currentCatcherTask = new CatcherTaskVPD();
			}
			else
			{
				skipVPD++;
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("FSVPD"))
		{
			if ((nodeInfo == null) || (resEntryEID == null))
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			resEntry = (FSVPD) resEntryEID.get(resEntryEID.indexOf(new FSVPD()));

			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true)  && isEnrolled(resEntry, exNodeInfo))
			{
				currentCatcherTask = new CatcherTaskFSVPD();
			}
			else
			{
				skipFSVPD++;
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("HSCMicrocode"))
		{

			if((nodeInfo == null) || (resEntryEID == null))
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			resEntry = (VPDMicrocode) resEntryEID.get(resEntryEID.indexOf(new VPDMicrocode()));
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true) && isEnrolled(resEntry, exNodeInfo))
			{
				currentCatcherTask = new CatcherTaskMicroCodeList();
			}
			else
			{

				skipMicroCodeList++;
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("MasterMicroCode"))
		{
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true)  && isEnrolled(resEntry, exNodeInfo))
			{
				currentCatcherTask = new CatcherTaskMasterMicroCodeList();
			}
			else
			{
				skipMasterMicroCodeList++;
			}
		}
		else if ( eidEntry.name.indexOf("MicroCodeFile") != -1)
		{
			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true)  && isEnrolled(resEntry, exNodeInfo))
			{
				currentCatcherTask = new CatcherTaskMicroCodeFile();
			}
			else
			{
				skipMicroCodeFile++;
			}
		} else if (eidEntry.name.indexOf("EED") != -1)
		{
			if ((nodeInfo == null) || (resEntryEID == null))
			{
				skipEED++;
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}

			// look for the EED entry in transfer state
			int index = resEntryEID.indexOf(new EEDEntry (null, "TRANSFER", null) );
			if (index != -1)
			{
				resEntry = (EEDEntry) resEntryEID.get(index);
				if (isEnrolled(nodeInfoGW, exNodeInfoGW, true) && isEnrolled(resEntry, exNodeInfo))
				{
					currentCatcherTask = new CatcherTaskEED();
				}
				else
				{
					skipEED++;
				}
			}
		}
		else if (eidEntry.name.startsWith("PM:"))
		{
			if((nodeInfo == null) || (resEntryEID == null))
			{
				removeEIDEntry(resEntryEID, listEIDEntry, eidEntry);
				return true;
			}
			resEntry = (PMFile) resEntryEID.get(resEntryEID.indexOf(new PMFile()));

			if (isEnrolled(nodeInfoGW, exNodeInfoGW, true) && isEnrolled(resEntry, exNodeInfo))
			{
				currentCatcherTask = new CatcherTaskPM();
			}
			else
			{
				skipPM++;
			}
		}
		else if (eidEntry.name.equalsIgnoreCase("SAUpdate") && !isEnrolled(nodeInfoGW, exNodeInfoGW, true))
		{
			skipSAUpdate++;
		}
		// Loops while the task asks for a retry. End and dispose run only on the pass that does
		// not retry, so a retried task is started again without being ended.
		if (currentCatcherTask != null)
		{
			boolean redo =  false;
			IOException ex = null;
			do
			{
				redo = false;
				logger.fine("Total tasks during DownloadMenu: " + tottasks);

				if (eidEntry.name.equalsIgnoreCase("SACM"))
				{
					currentCatcherTask.init(this, resEntryEID, eidEntry, resEntry, true,  listEIDEntry );
				}
				else
				{
					// The last-task flag is true once curtasks reaches tottasks; SACM tasks always
					// get true.
					currentCatcherTask.init(this, resEntryEID, eidEntry, resEntry, ((curtasks >= tottasks) ? true : false),  listEIDEntry );
				}
				try
				{
					globalCurrentCatcherTask = currentCatcherTask;
					currentCatcherTask.beginTask();
					redo = currentCatcherTask.doRetryTask();
					globalCurrentCatcherTask = null;
				}
				catch (IOException ioe)
				{
					// After an IOException redo stays false, so the task is still ended and
					// disposed, and the exception is thrown again only after the removal decision
					// below.
					ex = ioe;
				}
				finally
				{
					if (!redo)
					{
						try
						{
							// Inside a try with its own finally, so returning false here still
							// disposes the task and decides removal first.
							if (!isTasksInterrupted() && !currentCatcherTask.endTask() && specialTaskRunning)
							{
								return false;
							}
						}
						finally
						{
							try
							{
								currentCatcherTask.disposeTask();
							}
							catch (Exception e)
							{
								// ignore
							}

							logger.fine("Attempting to remove from queue task = " + currentCatcherTask.getTaskName());
							// The queue record is deleted only when all three agree: no exception
							// or the task allows removal after one, the task accepts the server
							// response, and the task allows removal from the queue; a failed
							// delete is ignored.
							boolean removeonexp = ((ex == null) || ((ex != null) && (currentCatcherTask.removeEIDEntryOnException())));
							logger.fine("Remove on exception = " + removeonexp);
							boolean removeonps = currentCatcherTask.removeEIDEntryOnCatcherResponse();
							logger.fine("Remove on Catcher response = " + removeonps);
							boolean etq = currentCatcherTask.removeFromQueue();
							logger.fine("Remove on EntryTask.removeFromQueue = " + etq);
							boolean removeEid = (removeonexp && removeonps && etq);

							logger.info(currentCatcherTask.getTaskName() + ": CatcherTaskManager.removeEIDEntry = " + removeEid);
							if (listEIDEntry != null && removeEid)
							{
								try
								{
									espace.remove(listEIDEntry.getID());
								}
								catch(Throwable t1)
								{
								}
							}

							if (ex != null)
							{
								throw ex;
							}
						}
					}
				}
			}
			while (redo);
		}
		else if (listEIDEntry != null)
		{
			espace.remove(listEIDEntry.getID());
		}

		return true;
	}

	public Address getAddress()
	{
		return address;
	}

	/*******************
	* Returns the free space in bytes of /usr as reported by df.
	********************/
	public long getAvailDiskSpace()
	{
		long retValue = 0;
		BufferedReader br = null;
		try
		{
			Process p = Runtime.getRuntime().exec(new String[] {"df", "-k", "/./usr"});
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String inputLine;
			inputLine = br.readLine();
			inputLine = br.readLine();
			if (inputLine != null)
			{
				StringTokenizer st = new StringTokenizer(inputLine, " ");
				String token = st.nextToken();
				token = st.nextToken();
				token = st.nextToken();
				retValue = Long.parseLong(token) * 1024;
			}
		}
		catch(IOException ex)
		{
			logger.severe("Exception get available disk space:" + ex.toString());
			logger.severe(Logger.getStackTrace(ex));
		}
		finally
		{
			if(br != null)
			{
				try
				{
					br.close();
				}
				catch(Exception ex)
				{
					//Ignore this
				}
			}
		}
		return retValue;
	}

	public int getBufferSize()
	{
		return buffer_size;
	}

	public CallController getCallController()
	{
		return call_controller;
	}

	public CatcherConnection getCatcherConnection()
	{
		return conn;
	}

	public long getCheckPMROpenStatusInDays()
	{
		return checkPMROpenStatusInDays;
	}


	public Cluster getCluster()
	{
		return cluster;
	}

	/**
	 * Returns the first Cluster among the host's entries, or null for a null id, no entries, no
	 * Cluster, or any lookup error.
	 */
	private Cluster getClusterByEID(EID hostID)
	{
		Cluster clstr = null;
		if (hostID == null)
		{
			return null;
		}
		try
		{

			List l = espace.lookup( hostID );
			if ((l == null) || (l.size() == 0))
			{
				return null;
			}
			int index = l.indexOf(new Cluster());
			if (index < 0)
			{
				return null;
			}
			clstr = (Cluster) l.get(index);
		}
		catch (Exception e)
		{
		}

		return clstr;
	}

	public ConnectionManager getConnectionManager()
	{
		return connection_manager;
	}

	/**
	 * Looked up lazily for the current host; a failure is logged, leaves null, and is retried on
	 * the next call.
	 */
	public ContactContext getContactContext()
	{
		if(ccontext == null)
		{
			try
			{
				ccontext = ESpaceObjectsHelper.getContactContextByHost(espace, networkEList, hostEid);
			}
			catch(Exception ex)
			{
				logger.severe("Exception get contact context by host:" + ex.toString());
				logger.severe(Logger.getStackTrace(ex));
			}
		}

		return ccontext;
	}

	/**
	 * Requires the "Changed" Network entry to exist, because the first lookup result is taken
	 * without a check.
	 */
	private void getEIDEntries()
		throws Exception
	{
		listChanged = espace.lookup(new Entry[]{new Network("Changed")});
		eListChanged = (EntryList) listChanged.get(0);

		listEIDEntries = espace.lookup(new Entry[]{ new EIDEntry() });
		logger.fine("CatcherTaskManager: number of EIDEntry: " + listEIDEntries.size());


	} //end getEIDEntries

	public ESpace getESpace()
	{
		return espace;
	}

	// Returns the matching system enrollment object for the system or null if
	// no matching enrollment exists.
	public Enroll getEnroll(Entry entry, extraNodeInfo exni)
		throws Exception
	{
		Enroll re = null;
		if (isEnrolled(entry, exni))
		{
			re = enroll_owning_system;
		}
		return re;
	}

	public Enroll getEnrollOwningSystem()
	{
		return enroll_owning_system;
	}

	public Enroll getEnrollSendingSystem()
	{
		return enroll_sending_system;
	}

	public EntryList getExNodeInfoEList()
	{
		return exNodeInfoEList;
	}

	public extraNodeInfo getExtraNodeInfo()
	{
		return exNodeInfo;
	}

	public extraNodeInfo getExtraNodeInfoGW()
	{
		return exNodeInfoGW;
	}

	public EntryList getHostEList()
	{
		return hostEList;
	}

	public EID getHostEid()
	{
		return hostEid;
	}

	public EID getHostEidGW()
	{
		return hostEidGW;
	}

	public IBMContact getIBMContact()
	{
	    return ibm_contact;
	}

	public Location getLocation()
	{
		if(location == null)
		{
			try
			{
				location = ESpaceObjectsHelper.getLocationByHost(espace, networkEList, hostEid);
			}
			catch(Exception ex)
			{
				logger.severe("Exception get location by host:" + ex.toString());
				logger.severe(Logger.getStackTrace(ex));
			}
		}
		return location;
	}

	public int getMaxRetries()
	{
		return maxRetries;
	}

	public MessageListener getMessageListener()
	{
		return msgListener;
	}

	public EntryList getNetworkEList()
	{
		return networkEList;
	}

	public NodeInfo getNodeInfo()
	{
		return nodeInfo;
	}

	public NodeInfo getNodeInfoGW()
	{
		return nodeInfoGW;
	}

	public ODSContext getODSContext()
	{
		return odsContext;
	}

	private String getOldVersion() throws Exception
	{
		// Read once in the constructor, so it is the version running when this manager was built.
		return SAversion.VERSION;
	}

	public PMData getPMData()
	{
		return pmData;
	}

	public RHDialer getRHDialer()
	{
		return rhdialer;
	}

	public String getSAOldVersion()
	{
		return saOldVersion;
	}

	private String getTaskFailStatusMsg(String msg, String failReason)
	{
		String ret = msg + " (" + failReason + "); ";
		return ret;
	}

	private String getTaskStatusMsg(String msg, int success, int fail)
	{
		return getTaskStatusMsg(msg, success, fail, 0);
	}

	/**
	 * Localized labels form "msg (Success: s, Fail: f); ", with ", Skip: k" added before the
	 * closing bracket only when k > 0. Example: "VPD" with 3, 1, 0 gives "VPD (Success: 3, Fail:
	 * 1); " in the localized words.
	 */
	private String getTaskStatusMsg(String msg, int success, int fail, int skip)
	{
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(msg + " (" + Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Success_38") + ": " + success + ", " + Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Fail_41") + ": " + fail);

		if(skip > 0)
		{
			strbuf.append(", " + Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Skip_44") + ": " + skip);
		}
		strbuf.append("); ");

		return strbuf.toString();
	}

	public TelephoneNumber getTelephoneNumber()
	{
		return telephone_number;
	}

	/**
	 * Must run before any task, since it sets the gateway context, the sending-system enrollment,
	 * the call controller, connection manager and dialer, and zeroes every counter.
	 */
	private void init() throws Exception
	{
		getEIDEntries();

		// The gateway is the host of the first NodeInfo whose parent is the "Installer" folder;
		// the code requires both to exist.
		EID installerEid = lookupEID(espace, new Entry[] {new Folder("Installer")}, new Entry[]
			{new Folder()});
		EntryList parentEL = (EntryList) espace.lookup (new Entry[] {_niBlank, new ParentContext(installerEid)} ).get(0);
		nodeInfoGW = (NodeInfo) parentEL.get (parentEL.indexOf (_niBlank));
		hostEidGW = parentEL.getID();

		List l = espace.lookup(new Entry[] {_eniBlank, new ParentContext(hostEidGW) });
		EntryList extraNodeInfoEList = (EntryList) l.get(0);
		exNodeInfoGW = (extraNodeInfo) extraNodeInfoEList.get( extraNodeInfoEList.indexOf(_eniBlank));
		String lpar = "0";
		if ((exNodeInfoGW != null) && (exNodeInfoGW.lpar_ != null))
		{
			lpar = exNodeInfoGW.lpar_;    // This is the lpar of the hmc
		}

		// This is the gateway system's enrollment
		enroll_sending_system = new Enroll(nodeInfoGW.type, nodeInfoGW.serialNo, nodeInfoGW.model, lpar, "HMC");
		// Replaced by the stored enrollment for the gateway host, which may be null if the gateway
		// has none.
		enroll_sending_system = EnrollUtils.getEnroll(espace, enroll_sending_system, hostEidGW);

		call_controller = ESpaceObjectsHelper.getCallControllerByHost(espace, hostEidGW);
		connection_manager  = ESpaceObjectsHelper.getConnectionManagerByHost(espace, hostEidGW);
		rhdialer = ESpaceObjectsHelper.getRHDialerByHost(espace, null);

		countPing = 0;
		countSACM = 0;
		countEnroll = 0;
		countEnrollUpdate = 0;
		countPwdChange = 0;
		countPMRCheck = 0;
		countPMR = 0;
		countCUoD = 0;
		countVPD = 0;
		countFSVPD = 0;
		countPM	 = 0;
		countEED = 0;
		countHealth = 0;
		countMicroCodeList = 0;
		countMasterMicroCodeList = 0;
		countMicroCodeFile = 0;
		countSAUpdate = 0;
		countCEC = 0;
		sacmTxnType = 0;
		filesDownloaded = "";

		failPing = 0;
		failSACM = 0;
		failEnroll = 0;
		failEnrollUpdate = 0;
		failPwdChange = 0;
		failPMRCheck = 0;
		failPMR = 0;
		failCUoD = 0;
		failVPD = 0;
		failFSVPD = 0;
		failPM = 0;
		failEED = 0;
		failHealth = 0;
		failMicroCodeList = 0;
		failMasterMicroCodeList = 0;
		failMicroCodeFile = 0;
		failSAUpdate = 0;
		failCEC = 0;

		skipEnrollUpdate = 0;
		skipPwdChange = 0;
		skipPMRCheck = 0;
		skipPMR = 0;
		skipCUoD = 0;
		skipVPD = 0;
		skipFSVPD = 0;
		skipPM = 0;
		skipEED = 0;
		skipMicroCodeList = 0;
		skipSAUpdate = 0;
		skipMicroCodeFile = 0;
		skipMasterMicroCodeList = 0;
		skipHealth = 0;

		failSAUpdateReason = null;
		failEEDReason = null;

		resetBufferSize();
		// setTotalTasks sets the real total right after init in both execute paths.
		tottasks = 0;
		curtasks = 0;
	} // end init

	public void interruptTasks()
	{
		interrupted = true;
	}
	private boolean isCUoD( Entry entry )
	{
		// Requires the entry to be a PMR; any other type throws a ClassCastException.
		return ((PMR)entry).isSpecial();
	}

	public boolean isEnrolled(Entry entry, extraNodeInfo exni)
		throws Exception
	{
		return isEnrolled(entry, exni, false);
    }

    /* Returns true if the system described by entry has an enrollment entry
     * marked as enrolled, enrolling it first if necessary. When gateway is
     * true the gateway system's enrollment is checked instead.
     * Also returns true when no enrollment can be derived from entry.
     *
     * On success enroll_owning_system is set (and, for the gateway,
     * enroll_sending_system); enroll_owning_system is reset to null first.
     *
     * @param entry system data
     * @param exni
     *
     * @return true if the system is enrolled
     **/
	public boolean isEnrolled(Entry entry, extraNodeInfo exni, boolean gateway)
		throws Exception
	{
		Enroll recordEnroll;

		String lpar = "0";
		// The target host is checked unless gateway is true, in which case the gateway host is
		// searched.
		EID eid = hostEid;
		if (gateway)
		{
			eid = hostEidGW;
		}

		if ((exni != null) && (exni.lpar_ != null))
		{
			lpar = exni.lpar_;   // This is the lpar of the hmc
		}

		enroll_owning_system = null;
		recordEnroll = null;
		// The current nodeInfo gives a default record; any recognised entry type below replaces
		// it, so true without enrolling needs both nodeInfo null and an entry of no listed type.
		if( nodeInfo != null){
			recordEnroll = new Enroll(nodeInfo.type, nodeInfo.serialNo, nodeInfo.model, lpar, "HMC");
		}
		if ( entry instanceof NodeInfo )
		{
			NodeInfo nileaf = (NodeInfo) entry;
			recordEnroll = new Enroll(nileaf.type, nileaf.serialNo, nileaf.model, lpar, "HMC");
		}
		else if (entry instanceof Enroll) // base enrollment
		{
			recordEnroll = (Enroll) entry;
		}
		else if (entry instanceof PMR)
		{
			PMR pmr = (PMR) entry;
			Enroll mto;
			// Looks up the machine named in the PMR as an "MOBJ" enrollment; if none is stored the
			// nodeInfo-based default stays.
			mto = new Enroll (pmr.nType, pmr.nSerial, pmr.nModel, "0", "MOBJ");
			mto = EnrollUtils.getEnroll(espace, mto, eid);
			if(mto != null)
			{
				recordEnroll = mto;
			}
		}
		else if(entry instanceof EEDEntry)
		{
			EEDEntry entryE = (EEDEntry)entry;

			// Only the part of the filename after the last "/" is parsed; array elements 1, 2 and
			// 0 fill the type, serial and model slots of the Enroll constructor.
			String entryfn = entryE.filename.substring(entryE.filename.lastIndexOf("/")+1);
			String[] techStr = EEDUtils.parseFileName2MTMS(entryfn);
			Enroll mto;
			mto = new Enroll(techStr[1], techStr[2], techStr[0], "0", "MOBJ");
			mto = EnrollUtils.getEnroll(espace, mto, eid);
			if(mto != null)
			{
				recordEnroll = mto;
			}
		}
		else if (entry instanceof VPDMicrocode ) // ie VPDMC
		{
			VPDMicrocode vpdmc = (VPDMicrocode) entry;
			recordEnroll = new Enroll(vpdmc.machType, vpdmc.machSerial, vpdmc.machModel, "0", "MOBJ");
		}
		else if (entry instanceof PMFile ) // ie HSC PMFile entry
		{
			PMFile pmFile = (PMFile) entry;

			// A PMFile yields an "LPAR" enrollment with its partition id, or "0" when that id is
			// null.
			recordEnroll = new Enroll(pmFile.hsc_mtms.getType(), pmFile.hsc_mtms.getSerial(), pmFile.hsc_mtms.getModel(), (pmFile.lpar.part_id == null ? "0" : pmFile.lpar.part_id), "LPAR");
		}

		if (recordEnroll == null)
		{
			return true;
		}

		Enroll newRecordEnroll = recordEnroll;
		if (gateway)
		{
			// For the gateway the search record carries only the lpar and the "HMC" type, with no
			// machine fields.
			newRecordEnroll = new Enroll(null, null, null, lpar, "HMC");
		}
		Enroll foundEnroll = EnrollUtils.getEnroll(espace, newRecordEnroll, eid);
		boolean enrolled = ((foundEnroll != null) && foundEnroll.isEnrolled());
		// A missing or inactive enrollment triggers enroll(), which runs a nested task; the stored
		// record is used when one exists, else the derived one.
		if(!enrolled)
		{
			if (foundEnroll == null)
			{
				foundEnroll = recordEnroll;
			}
			foundEnroll = enroll(eid, foundEnroll);
			if( foundEnroll == null)
			{
				return false;
			}
		}

		enroll_owning_system = foundEnroll;
		if (gateway)
		{
			enroll_sending_system = foundEnroll;
		}

	  return true;
	}

	public boolean isTasksInterrupted()
	{
		// Yields before every poll so other threads, including one calling interruptTasks, get
		// time during long task loops.
		Thread.yield();
		return interrupted;
	}

	public final EID lookupEID(ESpace espace, Entry[] en, Entry[] ep)
		throws RemoteException
	{
		// Asks for at most one match and returns its id, or null when nothing matches.
		List result = espace.lookup( en, ep, 1);

		return result.isEmpty() ? null : ((EntryList) result.get(0)).getID();
	}

	/**
	 * Deletes the resource entry list and then the queue record; either argument may be null and
	 * is then left alone.
	 */
	public void removeEIDEntry(EntryList resEL, EntryList elEIDEntry, EIDEntry eidEntry)
		throws Exception
	{
		logger.info("EIDEntry.name: " + eidEntry.name + ": just remove");
		if( resEL != null )
		{
			espace.remove(resEL.getID());
		}
		if( elEIDEntry != null )
		{
			espace.remove(elEIDEntry.getID());
		}
	}

	public int resetBufferSize()
	{
		try
		{
			// The current size is the fallback, so a missing property keeps it and an unparsable
			// one is ignored by the catch.
			String bs = System.getProperty("sa.buffersize", String.valueOf(this.buffer_size));
			this.buffer_size = Integer.parseInt(bs);
		}
		catch (Exception x)
		{
			//not able to read buffer size. will use default.
		}
		return buffer_size;
	}
	/**
	 * Mirror of saveDynamicObjects; the gateway fields, the network list and enroll_sending_system
	 * are not part of the snapshot.
	 */
	private void restoreDynamicObjects() {
		this.enroll_owning_system = temp_enroll_owning_system ;
		this.hostEid = temp_hostEid;
		this.hostEList = temp_hostEList;
		this.nodeInfo = temp_nodeInfo;
		this.exNodeInfoEList = temp_exNodeInfoEList;
		this.exNodeInfo  = temp_exNodeInfo;
		this.pmData  = temp_pmData;
		this.cluster  = temp_cluster;
		this.address  = temp_address;
		this.ibm_contact  = temp_ibm_contact;
		this.telephone_number  = temp_telephone_number;
		this.location  = temp_location;
		this.ccontext  = temp_ccontext;
		this.call_controller = temp_call_controller;
		this.connection_manager = temp_connection_manager;
		this.rhdialer  = temp_rhdialer;		
	}
	
	private void saveDynamicObjects() {
		this.temp_enroll_owning_system = enroll_owning_system;
		this.temp_hostEid  = hostEid;
		this.temp_hostEList = hostEList;
		this.temp_exNodeInfoEList = exNodeInfoEList;
		this.temp_nodeInfo = nodeInfo;
		this.temp_exNodeInfo = exNodeInfo;
		this.temp_pmData = pmData;
		this.temp_cluster = cluster;
		this.temp_address = address;
		this.temp_ibm_contact = ibm_contact;
		this.temp_telephone_number = telephone_number;
		this.temp_location = location;
		this.temp_ccontext = ccontext;
		this.temp_call_controller = call_controller;
		this.temp_connection_manager = connection_manager;
		this.temp_rhdialer = rhdialer;
	}

	public void setEnrollOwningSystem(Enroll es)
	{
		enroll_owning_system = es;
	}
	public void setEnrollSendingSystem(Enroll es)
	{
		enroll_sending_system = es;
	}
	public void setHostEid(EID entryID)
	{
		this.hostEid = entryID;
	}
	public void setNodeInfo(NodeInfo ni)
	{
		this.nodeInfo = ni;
	}
	/**
	 * Sets the starting total to the queue size, or 0 when the queue was not loaded.
	 */
	private void setTotalTasks()
	{
		tottasks = 0;
		try
		{
			if (listEIDEntries != null)
			{
				tottasks = listEIDEntries.size();
			}
		}
		catch (Exception x)
		{
			//do nothing
		}
		logger.fine("Total tasks: " + tottasks);
	}

	/**
	 * With a running task and an exception the message is "Task: name: detail"; with only an
	 * exception it is "Tasks stopped: detail"; with only a task it ends in the interrupted text;
	 * with neither, nothing is sent.
	 */
	public void stopTasks(Exception e)
	{
		String msg = null;
		if(globalCurrentCatcherTask != null)
		{
			msg = Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Task_64") + ": " + globalCurrentCatcherTask.getTaskName();
		}
		//if e isn't null, display the message received
		if(e != null)
		{
			if(msg == null)
			{
				msg = Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Tasks_Stopped_66");
			}
			msg += ": " + e.getMessage();
		}
		else
		{
			//Display the interrupted message
			if(msg != null)
			{
				msg += ": " + Messages_CALLLOG.getKey4ESpace("CatcherTaskManager.Interrupted_7");
			}
		}
		if(msg != null)
		{
			msgListener.newMessage(msg);
		}
	}

	private void updateManualMicroCodeEntry()
	{
		if ( micoCodeListNames.size() > 0)
		{
			try
			{
				// The names are copied as strings, since the entry's ffilename field takes a
				// String array.
				String[] tmpArr = new String[micoCodeListNames.size()];

				int i = 0;
				for(i=0; i<micoCodeListNames.size(); i++)
				{
					tmpArr[i] = micoCodeListNames.get(i).toString();
				}

				List listET = espace.lookup( new Entry[] { new ManualMicroCodeEntry() } );
				// The first ManualMicroCodeEntry found gets the count, the names and the go flag
				// set in its entry list; when none exists a new entry with the same values is
				// added.
				if (listET.size() > 0)
				{
					logger.fine("CatcherTaskManager: update ManualMicroCodeEntry...");
					EntryList elET = (EntryList) listET.get(0);
					int idx = elET.indexOf( new ManualMicroCodeEntry() );
					ManualMicroCodeEntry m = (ManualMicroCodeEntry)elET.get(idx);
					m.filecount = new Integer(micoCodeListNames.size());
					m.ffilename = tmpArr;
					m.fgo = Boolean.TRUE;
					elET.set(idx, m );
				}
				else
				{
					logger.fine("CatcherTaskManager: add ManualMicroCodeEntry...");
					espace.add(new Entry[] {new ManualMicroCodeEntry(new Integer(micoCodeListNames.size()), tmpArr, Boolean.TRUE, null, null, null)});
				}
			}
			catch(Exception e)
			{
				// Errors are printed and not rethrown, so a failure here never hides the summary
				// message already sent.
				e.printStackTrace();
			}
		}
	}
}
