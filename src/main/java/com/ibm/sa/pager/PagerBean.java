/*
 * Models a pager device entry whose properties live in a linked Pager record, and sends pages by
 * running an external executable. On being added to the ODS it registers two ESpace listeners: one
 * reacts to PMR incidents whose status has its enabled flag set, the other to pager TEST service
 * signals. Both hand off to the abstract sendPage and sendTestPage, which subclasses implement,
 * normally by calling sendPageImpl. sendPageImpl builds a command line from the modem, port, baud,
 * dial and retry settings, runs it through the class-wide serialized execute, and stores any
 * InternalErr under a parent context.
 */
package com.ibm.sa.pager;

import com.ibm.ecf.entry.Context;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.Incident;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.SimpleEnumEntry;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.entry.TTYPortEnum;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;

public abstract class PagerBean extends AbstractODSBean implements EntryBean {
	/**
	 * Keys passed to getEnumTable and getReferenceTable to fill the choice tables of the matching
	 * _info descriptors; only BAUDRATES is public.
	 */
	private static final String MODEMS = "Modems";
	private static final String TTYPORTS = "TTYPorts";
	private static final String DIALTYPES = "DialTypes";
	public static final String BAUDRATES = "BaudRates";

	private static final String PAGEREXE = "/usr/svcagent/sbin/sapager";
	private static final String BAUDEXE = "/usr/svcagent/sbin/baud";

	/**
	 * Used only by the Exec watchdog, which sleeps DELAY / 288: 86,400,000 / 288 = 300,000 ms, so
	 * a run is killed after 5 minutes.
	 */
	private static final long DELAY = 1000 * 60 * 60 * 24;	// 1 day in msecs

	private static final JxInfo MODEM_INFO = new JxInfo(1, true);
	private static final JxInfo RESETSTRING_INFO = new JxInfo(2);
	private static final JxInfo INITSTRING_INFO = new JxInfo(3);
	private static final JxInfo MAXATTEMPTS_INFO = new JxInfo(4, true);
	private static final JxInfo CURRENTATTEMPT_INFO = new JxInfo(5);
	private static final JxInfo RETRYTIMERINSECONDS_INFO = new JxInfo(6, true);
	private static final JxInfo TTYPORT_INFO = new JxInfo(7, true);
	private static final JxInfo DIALTYPE_INFO = new JxInfo(9, true);
	private static final JxInfo PHONENUMBER_INFO = new JxInfo(10, true);
	private static final JxInfo BAUDRATE_INFO = new JxInfo(8, true);
	private static final JxInfo FINDBAUD_INFO = new JxInfo(11);

	static {
		// Lists the reset and init string descriptors for refresh with the modem property,
		// matching setModem, which overwrites both strings from the chosen modem.
		MODEM_INFO.setRefresh(new JxInfo[] { RESETSTRING_INFO, INITSTRING_INFO});
	}
	
	/**
	 * Backing record for every property accessor; set by makeLink, so each constructor links a
	 * Pager before any getter or setter can run.
	 */
	private transient Pager assoc_;

	public PagerBean() {
		this.makeLink(new Pager());
	}
	
	public PagerBean(Pager pager) {
		this.makeLink(pager);
	}

	// Getters and Setters
	public JxInfo getTTYPort_info() {
		// The shared static descriptor is given a fresh table on each call, so every instance sees
		// the table from its own lookup.
		TTYPORT_INFO.setTable(getEnumTable(TTYPORTS));
		return TTYPORT_INFO;
	}

	public TTYPortEnum getTTYPort() { return assoc_.ttyPort; }
	public void setTTYPort(TTYPortEnum ttyPort) { assoc_.ttyPort = ttyPort; }

	public JxInfo getDialType_info() {
		DIALTYPE_INFO.setTable(getEnumTable(DIALTYPES));
		return DIALTYPE_INFO;
	}

	public JxInfo getBaudRate_info() {
		BAUDRATE_INFO.setTable(getEnumTable(BAUDRATES));
		return BAUDRATE_INFO;
	}

	public BaudRateEnum getBaudRate() {
	    // A null baud rate reads as B56000, so sendPageImpl always has a value to look up.
	    return (assoc_.baudRate != null)?
			assoc_.baudRate :
			BaudRateEnum.B56000;
	}
	public void setBaudRate(BaudRateEnum baudRate) { assoc_.baudRate = baudRate; }

	private Boolean getFindBaud() { return (assoc_.findBaud); }
	private void setFindBaud(Boolean findBaud) { assoc_.findBaud = findBaud; }

	public JxInfo getFindBaud_info() { return FINDBAUD_INFO; }

	public DialTypeEnum getDialType() { return assoc_.dialType; }
	public void setDialType(DialTypeEnum dialType) { assoc_.dialType = dialType; }

	public JxInfo getPhoneNumber_info() { return PHONENUMBER_INFO; }

	public String getPhoneNumber() { return assoc_.phoneNumber; }
	public void setPhoneNumber(String phoneNumber) { assoc_.phoneNumber = phoneNumber; }

	public JxInfo getModem_info() {
		MODEM_INFO.setTable(getReferenceTable(MODEMS));
		return MODEM_INFO;
	}

	public Modem getModem() { return assoc_.modem; }
	/**
	 * The modem must not be null, since its reset and init strings are copied at once, replacing
	 * any strings set earlier by hand.
	 */
	public void setModem(Modem modem) {
		assoc_.modem = modem;
		setResetString(modem.resetString);
		setInitString(modem.initString);
	}

	public JxInfo getResetString_info() { return RESETSTRING_INFO; }

	public String getResetString() { return assoc_.resetString; }
	public void setResetString(String resetString) { assoc_.resetString = resetString; }

	public JxInfo getInitString_info() { return INITSTRING_INFO; }

	public String getInitString() { return assoc_.initString; }
	public void setInitString(String initString) { assoc_.initString = initString; }

	public JxInfo getMaxAttempts_info() { return MAXATTEMPTS_INFO; }

	/**
	 * Unset fields read as defaults: 5 attempts here, 0 for the current attempt and 180 seconds
	 * for the retry timer, so sendPageImpl can unbox them without null checks.
	 */
	public Integer getMaxAttempts() { return (assoc_.maxAttempts == null)? 5 : assoc_.maxAttempts; }
	public void setMaxAttempts(Integer maxAttempts) { assoc_.maxAttempts = maxAttempts; }

	public JxInfo getCurrentAttempt_info() { return CURRENTATTEMPT_INFO; }

	public Integer getCurrentAttempt() { return (assoc_.currentAttempt == null)? 0 : assoc_.currentAttempt; }
	public void setCurrentAttempt(Integer currentAttempt) { 
		Integer old = assoc_.currentAttempt;
		assoc_.currentAttempt = currentAttempt; 
		// Fires a change event with the old and new raw values, so a change from null to 0 still
		// fires even though both read as 0 through the getter.
		firePropertyChange("currentAttempt", old, assoc_.currentAttempt);
	}

	public JxInfo getRetryTimerInSeconds_info() { return RETRYTIMERINSECONDS_INFO; }

	public Long getRetryTimerInSeconds() { return (assoc_.retryTimerInSeconds == null)? 180 :  assoc_.retryTimerInSeconds; }
	public void setRetryTimerInSeconds(Long retryTimerInSeconds) { assoc_.retryTimerInSeconds = retryTimerInSeconds; }

	public Boolean getPendingEnabled() { return assoc_.pendingEnabled; }
	public void setPendingEnabled(Boolean pendingEnabled) { assoc_.pendingEnabled = pendingEnabled; }

	public Boolean getHeldEnabled() { return assoc_.heldEnabled; }
	public void setHeldEnabled(Boolean heldEnabled) { assoc_.heldEnabled = heldEnabled; }

	public Boolean getOpenedEnabled() { return assoc_.openedEnabled; }
	public void setOpenedEnabled(Boolean openedEnabled) { assoc_.openedEnabled = openedEnabled; }

	public Boolean getClosedEnabled() { return assoc_.closedEnabled; }
	public void setClosedEnabled(Boolean closedEnabled) { assoc_.closedEnabled = closedEnabled; }

	public Boolean getFailedEnabled() { return assoc_.failedEnabled; }
	public void setFailedEnabled(Boolean failedEnabled) { assoc_.failedEnabled = failedEnabled; }

	public Boolean getTestPagesEnabled() { return assoc_.testPagesEnabled; }
	public void setTestPagesEnabled(Boolean testPagesEnabled) { assoc_.testPagesEnabled = testPagesEnabled; }

	//
	// Control methods
	//
	public void addedToODS(ODSContext context) {
		super.addedToODS(context);

		// The listening flag keeps the two listeners from being registered again if the bean is
		// added to an ODS more than once.
		if(!isListening()) {
			System.out.println("PagerBean - addedToODS...");
			// start listening...
			addListeners();
			setListening(true);
		}
	}

	public void removedFromODS() {
		super.removedFromODS();
	}

	//
	// Description methods
	// 
	public void makeLink(Entry entry) {
		// assoc_ is set before the superclass link, so the accessors work as soon as the
		// superclass has the entry.
		assoc_ = (Pager)entry;
		super.makeLink(entry);
	}

	protected void addListeners() { 
		addIncidentListener();
		addTestPageListener();
	}

	private void addIncidentListener() {
		try {
			// Matches entries pairing an Incident with a ParentContext; the lease of -1 keeps the
			// registration for the life of the bean.
			context_.getESpace().notify(
				new Entry[] { new Incident() },
				new Entry[] { new Incident(), new ParentContext() },
				6,
				new RemoteEventListenerTieImpl(
					new RemoteEventListener() {
				    	public void notify(RemoteEvent rev) {
					    // no longer attached to an ODS context
						if(context_ == null) {
							return;
						}

						System.err.println("PagerBean: " + rev);
						try {
							// The event carries only an ID, so the whole entry list is fetched and
							// the Incident and ParentContext are picked out by matching empty
							// templates with indexOf.
							EntryList found = context_.getESpace().lookup(((ESpaceEvent)rev).getEID());
							Incident incident = (Incident)found.get(found.indexOf(new Incident()));
							if(incident instanceof PMR) {
								PMR pmr = (PMR)incident;
								Context context = (Context)found.get(found.indexOf(new ParentContext()));
								// The node info is found by walking up from the incident's parent,
								// and goes to sendPage along with the parent ID.
								NodeInfo nodeInfo = (NodeInfo)ODSUtil.ancestorLookup(context_.getESpace(), context.parentID, new NodeInfo());
								// The first status that matches decides; a page is sent only when
								// that status's flag is Boolean.TRUE, so a null flag counts as
								// disabled. Non-PMR incidents are ignored.
								if((pmr.status.equals(PMRStatusEnum.PENDING) && Boolean.TRUE.equals(getPendingEnabled()))) {
									sendPage(context.parentID, pmr, nodeInfo);
								} else if((pmr.status.equals(PMRStatusEnum.HELD) && Boolean.TRUE.equals(getHeldEnabled()))) {
									sendPage(context.parentID, pmr, nodeInfo);
								} else if((pmr.status.equals(PMRStatusEnum.OPENED) && Boolean.TRUE.equals(getOpenedEnabled()))) {
									sendPage(context.parentID, pmr, nodeInfo);
								} else if((pmr.status.equals(PMRStatusEnum.CLOSED) && Boolean.TRUE.equals(getClosedEnabled()))) {
									sendPage(context.parentID, pmr, nodeInfo);
								} else if(pmr.status.equals(PMRStatusEnum.FAILED) && Boolean.TRUE.equals(getFailedEnabled())) {
									sendPage(context.parentID, pmr, nodeInfo);
								}
							} 
						} catch(Exception e) {
							// Errors are only logged, so one bad event does not stop later
							// notifications.
							System.err.println("PagerBean: " + e);
							e.printStackTrace();
						}
					}
				}),
				null,    	// no filter
				-1);		// lease for life of bean
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	private void addTestPageListener() {
		try {
			// TRANSITION_NOMATCH_MATCH fires when a matching pager TEST signal appears; removing
			// it in the handler lets a later signal match again.
			context_.getESpace().notify(
				new Entry[] { new ECFServiceSignal(ECFService.PAGER, ECFServiceCmd.TEST, null) },
				ESpace.TRANSITION_NOMATCH_MATCH,
				new RemoteEventListenerTieImpl(
					new RemoteEventListener() {
				    	public void notify(RemoteEvent rev) {
					    // no longer attached to an ODS context
						if(context_ == null) {
							return;
						}
						
						try {
							// Remove the service signal
							context_.getESpace().remove(((ESpaceEvent)rev).getEID());
							((ESpaceEvent)rev).getEntryList();
							if(Boolean.TRUE.equals(getTestPagesEnabled())) {
								// send a test page
								sendTestPage();
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}),
				null,    	// no filter
				-1);		// lease for life of bean
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	//
	// EntryBean methods
	// 
	public String _getDisplayName() { return this.getPhoneNumber(); }

	public ECFIcon _getDisplayIcon(boolean expanded) {
		return getECFIcon("pager", expanded);
	}

	public boolean can_delete() { return true; }
	
	/**
	 * Subclasses decide the page text for each PMR and for a test page, and are expected to pass
	 * it to sendPageImpl as args.
	 */
	protected abstract void sendPage(EID parent, PMR pmr, NodeInfo nodeInfo) throws Exception;
	protected abstract void sendTestPage() throws Exception;

	protected void sendPageImpl(EID parent, String args) {
		try {
			ESpace eSpace = context_.getESpace();
			SimpleEnumEntry ttyPort = (SimpleEnumEntry)EnumTable.lookup(eSpace, getTTYPort());
			SimpleEnumEntry baudRate = (SimpleEnumEntry)EnumTable.lookup(eSpace, getBaudRate());
			// An empty or null reset or init string becomes the literal "none", so each flag is
			// always followed by a value.
			String resetArg 	= (getResetString() == null || 
											   getResetString().equals(""))? "none" : getResetString();
			String initArg = (getInitString() == null || 
										   	   getInitString().equals(""))? "none" : getInitString();
			// PULSE dials with P and every other value, including null, with T: a tone number of
			// 123 gives "ATDT123".
			String dialString  = "ATD" + (DialTypeEnum.PULSE.equals(getDialType()) ? 'P' : 'T') +
							 	  (getPhoneNumber());
			int maxTries = getMaxAttempts().intValue();
			long retryTimer = getRetryTimerInSeconds().longValue();

			InternalErr error = PagerBean.execute(PAGEREXE, 
				new String[] {
					"-X",
					"-p", ttyPort.name, 
					"-d", dialString,
					"-I", initArg,
					"-R", resetArg,
					"-A", Integer.toString(maxTries),
					"-T", Long.toString(retryTimer),
					"-B", baudRate.name
				}, args);

			// Record the failure under the parent, defaulting to the network
			if(parent == null) {
				// With no parent, the error goes under the first Network entry found by the
				// lookup.
				parent = ((EntryList)eSpace.lookup(new Entry[] { new Network("Network")}).get(0)).getID();
			}			
			if(error != null) {
				// An InternalErr exists only when the executable failed or could not run; success
				// adds nothing to the ESpace.
				eSpace.add(new Entry[] { error, new ParentContext(parent)}, ESpaceUtils.getLease(context_.getESpace()));
			}	
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	//
	// static for running executables
	//
	private static InternalErr execute(String exec, String[] args, String message) throws Exception
	{
		// Locking on the class runs one pager command at a time across all instances, so two beans
		// never start the executable at once.
		synchronized(PagerBean.class)
		{
			StringBuffer work = new StringBuffer(exec);
			if(args != null)
			{
				for(int i = 0; i < args.length; i++)
				{
					work.append(' ');
					String argument = args[i].trim();
					// Runtime.exec(String) splits on whitespace, so spaces inside an argument
					// become dots to keep it one token: "AT Z" is passed as "AT.Z".
					work.append(argument.replace(' ', '.'));
				}
			}
			// The message is appended as is, with no separator added here and no space
			// replacement.
			work.append(message);
			System.out.println("Inside PagerBEan.execute..buf is : " + work);
			System.out.println("Inside PagerBEan.execute..args is : " + message);
			return new Exec(work.toString()).go();
		}
	}

	//
	// Exec
	//	
	private static class Exec extends Thread
	{
		/**
		 * Each Exec runs its own object as the watchdog thread, which shares process_ with go.
		 */
		Thread timer_;
		Process process_;
		String cmd_;

		public Exec(String cmd)
		{
			cmd_ = cmd;
		}
		public InternalErr go()
		{
			// Stops a timer or process left from an earlier go on the same object; execute builds
			// a new Exec each time, so these are null there.
			if(timer_ != null)
				timer_.stop();
			if(process_ != null)
				process_.destroy();

			System.out.println("exec: " + cmd_);

			InternalErr err = null;
			try
			{
				process_ = Runtime.getRuntime().exec(cmd_);
				timer_ = new Thread(this);
				timer_.start();	 
				// Standard error is drained on its own thread so the child cannot block on a full
				// error pipe while standard output is read here.
				drain(process_.getErrorStream());

				BufferedReader input = new BufferedReader(new InputStreamReader(process_.getInputStream()));

				StringBuffer output = new StringBuffer();
				String line = null;

				while((line = input.readLine()) != null) {
					output.append(line);
					output.append('\n');
				}
				process_.waitFor();
				// The exit code is added to the captured output, which becomes the message of the
				// InternalErr on failure.
				output.append("\nEXIT:" + process_.exitValue());

				System.out.println(output.toString());
				int code = process_.exitValue();
				String msg = output.toString();

				// Any nonzero exit becomes an error; an exception while starting or reading yields
				// code -1 with the exception text instead.
				err = (code == 0)? null : new InternalErr("sapager", "pager failed", code, msg);
			}
			catch(Exception e) {
				err = new InternalErr("sapager", "pager failed", -1, e.toString());
			}
			finally {
				// Streams are closed on every path, including failures, so the process pipes are
				// released.
				if(process_ != null)
					closeStreams(process_);
			}

			// Stopping the watchdog after a normal finish keeps it from acting on a process that
			// has already exited.
			if(timer_ != null)
				timer_.stop();
			return err;
		}
		private static void closeStreams(Process p)
		{
			try { p.getInputStream().close(); } catch(Exception ignored) {}
			try { p.getOutputStream().close(); } catch(Exception ignored) {}
			try { p.getErrorStream().close(); } catch(Exception ignored) {}
		}
		private static void drain(final InputStream in)
		{
			Thread t = new Thread() {
				public void run() {
					try {
						byte[] buf = new byte[512];
						while(in.read(buf) != -1) {}
					} catch(Exception ignored) {}
				}
			};
			// The drain thread is a daemon, so it cannot keep the JVM alive if the child leaves
			// its error stream open.
			t.setDaemon(true);
			t.start();
		}
		// watchdog: kills the process if it is still running after the timeout
		public void run()
		{
			try
			{
				sleep(PagerBean.DELAY / 288);
			}
			catch(Exception ignored) {}

			int exitValue = -1;
			try
			{
				// exitValue throws while the process is still running, leaving -1, so a process
				// still alive after the sleep is destroyed; one that exited with a nonzero code is
				// also destroyed, which has no effect.
				exitValue = process_.exitValue();
			}
			catch(Exception ignored){}

			if(exitValue != 0)
			{
				try
				{
					process_.destroy();
				}
				catch(Exception ignored){}
			}
		}
	}

}
