/*
 * Binds one RedhatTemplate entry to a set of owned sub-beans: health check, VPD and microcode
 * collectors, the linErr_ monitor with its res_/th_/pmrStore_ chain, a caution store, an EED
 * collector and two timers. makeLink stores the entry in assoc_ and pushes its saved settings into
 * the sub-beans. addedToODS then gives every sub-bean the node and entry EIDs and the shared inner
 * Context. The linErr_ chain and caution store start only when checkLicense succeeds.
 * Context.notify routes events by their source object. beforeRestarting and afterRestarting set
 * and clear two flags that decide whether removedFromODS detaches hsc_vpd_.
 */
package com.ibm.sa.standard;

import com.ibm.ecf.css.health.HealthCheck;
import com.ibm.ecf.css.health.HealthCheckBean;
import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.css.timer.TimerBean;
import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseBean;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.applets.eed.CollectExtendedData;
import com.ibm.sa.applets.eed.CollectExtendedDataBean;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.psa.CautionStoreBean;
import com.ibm.sa.psa.HSCErrMonitor;
import com.ibm.sa.psa.HSCErrMonitorBean;
import com.ibm.sa.psa.HSCVPDCommandSFPDInstructor;
import com.ibm.sa.psa.PMRStoreBean;
import com.ibm.sa.psa.ResourceFiltererBean;
import com.ibm.sa.psa.ThresholdFilterBean;
import com.ibm.sa.vpd_microcode.HSCMicrocodeBean;
import com.ibm.sa.vpd_microcode.HSCVPDBean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;

public class RedhatTemplateBean extends AbstractODSBean implements EntryBean, PropertyChangeListener {
	/**
	 * Combined with the expiry date and the node serial number in checkLicense to regenerate the
	 * license string that the stored license must equal.
	 */
	private static final String MODULE_KEY = "PRIVATE_MODULE_KEY";
	public static final String LINERR_ENABLED = "linErrEnabled";
	public static final String LIN_INTERVAL = "linErrInterval";
	public static final String HC_ENABLED = "hcEnabled";
	public static final String CT_ENABLED = "ctEnabled";
	public static final String HC_INTERVAL = "healthCheckInterval";
	public static final String HC_DELAY = "healthCheckDelay - Minutes";
	public static final String VPD_ENABLED = "vpdEnabled";
	public static final String VPD_INTERVAL = "vpdInterval";
	public static final String VPD_OUTPUT = "vpdOutput";
	public static final String MICROCODE_OUTPUT = "microCodeOutput";
	public static final String COMMENT = "comment";
	public static final String STATUS = "status";
	public static final String EXPIRY = "expiry";
	public static final String ENABLEAUTOEED = "enableAutoEED";
	public static final String CEC_ENABLED = "cecEnabled";
	public static final String CEC_INTERVAL = "cecInterval";
	/**
	 * One static JxInfo per property, returned by the matching get..._info accessor; being static,
	 * any change made to one (as getStatus_info does) is shared by every instance of this bean.
	 */
	private static final JxInfo STATUS_INFO = new JxInfo(1);
	private static final JxInfo EXPIRY_INFO = new JxInfo(2);
	private static final JxInfo LICENSE_INFO = new JxInfo(3);
	private static final JxInfo COMMENT_INFO = new JxInfo(4);
	private static final JxInfo HEALTHCHECKENABLED_INFO = new JxInfo(5);
	private static final JxInfo HEALTHCHECKINTERVAL_INFO = new JxInfo(6);
	private static final JxInfo HEALTHCHECKDELAYINMINUTES_INFO = new JxInfo(7); // in minutes
	private static final JxInfo VPDENABLED_INFO = new JxInfo(8);
	private static final JxInfo VPDINTERVAL_INFO = new JxInfo(9);
	private static final JxInfo DEFAULTVPDINTERVAL_INFO = new JxInfo(10);
	private static final JxInfo VPDDEFAULT_INFO = new JxInfo(11);
	private static final JxInfo CAUTIONENABLED_INFO = new JxInfo(13);
	private static final JxInfo LINERRENABLED_INFO = new JxInfo(14);
	private static final JxInfo LINERRINTERVAL_INFO = new JxInfo(15);
	private static final JxInfo ENABLEAUTOEED_INFO = new JxInfo(16);
	private static final JxInfo CECENABLED_INFO = new JxInfo(17);
	private static final JxInfo CECINTERVAL_INFO = new JxInfo(18);
	static {
		STATUS_INFO.setReadOnly(true);
		COMMENT_INFO.setReadOnly(true);
		EXPIRY_INFO.setField(2);
	}
	/**
	 * Set by beforeRestarting when a timer setting changes and cleared by afterRestarting; while
	 * either is true, removedFromODS leaves hsc_vpd_ attached.
	 */
	private transient boolean vpdTimer_changed = false;
	private transient boolean cecTimer_changed = false;

	public JxInfo getHealthCheckEnabled_info() {
		return HEALTHCHECKENABLED_INFO;
	}

	public JxInfo getHealthCheckInterval_info() {
		return HEALTHCHECKINTERVAL_INFO;
	}

	public JxInfo getHealthCheckDelayInMinutes_info() {
		return HEALTHCHECKDELAYINMINUTES_INFO;
	}

	public JxInfo getVpdEnabled_info() {
		return VPDENABLED_INFO;
	}

	public JxInfo getVpdInterval_info() {
		return VPDINTERVAL_INFO;
	}

	public JxInfo getCautionEnabled_info() {
		return CAUTIONENABLED_INFO;
	}

	public JxInfo getLinErrEnabled_info() {
		return LINERRENABLED_INFO;
	}

	public JxInfo getLinErrInterval_info() {
		return LINERRINTERVAL_INFO;
	}

	public JxInfo getComment_info() {
		return COMMENT_INFO;
	}

	public JxInfo getExpiry_info() {
		return EXPIRY_INFO;
	}

	public JxInfo getLicense_info() {
		return LICENSE_INFO;
	}

	public JxInfo getStatus_info() {
		// The enum table is set again on every call, on the shared static instance.
		STATUS_INFO.setTable(getEnumTable("LicenseStatus"));
		return STATUS_INFO;
	}

	public JxInfo getEnableAutoEED_info() {
		return ENABLEAUTOEED_INFO;
	}

	public JxInfo getCecEnabled_info() {
		return CECENABLED_INFO;
	}

	public JxInfo getCecInterval_info() {
		return CECINTERVAL_INFO;
	}

	/**
	 * Created once in the constructor and kept for the bean's life; makeLink only relinks or
	 * reconfigures them, never replaces them.
	 */
	protected final HealthCheckBean health_;
	protected final HSCVPDBean hsc_vpd_;
	protected final HSCErrMonitorBean linErr_;
	protected final ThresholdFilterBean th_;
	protected final ResourceFiltererBean res_;
	protected final CautionStoreBean cautionStore_;
	protected final PMRStoreBean pmrStore_;
	protected final HSCMicrocodeBean hsc_microcode_;
	protected final CollectExtendedDataBean collectEED;
	protected final TimerBean cecTimer_;
	protected final TimerBean vpdTimer_;
	/**
	 * Every property getter and setter reads or writes this entry's fields directly, so makeLink
	 * must have run before any of them is used; ctx_ is created on the first addedToODS and reused
	 * afterwards.
	 */
	protected transient RedhatTemplate assoc_;
	protected transient Context ctx_;

	/**
	 * Sub-beans are built before makeLink because makeLink pushes the entry's settings into
	 * health_, linErr_ and both timers; linking a default entry means assoc_ is never null after
	 * construction.
	 */
	public RedhatTemplateBean() {
		health_ = new HealthCheckBean();
		hsc_vpd_ = new HSCVPDBean();
		linErr_ = new HSCErrMonitorBean();
		th_ = new ThresholdFilterBean();
		res_ = new ResourceFiltererBean();
		cautionStore_ = new CautionStoreBean();
		pmrStore_ = new PMRStoreBean();
		hsc_microcode_ = new HSCMicrocodeBean();
		collectEED = new CollectExtendedDataBean();
		cecTimer_ = new TimerBean("cec");
		vpdTimer_ = new TimerBean("vpd");
		makeLink(new RedhatTemplate(new Date(0), "", LicenseStatusEnum.PROPOSED, "", Boolean.TRUE, Boolean.TRUE,
				Boolean.TRUE, new Interval(0, 1, 0, 0), "", "", new Interval(0, 0, 3, 0), new Long(2), Boolean.TRUE,
				new Interval(0, 0, 0, 30), Boolean.TRUE, Boolean.FALSE, Boolean.TRUE, new Interval(1, 0, 0, 0)));
	}

	public void makeLink(Entry entry) {
		ODSContext context_;
		// Copied before removedFromODS so the same context can be handed back to addedToODS once
		// the new entry is linked.
		context_ = this.context_; // save for possible re-add
		if (context_ != null) {
			removedFromODS();
		}
		assoc_ = (RedhatTemplate) entry;
		super.makeLink(entry);
		// The delay is stored in minutes and multiplied by 60 for the health check, so a delay of
		// 2 gives 120.
		health_.makeLink(new HealthCheck(getHealthCheckInterval().duration(), getHealthCheckDelayInMinutes()
				.longValue() * 60, true));
		linErr_.makeLink(new HSCErrMonitor(new Long(getLinErrInterval().duration())));
		// Each setter is called with the value it already holds, only to push that value into its
		// sub-bean or timer and fire a change event. vpdEnabled, cecEnabled and cautionEnabled are
		// not pushed because they are read when events arrive or the bean is added.
		setLinErrInterval(getLinErrInterval());
		setLinErrEnabled(getLinErrEnabled());
		setHealthCheckEnabled(getHealthCheckEnabled());
		setHealthCheckInterval(getHealthCheckInterval());
		setHealthCheckDelayInMinutes(getHealthCheckDelayInMinutes());
		setVpdInterval(getVpdInterval());
		setCecInterval(getCecInterval());
		if (context_ != null) {
			addedToODS(context_);
		}
	}

	public Entry followLink() {
		return assoc_;
	}

	/**
	 * Any exception from the enrollment is printed and swallowed, so checkLicense carries on
	 * regardless.
	 */
	protected void putInQueue(EID eid, NodeInfo ni) {
		try {
			System.out.println("RedhatTemplateBean: add Enroll to queue");
			EnrollUtils.addTransaction(context_.getESpace(), eid, ni, null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the ancestor NodeInfo and regenerates the expected key. On a match before expiry
	 * the status becomes LICENSED and it returns true. On a match after expiry the status becomes
	 * EXPIRED, the license is cleared so later checks no longer match, and it returns false. On a
	 * mismatch, DENIED, PENDING, PROPOSED and FAILED are kept, any other status becomes
	 * BADLICENSE, and it returns false. A RemoteException also gives false.
	 */
	protected boolean checkLicense() {
		try {
			NodeInfo ni = (NodeInfo) ODSUtil.ancestorLookup(context_.getESpace(), context_.getEID(), new NodeInfo());
			String key = LicenseBean.generateLicense(getExpiry(), ni.serialNo, MODULE_KEY);
			if (getLicense().equals(key)) {
				if (getExpiry().getTime() < System.currentTimeMillis()) {
					setStatus(LicenseStatusEnum.EXPIRED);
					setLicense("");
					// check and enroll expired status
					EntryList dummy = context_.getESpace().lookup(context_.getEID());
					License dummyLicense = (License) dummy.get(dummy.indexOf(new License()));
					if (!dummyLicense.status.equals(LicenseStatusEnum.EXPIRED)) {
						putInQueue(context_.getEID(), ni);
						dummyLicense.status = LicenseStatusEnum.EXPIRED;
						dummy.set(dummy.indexOf(new License()), dummyLicense);
					}
					return false;
				}
				setStatus(LicenseStatusEnum.LICENSED);
				return true;
			} else if (getStatus().equals(LicenseStatusEnum.DENIED)
					|| getStatus().equals(LicenseStatusEnum.PENDING)
					|| getStatus().equals(LicenseStatusEnum.PROPOSED)
					|| getStatus().equals(LicenseStatusEnum.FAILED))
				;
			else
				setStatus(LicenseStatusEnum.BADLICENSE);
			return false;
		} catch (RemoteException rex) {
			rex.printStackTrace();
			return false;
		}
	}

	public boolean leaf() {
		return true;
	}

	/**
	 * Does nothing; the sub-beans receive ctx_, and the routing is done by Context.notify.
	 */
	public void notify(ODSEvent event) {
	}

	/**
	 * super.addedToODS comes first because checkLicense and the EID lookups below use context_. If
	 * the NodeInfo lookup fails, the error is printed and niEID keeps whatever value it already
	 * had. Timers, hsc_vpd_, health_, hsc_microcode_ and collectEED always start. linErr_,
	 * pmrStore_, th_ and res_ start only with a valid license and linErrEnabled, and cautionStore_
	 * only with a valid license and cautionEnabled.
	 */
	public void addedToODS(ODSContext ctx) {
		super.addedToODS(ctx);
		System.out.println("RedhatTemplateBean.addedToODS...");
		if (ctx_ == null)
			ctx_ = new Context(ctx);
		NodeInfo ni = null;
		try {
			ni = (NodeInfo) ODSUtil.ancestorLookup(context_.getESpace(), context_.getEID(), new NodeInfo());
			// The list holding the NodeInfo entry supplies the node EID that every sub-bean gets
			// as the first argument of setEIDs.
			EntryList eList = (EntryList) context_.getESpace().lookup(new Entry[] { ni }).get(0);
			niEID = eList.getID();
			hsc_microcode_.parentList(eList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hsc_vpd_.addPropertyChangeListener(this);
		hsc_vpd_.setEIDs(niEID, context_.getEID());
		hsc_vpd_.addedToODS(ctx_);
		vpdTimer_.setEIDs(niEID, context_.getEID());
		vpdTimer_.addedToODS(ctx_);
		cecTimer_.setEIDs(niEID, context_.getEID());
		cecTimer_.addedToODS(ctx_);
		cautionStore_.addPropertyChangeListener(this);
		cautionStore_.setEIDs(niEID, context_.getEID());
		linErr_.addPropertyChangeListener(this);
		linErr_.setEIDs(niEID, context_.getEID());
		health_.setEIDs(niEID, context_.getEID());
		health_.addedToODS(ctx_);
		hsc_microcode_.setEIDs(niEID, context_.getEID());
		hsc_microcode_.addedToODS(ctx_);
		if (checkLicense()) {
			if (getLinErrEnabled()) {
				linErr_.addedToODS(ctx_);
				pmrStore_.addedToODS(ctx_);
				th_.addedToODS(ctx_);
				res_.addedToODS(ctx_);
			}
			if (getCautionEnabled()) {
				cautionStore_.addedToODS(ctx_);
			}
		}
		collectEED.setEIDs(niEID, context_.getEID());
		collectEED.addedToODS(ctx_);
	}

	/**
	 * Every conditionally started sub-bean is removed whether or not it was started. Neither timer
	 * is removed here; only beforeRestarting removes them.
	 */
	public void removedFromODS() {
		cautionStore_.removedFromODS();
		res_.removedFromODS();
		th_.removedFromODS();
		pmrStore_.removedFromODS();
		linErr_.removedFromODS();
		// hsc_vpd_ stays attached during a restart triggered by a changed timer setting, although
		// its listener is still dropped below.
		if(!(vpdTimer_changed || cecTimer_changed))
			hsc_vpd_.removedFromODS();
		health_.removedFromODS();
		hsc_microcode_.removedFromODS();
		hsc_vpd_.removePropertyChangeListener(this);
		linErr_.removePropertyChangeListener(this);
		cautionStore_.removePropertyChangeListener(this);
		collectEED.removedFromODS();
		super.removedFromODS();
	}

	private Boolean getHealthCheckEnabled() {
		return assoc_.hcEnabled;
	}

	/**
	 * Forwards the flag to health_ as well as storing it, then fires HC_ENABLED with the previous
	 * value.
	 */
	private void setHealthCheckEnabled(Boolean enable) {
		Boolean old = getHealthCheckEnabled();
		assoc_.hcEnabled = enable;
		health_.setEnabled(enable);
		csBound_.firePropertyChange(HC_ENABLED, old, enable);
	}
	
	public Interval getHealthCheckInterval() {
		return assoc_.healthCheckInterval;
	}

	/**
	 * Stores the caller's object itself and fires no change event; only health_'s frequency is
	 * updated.
	 */
	public void setHealthCheckInterval(Interval interval) {
		assoc_.healthCheckInterval = interval;
		health_.setFrequency(interval.duration());
	}

	public Long getHealthCheckDelayInMinutes() {
		return assoc_.healthCheckDelayInMinutes;
	}

	/**
	 * delay must not be null, since longValue on null throws NullPointerException. The stored
	 * value is in minutes and health_ receives it multiplied by 60.
	 */
	public void setHealthCheckDelayInMinutes(Long delay) {
		assoc_.healthCheckDelayInMinutes = delay;
		health_.setGrace(delay.longValue() * 60);
	}

	public Boolean getLinErrEnabled() {
		return assoc_.linErrEnabled;
	}

	public void setLinErrEnabled(Boolean linErrEnabled) {
		Boolean old = getLinErrEnabled();
		assoc_.linErrEnabled = linErrEnabled;
		csBound_.firePropertyChange(LINERR_ENABLED, old, linErrEnabled);
	}

	public Interval getLinErrInterval() {
		return assoc_.linErrInterval;
	}

	/**
	 * Stores a clone but fires the event with the caller's object as the new value; linErr_ gets
	 * the interval's duration.
	 */
	public void setLinErrInterval(Interval dInterval) {
		Interval old = getLinErrInterval();
		assoc_.linErrInterval = (Interval) dInterval.clone();
		linErr_.setInterval(dInterval.duration());
		csBound_.firePropertyChange(LIN_INTERVAL, old, dInterval);
	}

	public Boolean getCautionEnabled() {
		return assoc_.cautionEnabled;
	}

	public void setCautionEnabled(Boolean cautionEnabled) {
		Boolean old = getCautionEnabled();
		assoc_.cautionEnabled = cautionEnabled;
		csBound_.firePropertyChange(CT_ENABLED, old, cautionEnabled);
	}

	public Boolean getVpdEnabled() {
		return assoc_.vpdEnabled;
	}

	public void setVpdEnabled(Boolean vpdEnabled) {
		Boolean old = getVpdEnabled();
		assoc_.vpdEnabled = vpdEnabled;
		csBound_.firePropertyChange(VPD_ENABLED, old, vpdEnabled);
	}

	/**
	 * Returns a clone, unlike getLinErrInterval and getHealthCheckInterval, which hand out the
	 * stored object.
	 */
	public Interval getVpdInterval() {
		return (Interval) assoc_.vpdInterval.clone();
	}

	/**
	 * The timer is given the new duration immediately; whether VPD events are acted on is decided
	 * per tick by getVpdEnabled.
	 */
	public void setVpdInterval(Interval vpdInterval) {
		Interval old = getVpdInterval();
		assoc_.vpdInterval = (Interval) vpdInterval.clone();
		vpdTimer_.setInterval(vpdInterval.duration());
		csBound_.firePropertyChange(VPD_INTERVAL, old, vpdInterval);
	}

	private Boolean getCecEnabled() {
		return assoc_.cecEnabled;
	}

	private void setCecEnabled(Boolean cecEnabled) {
		Boolean old = getCecEnabled();
		assoc_.cecEnabled = cecEnabled;
		csBound_.firePropertyChange(CEC_ENABLED, old, cecEnabled);
	}

	public Interval getCecInterval() {
		return (Interval) assoc_.cecInterval.clone();
	}

	/**
	 * Same pattern as setVpdInterval, applied to cecTimer_.
	 */
	public void setCecInterval(Interval interval) {
		Interval old = getCecInterval();
		assoc_.cecInterval = (Interval) interval.clone();
		cecTimer_.setInterval(interval.duration());
		csBound_.firePropertyChange(CEC_INTERVAL, old, interval);
	}

	/**
	 * @return Returns the comment.
	 * @uml.property name="comment"
	 */
	public String getComment() {
		return assoc_.comment;
	}

	/**
	 * @param comment
	 *            The comment to set.
	 * @uml.property name="comment"
	 */
	public void setComment(String comment) {
		String old = getComment();
		assoc_.comment = comment;
		csBound_.firePropertyChange(COMMENT, old, comment);
	}

	/**
	 * @return Returns the state.
	 * @uml.property name="status"
	 */
	public LicenseStatusEnum getStatus() {
		return assoc_.status;
	}

	/**
	 * @param state
	 *            The state to set.
	 * @uml.property name="status"
	 */
	public void setStatus(LicenseStatusEnum state) {
		LicenseStatusEnum old = getStatus();
		assoc_.status = state;
		csBound_.firePropertyChange(STATUS, old, state);
	}

	/**
	 * @return Returns the date.
	 * @uml.property name="expiry"
	 */
	public Date getExpiry() {
		return assoc_.expiry;
	}

	/**
	 * @param date
	 *            The date to set.
	 * @uml.property name="expiry"
	 */
	public void setExpiry(Date date) {
		Date old = getExpiry();
		assoc_.expiry = date;
		csBound_.firePropertyChange(EXPIRY, old, date);
	}

	/**
	 * @return Returns the license.
	 * @uml.property name="license"
	 */
	public String getLicense() {
		// A null license reads as an empty string, so the equals call in checkLicense never runs
		// on null.
		return (assoc_.license == null ? "" : assoc_.license);
	}

	/**
	 * @param license
	 *            The license to set.
	 * @uml.property name="license"
	 */
	public void setLicense(String license) {
		// Fires no change event, unlike the other setters.
		assoc_.license = license;
	}

	/**
	 * @return Returns the enableAutoEED.
	 * @uml.property name="enableAutoEED"
	 */
	public Boolean getEnableAutoEED() {
		return assoc_.enableAutoEED;
	}

	/**
	 * @param enableAutoEED
	 *            The enableAutoEED to set.
	 * @uml.property name="enableAutoEED"
	 */
	public void setEnableAutoEED(Boolean enableAutoEED) {
		Boolean old = getEnableAutoEED();
		assoc_.enableAutoEED = enableAutoEED;
		csBound_.firePropertyChange(ENABLEAUTOEED, old, enableAutoEED);
	}

	/**
	 * Handed to every sub-bean as its context. EID and ESpace come from the wrapped framework
	 * context, and each log message is prefixed with "RedhatTemplate: ".
	 */
	public class Context implements ODSContext {
		ODSContext ctx;

		public Context(ODSContext ctx) {
			this.ctx = ctx;
		}

		/**
		 * This is the Receiver of all Events. The Events are taken from the
		 * Timers and dispatched to each of the Event Handlers
		 */
		public void notify(ODSEvent event) {
			// Sources are compared by identity against this bean's own sub-bean instances; an
			// event from any other source is ignored.
			if (event.getSource() == cecTimer_) {
				System.err.println("" + " cecTimer-> " + event);
				if (getCecEnabled()) {
					HSCVPDCommandSFPDInstructor op;
					// A CEC tick becomes a new event with the same source, port and timestamp but
					// carrying a CEC-list-only instructor, so hsc_vpd_ gets a narrower request
					// than on a VPD tick, which is forwarded unchanged.
					op = new HSCVPDCommandSFPDInstructor(HSCVPDCommandSFPDInstructor.SFPD_CECLIST_ONLY);
					hsc_vpd_.notify(new ODSEvent(event.getSource(), event.getPort(), event.getTimeStamp(), op));
				}
			} else if (event.getSource() == vpdTimer_) {
				System.err.println("" + " vpdTimer-> " + event);
				if (getVpdEnabled()) {
					hsc_vpd_.notify(event);
				}
			} else if (event.getSource() == linErr_) {
				System.err.println("" + " linErr_-> " + event);
				// linErr_ events are split by entry type: PMR entries go to res_ when
				// linErrEnabled, CollectExtendedData entries go to collectEED when enableAutoEED,
				// and any other entry goes to cautionStore_ when cautionEnabled, otherwise it is
				// dropped.
				if (event.getEntry() instanceof PMR) { // Normal Case
					System.out.println("This is a PMR Event" + event.getEntry());
					if (getLinErrEnabled())
						res_.notify(event);
					else
						System.err.println("Linux Error is DISABLED");
				} else if (event.getEntry() instanceof CollectExtendedData) {
					if (getEnableAutoEED()) {
						System.err.println("" + " collectEED-> " + event);
						collectEED.notify(event);
					} else {
						System.err.println("autoEED is DISABLED");
					}
				} else {
					if (getCautionEnabled()) {
						System.out.println("This is a Normal Err - Caution -   Event" + event.getEntry());
						cautionStore_.notify(event);
					}
				}
			} else if (event.getSource() == linErr_) {
				System.err.println("" + " LinErrXXXXX-> " + event);
				cautionStore_.notify(event);
			} else if (event.getSource() == res_) {
				System.err.println("" + " res-> " + event);
				th_.notify(event);
			} else if (event.getSource() == th_) {
				System.err.println("" + " th-> " + event);
				pmrStore_.notify(event);
			}
		}

		public EID getEID() {
			return ctx.getEID();
		}

		public ESpace getESpace() {
			return ctx.getESpace();
		}

		public void log(String msg) {
			ctx.log("RedhatTemplate: " + msg);
		}

		public void log(String msg, Throwable t) {
			ctx.log("RedhatTemplate: " + msg, t);
		}

		public void log(String category, String msg) {
			ctx.log(category, "RedhatTemplate: " + msg);
		}

		public void log(String category, String msg, Throwable t) {
			ctx.log(category, "RedhatTemplate: " + msg, t);
		}
	} // end Context

	/**
	 * Only logs; this bean is registered as a listener on hsc_vpd_, linErr_ and cautionStore_ in
	 * addedToODS.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		System.out.println("RedhatTemplateBean.propertyChange..." + evt);
		if (evt.getSource() == linErr_) {
			if (evt.getPropertyName().equals("linErrEnabled")) {
			}
			if (evt.getPropertyName().equals("lastSeqNo")
					|| evt.getPropertyName().equals("startDate")) {
			}
		}
	}

	/**
	 * Compares the settings of the outgoing and incoming entries. A null flag or interval in the
	 * old entry, or a null flag in the new one, throws NullPointerException; the outer catch
	 * swallows it and skips the remaining checks.
	 */
	public void beforeRestarting(Entry oldEntry, Entry newEntry) {
		try {
			RedhatTemplate oldAssoc = (RedhatTemplate) oldEntry;
			RedhatTemplate newAssoc = (RedhatTemplate) newEntry;

			Boolean oldLinErrEnabled = oldAssoc.linErrEnabled;
			Boolean newLinErrEnabled = newAssoc.linErrEnabled;
			if (oldLinErrEnabled != null && newLinErrEnabled != null) {
				// Fires only when linErrEnabled goes from false to true; File.delete returns false
				// when the file is absent rather than throwing.
				if (!oldLinErrEnabled.booleanValue() && newLinErrEnabled.booleanValue()) {
					// delete hscerr.dtim no matter the content of this file on
					// host
					try {
						new File("/var/svcagent/hscerr.dtim").delete();
					} catch (Exception e) {
					}
				}
			}
			Boolean b1, b2;
			b1 = oldAssoc.vpdEnabled;
			b2 = newAssoc.vpdEnabled;
			Interval i1, i2;
			i1 = oldAssoc.vpdInterval;
			i2 = newAssoc.vpdInterval;
			// Example: old vpdEnabled FALSE and new TRUE matches, and so does any interval change;
			// TRUE to FALSE with the same interval matches neither test and leaves the timer
			// alone.
			if ((!b1.equals(b2) && b2) || (!i1.equals(i2))) {
				// b1 != b2, b1 is false, vpd disabled to enabled
				// || i1 != i2
				// On any match, delete the alarm time for the Vpd Timer
				vpdTimer_.deleteElapsedTime();
				vpdTimer_.removedFromODS(); // again
				// keeps hsc_vpd_ from being removed in removedFromODS()
				vpdTimer_changed = true;
			}
			// CEC Timer
			b1 = oldAssoc.cecEnabled;
			b2 = newAssoc.cecEnabled;
			i1 = oldAssoc.cecInterval;
			i2 = newAssoc.cecInterval;
			if ((!b1.equals(b2) && b2) || (!i1.equals(i2))) {
				// b1 != b2, b1 is false, cec disabled to enabled
				// || i1 != i2
				// On any match, delete the alarm time for the Cec Timer
				if (!vpdTimer_changed) {
					cecTimer_.deleteElapsedTime();
					cecTimer_.removedFromODS(); // again
				}
				cecTimer_changed = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing both flags means the next removedFromODS detaches hsc_vpd_ as usual.
	 */
	public void afterRestarting(Entry oldEntry, Entry newEntry) {
		// Reset It after the Restart
		vpdTimer_changed = false;
		cecTimer_changed = false;
	}
}
