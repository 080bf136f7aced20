/*
 * Bean that exposes a linked PMData entry's fields, each with a JxInfo, and drives scheduled
 * performance data collection for one node. When added to the ODS it registers pm_ on the PM
 * signal entry under the node's parent context and makes sure that entry carries an Expiration at
 * the next PM time. On notification, startPM runs only if pmEnabled is set. startPM captures a
 * machine listing, lists each machine's LPAR records and runs runact commands per record through
 * startRunAct, which uploads produced files and records them as PMFile entries. The transient
 * fields set at the start of startPM are read by startRunAct and existPMFile, so those two only
 * work inside a startPM pass.
 */
package com.ibm.sa.perfmgr;

import com.ibm.ecf.agent.AgentsUtil;
import com.ibm.ecf.agent.UploadFileAgent;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.css.health.GatewayTime;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSCache;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.CommandsManager;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.vpd_microcode.HSC_List;
import com.ibm.sa.vpd_microcode.HSC_MTMS;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PMDataBean extends AbstractODSBean implements EntryBean {
	// folder name where all PM files stored
	public static final String folderName 							= "PMData";
	// pm host directory
	public static final String DIRNAME_PM 							= "pm";

	// pm timer signal posted in the ESpace
	public static final Entry PM 									= new ECFServiceSignal(ECFService.ODS, ECFServiceCmd.PM, null);
	
	// RUNACT_FILETYPE_* constants are used as label on Table Cell, don't change it!!!
	public static final String RUNACT_FILETYPE_DUSTAT 				= "dustat.send";
	public static final String RUNACT_FILETYPE_ENVSTAT 				= "envstat.send";
	public static final String RUNACT_FILETYPE_IOSTAT 				= "iostat.send";
	public static final String RUNACT_FILETYPE_NETSTAT 				= "netstat.send";
	public static final String RUNACT_FILETYPE_STATS 				= "stats.send";
	// RUNACT_FILETYPE_* constants are used as label on Table Cell, don't change it!!!
	public static final String RUNACT_FILETYPE_PMLINUX 				= "pmLinux";

	/**
	 * Each ARG value is passed after -f in the runact command. It pairs with the FILETYPE constant
	 * of the same suffix, which labels the resulting PMFile.
	 */
	public static final String RUNACT_FILETYPE_ARG_DUSTAT 			= "d";
	public static final String RUNACT_FILETYPE_ARG_ENVSTAT 			= "e";
	public static final String RUNACT_FILETYPE_ARG_IOSTAT 			= "i";
	public static final String RUNACT_FILETYPE_ARG_NETSTAT 			= "n";
	public static final String RUNACT_FILETYPE_ARG_STATS 			= "s";
	
	/**
	 * Used instead of the five AIX arguments for any partition whose os is set and is not AIX.
	 */
	public static final String RUNACT_FILETYPE_ARG_PMLINUX 			= "a";

	// JxInfo for each field of PMData
	private static final JxInfo PMENABLED_INFO = new JxInfo(1);
	private static final JxInfo PMTIME_INFO = new JxInfo(2,
																	true);
	private static final JxInfo IEENABLED_INFO = new JxInfo(3);
	private static final JxInfo PMINFO_INFO = new JxInfo(4);

	/**
	 * Set by startPM on each pass and read by startRunAct and existPMFile. These are null until
	 * the first startPM.
	 */
	private transient ParentContext pc_pmfolder;
	private transient EID changedEID;
	private transient PMData assoc_;
	private transient NodeInfo ni;
	
	static {
		PMTIME_INFO.setField(4);
		PMINFO_INFO.setField(6);
	}
	
	/**
	 * Links a fresh PMData whose fields are all null until a real entry is linked through
	 * makeLink.
	 */
	public PMDataBean() {
		super();
		makeLink(new PMData());
	}
	
	/**
	 * The finally block reschedules with refreshTime true whether collection ran, was disabled or
	 * threw. updatePMTimer itself does nothing while pmEnabled is false.
	 */
	private transient RemoteEventListener pm_ = new RemoteEventListener() {
		public void notify(RemoteEvent ev) {
			try {
				if (assoc_.pmEnabled.booleanValue()) {
					System.out.println("PM NOTIFICATION...");
					startPM();
				} else {
					System.out.println("PM NOTIFICATION: skipping because it is not enabled...");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				updatePMTimer(true);
			}
		}
	};

	public ECFIcon _getDisplayIcon(boolean selected) {
		return getECFIcon("pf", selected);
	}

	public String _getDisplayName() {
		return "Performance Management";
	}

	/**
	 * Uses the same PM signal and parent context pair that getPMTimer looks up and updatePMTimer
	 * adds, so the listener follows this node's timer entry.
	 */
	private void addPMListener() throws RemoteException {
		ESpace espace = context_.getESpace();
		espace.notify(new Entry[] {
			PM, new ParentContext(niEID)
		}, ESpace.TRANSITION_MATCH_NOMATCH, new RemoteEventListenerTieImpl(pm_), null, -1L);
	}

	/**
	 * The isListening flag keeps the listener from being registered twice if the bean is added
	 * again. Passing false keeps any Expiration already on the timer and only adds one when none
	 * exists.
	 */
	public void addedToODS(ODSContext context) {
		super.addedToODS(context);
		if (!isListening()) {
			System.out.println("PMDataBean - addedToODS...");
			setListening(true);
			try {
				addPMListener();
				updatePMTimer(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reschedules only when the hour of day or minute changed, or when pmEnabled toggled. A pmTime
	 * moved by whole days alone does not reschedule: 02:30 to 03:30 does, but day 1 02:30 to day 2
	 * 02:30 does not. Any exception, such as from a null pmTime or a non-PMData entry, is printed
	 * and the timer is left alone.
	 */
	public void afterRestarting(Entry oldEntry, Entry newEntry) {
		try {
			PMData old_PMData = (PMData) oldEntry;
			PMData new_PMData = (PMData) newEntry;
			boolean doUpdateTimer = false;
			Calendar old_c = Calendar.getInstance(), new_c = Calendar.getInstance();
			old_c.setTime(old_PMData.pmTime);
			new_c.setTime(new_PMData.pmTime);
			if (old_c.get(Calendar.HOUR_OF_DAY) != new_c.get(Calendar.HOUR_OF_DAY) || old_c.get(Calendar.MINUTE) != new_c.get(Calendar.MINUTE))
				doUpdateTimer = true;
			if (!doUpdateTimer && !old_PMData.pmEnabled.equals(new_PMData.pmEnabled))
				doUpdateTimer = true;
			
			if (doUpdateTimer == true) {
				updatePMTimer(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean can_delete() {
		return false;
	}

	/**
	 * Looks up entries matching the given PMFile template within pc_pmfolder and returns the ID of
	 * the first match. Returns null when the lookup yields null or nothing.
	 */
	private EID existPMFile(ESpace espace, PMFile pmFile) throws RemoteException {
		// check if pmFile already exists
		List list = espace.lookup(new Entry[] {
			pmFile, pc_pmfolder
		});
		if (list != null && list.size() != 0) {
			EntryList el = (EntryList) list.get(0);
			return el.getID();
		}

		return null;
	}

	/**
	 * Records an internal error against niEID only when ieEnabled is true; otherwise the failure
	 * is dropped here.
	 */
	private void generateInternalError(String originDisplayName, String title, String description) {
		if (assoc_.ieEnabled.booleanValue()) {
			ODSUtil.addInternalErr(context_.getESpace(), niEID, originDisplayName, title, title, "1", description);
		}
	}
	
	public Boolean getIeEnabled() {
		return assoc_.ieEnabled;
	}
	
	public JxInfo getIeEnabled_info() {
		return IEENABLED_INFO;
	}
	
	/**
	 * Returns the first entry matching the PM signal under this node's parent context, or null
	 * when there is none.
	 */
	private EntryList getPMTimer() throws RemoteException {
		EntryList el = null;
		ESpace espace = context_.getESpace();
		List list = espace.lookup(new Entry[] {
			PM, new ParentContext(niEID)
		});
		if (!list.isEmpty())
			el = (EntryList) list.get(0);
		return el;
	}
	
	public Boolean getPmEnabled() {
		return assoc_.pmEnabled;
	}
	
	public JxInfo getPmEnabled_info() {
		return PMENABLED_INFO;
	}
	
	public String getPmInfo() {
		return assoc_.pmInfo;
	}
	
	public JxInfo getPmInfo_info() {
		return PMINFO_INFO;
	}
	
	public Date getPmTime() {
		return assoc_.pmTime;
	}
	
	public JxInfo getPmTime_info() {
		return PMTIME_INFO;
	}
	
	/**
	 * Keeps the entry as PMData before delegating, so every getter and setter here reads and
	 * writes that same object. A non-PMData entry makes the cast throw.
	 */
	public void makeLink(Entry assoc) {
		assoc_ = (PMData) assoc;
		super.makeLink(assoc);
	}

	public void setIeEnabled(Boolean ieEnabled) {
		assoc_.ieEnabled = ieEnabled;
	}
	
	public void setPmEnabled(Boolean pmEnabled) {
		assoc_.pmEnabled = pmEnabled;
	}

	public void setPmTime(Date pmTime) {
		assoc_.pmTime = pmTime;
	}
	
	public void startPM() {
		// Sums the files that each startRunAct call recorded. The total decides whether
		// notify4Send runs at the end.
		int countOfPMFiles = 0;
		ESpace espace = context_.getESpace();
		try {
			// These steps fill the transient fields that startRunAct relies on.
			// refreshEnrollObjects here is matched by disposeEnrollObjects in the finally block.
			changedEID = ODSUtil.getEIDChanged(espace);
			
			ni = ODSCache.getNodeinfo();
			ODSCache.refreshEnrollObjects();
			EID pmFolderEID = PMUtil.getPMFolder(espace, niEID).getID();
			pc_pmfolder = new ParentContext(pmFolderEID);
			
			// The captured machine listing is parsed into one HSC_MTMS per machine. Each machine
			// then gets its own LPAR listing, built from the same -t/-m/-s arguments used later
			// for runact.
			String cmd_lshsc = CaptureBean.captureOutput(CommandsManager.getCommand(CommandsManager.CMDKEY_PM_LSHSC));
			HSC_List hscList = new HSC_List(cmd_lshsc);
			List mtmsList = hscList.getMTMSList();
			for (int i = 0; i < mtmsList.size(); ++i) {
				HSC_MTMS mtms = (HSC_MTMS) mtmsList.get(i);
				String cmd_raw_lpar = CommandsManager.getCommand(CommandsManager.CMDKEY_PM_LPAR);
				// machine type/model/serial arguments shared by the lpar and runact commands
				String lpar_args = " -t " + mtms.getType() + " -m " + mtms.getModel() + " -s " + mtms.getSerial();
				String cmd_lparStr = CaptureBean.captureOutput(cmd_raw_lpar + lpar_args);
				// Blank records and records without a colon are dropped by LPAR_List. Records
				// whose status is below the skip threshold are passed over just below.
				LPAR_List lparList = new LPAR_List(cmd_lparStr);
				List lpars = lparList.getLPARList();
				
				// for each LPAR, execute all run act commands
				for (int k = 0; k < lpars.size(); k++) {
					LPAR lpar = (LPAR) lpars.get(k);
					if (lpar.skip())
						continue;
					// execution runaction
					String cmd_raw_runact = CommandsManager.getCommand(CommandsManager.CMDKEY_PM_RUNACT);
					// A missing or AIX os (trimmed, any case) gets five runact calls, one per
					// FILETYPE_ARG. Any other os gets a single pmLinux call. For part_id 5, the
					// dustat call is the runact command, then lpar_args, then " -i 5 -f d".
					if ((lpar.part_os == null) || (lpar.part_os!=null && lpar.part_os.trim().equalsIgnoreCase("AIX"))) {
						String cmd_runact_dustat = cmd_raw_runact + lpar_args 
													+ " -i " + lpar.part_id + " -f " + RUNACT_FILETYPE_ARG_DUSTAT;
						countOfPMFiles += startRunAct(pmFolderEID, cmd_runact_dustat, RUNACT_FILETYPE_DUSTAT, mtms, lpar);
						
						String cmd_runact_envstat = cmd_raw_runact + lpar_args 
													+ " -i " + lpar.part_id + " -f " + RUNACT_FILETYPE_ARG_ENVSTAT;
						countOfPMFiles += startRunAct(pmFolderEID, cmd_runact_envstat, RUNACT_FILETYPE_ENVSTAT, mtms, lpar);
			
						String cmd_runact_iostat = cmd_raw_runact + lpar_args 
													+ " -i " + lpar.part_id + " -f " + RUNACT_FILETYPE_ARG_IOSTAT;
						countOfPMFiles += startRunAct(pmFolderEID, cmd_runact_iostat, RUNACT_FILETYPE_IOSTAT, mtms, lpar);
			
						String cmd_runact_netstat = cmd_raw_runact + lpar_args 
													+ " -i " + lpar.part_id + " -f " + RUNACT_FILETYPE_ARG_NETSTAT;
						countOfPMFiles += startRunAct(pmFolderEID, cmd_runact_netstat, RUNACT_FILETYPE_NETSTAT, mtms, lpar);

						String cmd_runact_stats = cmd_raw_runact + lpar_args 
													+ " -i " + lpar.part_id + " -f " + RUNACT_FILETYPE_ARG_STATS;
						countOfPMFiles += startRunAct(pmFolderEID, cmd_runact_stats, RUNACT_FILETYPE_STATS, mtms, lpar);
					} else { /* Linux partition */
						String cmd_runact_pmlinux = cmd_raw_runact + lpar_args 
													+ " -i " + lpar.part_id + " -f " + RUNACT_FILETYPE_ARG_PMLINUX;
						countOfPMFiles += startRunAct(pmFolderEID, cmd_runact_pmlinux, RUNACT_FILETYPE_PMLINUX, mtms, lpar);
					}
				}
			}
		} catch (IOException e) {
			// An IOException is only recorded as an internal error, while other exceptions are
			// also printed. The node name is used when ni was loaded, otherwise "PM".
			generateInternalError(ni != null ? ni.name : "PM", "PM FAILED", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			generateInternalError(ni != null ? ni.name : "PM", "PM FAILED", e.getMessage());
		} finally {
			// notify4Send runs only when at least one file was recorded. disposeEnrollObjects runs
			// after every pass, even a failed one.
			try {
				if (countOfPMFiles > 0) {
					PMUtil.notify4Send(espace, niEID);
				}
				ODSCache.disposeEnrollObjects();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs one runact command and returns 1 when a file was uploaded and recorded, else 0.
	 * runCommand's result holds stdout, stderr and the exit code as an Integer, in that order. The
	 * codes, file name and existence flag read below come from a RUNACT built from stdout. sb
	 * collects a report that becomes the error description.
	 */
	private int startRunAct(EID pmFolderEID, String cmd, String fileType, HSC_MTMS mtms, LPAR lpar) throws Exception {
		Date runTime = new Date();
		int countOfPMFiles = 0;
		StringBuffer sb = new StringBuffer();
		
		sb.append("Class Action: " + "runact" + "\n");
		sb.append("--------------------------------------------------" + "\n");
		
		ESpace espace = context_.getESpace();
		Object rc_stdio_stderr[] = CaptureBean.runCommand(cmd);
		String stdio = rc_stdio_stderr[0].toString().trim();
		String stderr = rc_stdio_stderr[1].toString().trim();
		Integer rc = (Integer) rc_stdio_stderr[2];
		RUNACT runact = new RUNACT(stdio);
		PMFile pmFile = new PMFile(runTime, runact.filename, fileType, mtms, lpar, runact);
		
		// With exit code 0, the detail block is added when rc plus cmcrc is positive or no file
		// exists. For example, rc 0 with cmcrc 127 adds the block, yet the 127 case below raises
		// no error.
		if (rc.intValue() == 0) {
			if (runact.rc.intValue() + runact.cmcrc.intValue() > 0 || !runact.fileExists) {
				sb.append("Function    : PM Data Collection" + "\n");
				sb.append("Type" + "        " + ": " + fileType + "\n");
				sb.append("MTMS" + "        " + ": " + mtms.toStringForTableCell() + "\n");
				sb.append("LPAR" + "        " + ": " + lpar.toString() + "\n");
				sb.append("--------------------------------------------------" + "\n");
				sb.append("rc" + "          " + ": " + runact.rc + "\n");
				sb.append("cmcrc" + "       " + ": " + runact.cmcrc + "\n");
				sb.append("str1" + "        " + ": " + runact.filename + "\n");
				sb.append("str2" + "        " + ": " + runact.str2 + "\n");
			}
				
			// Outcome by codes. cmcrc 0, rc 0 and a file present leads to upload and recording.
			// cmcrc 0, rc 0 and no file reports File Not Found. cmcrc 0 with a non-zero rc reports
			// PM CMD FAILED. cmcrc 127 is passed over silently, and any other cmcrc reports PM RMC
			// FAILED.
			if (runact.cmcrc.intValue() == 0) {
				if (runact.rc.intValue() == 0) {
					if (runact.fileExists) {
						AgentsUtil.uploadBinFile2Gateway(espace, ni.name, DIRNAME_PM, runact.filename, true, true);

						// The recorded name is the one built from the node name, the pm directory
						// and the run's file name with .gz appended, not the raw file name.
						String pmFilename = UploadFileAgent.getFileName(ni.name, DIRNAME_PM, runact.filename + ".gz");
						
						// A template with only name and type set finds an entry already recorded
						// for this file. A repeated run therefore reuses that ID instead of adding
						// a second PMFile.
						EID pmFileEID = existPMFile(espace, new PMFile(null, pmFilename, fileType, null, null, null));
						if (pmFileEID == null) {
							pmFileEID = espace.add(new Entry[] {
								new PMFile(runTime, pmFilename, fileType, mtms, lpar, runact), pc_pmfolder
							});
						}

						// The change record is made whether the entry was new or reused. Its text
						// joins node, machine, LPAR record, type and file name with colons.
						PMUtil.add2Changed(espace, changedEID, pmFileEID, "PM:" + ni.name + ":" + mtms.toStringForTableCell() + ":" + lpar.toString() + ":" + fileType + ":" + pmFilename);
						
						countOfPMFiles++;
						
						// Runs after each recorded file, using the machine and LPAR identifiers.
						PMUtil.checkEnrollID(mtms.type, mtms.serial, mtms.model, lpar.part_id, lpar.part_hostname, lpar.part_os, lpar.part_level);
					} else {
						sb.append("--------------------------------------------------" + "\n");
						sb.append("error" + "       " + ": " + "File Not Found" + "\n");
						generateInternalError(pmFile.toStringShort(), "PM CMD FAILED", sb.toString());
					}
				} else {
					generateInternalError(pmFile.toStringShort(), "PM CMD FAILED", sb.toString());
				}
			} else if (runact.cmcrc.intValue() != 127) {
				// other error related to RMC activation
				generateInternalError(pmFile.lpar.toString(), "PM RMC FAILED", sb.toString());
			}
		} else {
			// A non-zero exit code means the runact command itself failed. Its code and stderr go
			// into the report, which is titled with the node name rather than the file.
			sb.append("result code" + " : " + rc + "\n");
			sb.append("error" + "       " + ": " + stderr + "\n");
			generateInternalError(ni.name, "PM RUNACT FAILED", sb.toString());
		}
		return countOfPMFiles;
	}
	
	/**
	 * Does nothing while pmEnabled is false. Creates the timer entry if missing, then looks it up
	 * again to get its entry list. An Expiration is added when the list has none, and is replaced
	 * only when refreshTime is true. Both paths use the gateway's time, obtained by executing
	 * GatewayTime in the ESpace, as the reference for getNextPMTime, which also updates
	 * assoc_.pmTime.
	 */
	private void updatePMTimer(boolean refreshTime) {
		if (assoc_.pmEnabled.booleanValue()) {
			try {
				EntryList el = getPMTimer();
				if (el == null) {
					context_.getESpace().add(new Entry[] {
						PM, new ParentContext(niEID)
					});
					el = getPMTimer();
				}
				if (el != null) {
					GatewayTime gtime = new GatewayTime();
					int idx = el.indexOf(new Expiration());
					if (idx == -1) {
						Date date = new Date(((Long) context_.getESpace().execute(gtime)).longValue());
						el.add(new Expiration(assoc_.getNextPMTime(date)));
					} else if (refreshTime) {
						Date date = new Date(((Long) context_.getESpace().execute(gtime)).longValue());
						el.set(idx, new Expiration(assoc_.getNextPMTime(date)));
					}
				}
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
	}
}
