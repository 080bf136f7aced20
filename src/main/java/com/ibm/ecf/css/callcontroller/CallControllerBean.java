/*
 * Drives outbound calls and connection-manager configuration downloads by reacting to entries in a
 * shared entry space. Listeners registered in addedToODS turn newly queued requests (tests, pings,
 * PMRs, data entries) into an expiring TIMER entry. When that entry expires, timer_ runs a
 * CatcherManager call and then either resets the attempt counter or schedules a retry. A parallel
 * path runs SACMManager under the static CMLOCK; connection-manager and dialer changes, the
 * CMTIMER entry and a periodic download timer drive it. Every setting lives on the linked
 * CallController entry assoc_, and updateCallStatus records each run's outcome in a CallLog entry
 * that both paths reach through callLogEID.
 */
package com.ibm.ecf.css.callcontroller;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.css.timer.TimerBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.komo.lookup.entry.ServiceInfo;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.util.DialerUtils;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.ecf.util.JavaEnvUtils;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.entry.CallReasonEnum;
import com.ibm.sa.entry.CallStatusEnum;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.perfmgr.PMFile;
import com.ibm.sa.util.Logger;
import com.ibm.sas.catcher.CatcherManager;
import com.ibm.sas.catcher.ProxyUtil;
import com.ibm.sas.catcher.SACMManager;
import com.ibm.sas.catcher.sdrcatcher.HTTPSConnectionToSDR;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ODS-facing bean for one CallController entry: the constructor links a fresh entry, and makeLink
 * later swaps in another while keeping the registration with the store.
 */
public class CallControllerBean
        extends AbstractODSBean
        implements EntryBean {

    /**
     * Signal entry that asks for an immediate test call; Agent removes every matching entry when
     * it picks one, so each burst of test requests is consumed by a single run.
     */
    public static final Entry TEST = new ECFServiceSignal(
            ECFService.CALLCTRL, ECFServiceCmd.TEST, null);

    /**
     * TIMER carries the Expiration that schedules the next call run and CMTIMER does the same for
     * SACM runs; both are watched for the match-to-no-match transition.
     */
    private static final Entry TIMER = new ECFServiceSignal(
            ECFService.CALLCTRL, ECFServiceCmd.WAIT, null);
    private static final Entry CMTIMER = new ECFServiceSignal(
            ECFService.CALLCTRL, ECFServiceCmd.DOWNLOADCONFIG, null);

    /**
     * Carries the expiration for periodic health checks; health_ is registered on it.
     */
    private static final Entry HEALTH = new ECFServiceSignal(
            ECFService.CALLCTRL, ECFServiceCmd.HEALTH, null);
    private static final Entry KEEPALIVE = new ECFServiceSignal(
            ECFService.CALLCTRL, ECFServiceCmd.KEEPALIVE, null);
    /**
     * PMR_PENDING and PMR_OPENED are templates that differ only in status, which lets Agent and
     * updateTimer treat the two kinds of PMR entry differently.
     */
    private static final Entry PMR_PENDING = new PMR(null, null, null,
            PMRStatusEnum.PENDING, null, null, null, null, null, null, null,
            null, null, null, null, null);
    private static final Entry PMR_OPENED = new PMR(null, null, null,
            PMRStatusEnum.OPENED, null, null, null, null, null, null, null,
            null, null, null, null, null);
    /**
     * Templates used with indexOf to find connection-manager and dialer entries inside entry
     * lists, and as the targets of the sacm_ registrations.
     */
    private static final Entry CONMAN = new ConnectionManager();
    private static final Entry DIALER = new RHDialer();
    /**
     * Named EIDEntry templates for the request kinds Agent looks for; the order of the checks in
     * Agent, not the order here, sets their priority.
     */
    public static final Entry EED = new EIDEntry("EED", null);
    public static final Entry VPD = new EIDEntry("Vpd", null);
    public static final Entry FSVPD = new EIDEntry("FSVpd", null);
    public static final Entry PM = new PMFile();
    public static final Entry ENROLL = new EIDEntry("Enroll", null);
    public static final Entry PING = new EIDEntry("Ping", null);
    /**
     * Template matched by the forsend_ registration, which arms the call timer at the pending
     * delay.
     */
    public static final Entry NOTIFY4SEND =
            new EIDEntry(null, null, "NOTIFY4SEND");
    /**
     * Property descriptors returned by the *_info getters; the two attempt descriptors are further
     * adjusted in the static block below.
     */
    private static final JxInfo URL2CM_INFO = new JxInfo(
            1, true);
    private static final JxInfo SECONDARYURL2CM_INFO = new JxInfo(
            2);
    private static final JxInfo PENDINGTIMERINMINUTES_INFO = new JxInfo(
            3, true);
    private static final JxInfo CHECKOPENSTATUSINDAYS_INFO = new JxInfo(
            4, true);
    private static final JxInfo HEALTHCHECKTIMERINDAYS_INFO = new JxInfo(
            5, true);
    private static final JxInfo MAXATTEMPTS_INFO = new JxInfo(
            6, true);
    private static final JxInfo CURRENTATTEMPT_INFO = new JxInfo(
            7, false);
    private static final JxInfo CMCURRENTATTEMPT_INFO = new JxInfo(
            8, false);
    private static final JxInfo RETRYTIMERINMINUTES_INFO = new JxInfo(
            9, true);
    private static final JxInfo CONNECTIONIDLETIMEOUTINMINUTES_INFO =
            new JxInfo(10);
    private static final JxInfo PROXYIP2CM_INFO = new JxInfo(
            11);
    private static final JxInfo PROXYPORT2CM_INFO = new JxInfo(
            12);
    private static final JxInfo PROXYUSER_INFO = new JxInfo(
            13);
    private static final JxInfo PROXYPASSWORD_INFO = new JxInfo(
            14);
    static {
        // Runs once at class load; the attempt counters are kept up to date by the timer
        // listeners, so their descriptors are marked hidden and read-only here.
        PROXYPASSWORD_INFO.setField(0);
        CMCURRENTATTEMPT_INFO.setHidden(true);
        CURRENTATTEMPT_INFO.setReadOnly(true);
    }
    private static final JxInfo USESOCKS_INFO = new JxInfo(
            15);

    private static final JxInfo DOWNLOADCONFIGTIMERINHOURS_INFO =
            new JxInfo(16);

    /**
     * Linked CallController entry that holds every property value; each getter and setter reads or
     * writes its fields, so makeLink must have set it before any accessor runs.
     */
    transient CallController assoc_;
    /**
     * Describe the call run in progress: timer_ switches status_ between IN_PROGRESS and
     * COMPLETED, updateTimer picks reason_, and updateCallStatus copies reason_ into the log and
     * passes status_ as the default status.
     */
    private transient CallStatusEnum status_ = CallStatusEnum.COMPLETED;
    private transient CallReasonEnum reason_ = CallReasonEnum.HEALTH;
    /**
     * EID of the CallLog entry for the current run; while it is null, the next updateCallStatus
     * creates a new log entry, and both timers clear it when a run ends.
     */
    private transient EID callLogEID = null;
    /**
     * Per-run retry state: timer_ clears these fields before each run and reads them in its
     * finally block; currentTask is passed along with the message once the attempts run out.
     */
    transient boolean retryTasks = false;
    transient String retryTasksMsg = null;
    transient String currentTask = null;
    /**
     * SACM counterparts of status_ and the retry fields, read and written while CMLOCK is held.
     */
    private transient CallStatusEnum cmstatus_ = CallStatusEnum.COMPLETED;
    transient boolean cmretryTasks = false;
    transient String cmretryTasksMsg = null;
    /**
     * Static, so SACM runs of every CallControllerBean instance in the JVM share this one lock,
     * which is separate from the bean monitor that call runs use.
     */
    private static final Object CMLOCK = new Object();
    /**
     * Wrapper built on the first addedToODS and reused after that; it routes events from
     * downloadconfigTimer_ to downloadConfig.
     */
    protected transient Context ctx_;
    /**
     * Periodic trigger for downloadConfig; setDownloadConfigTimerInHours sets its interval.
     */
    protected final TimerBean downloadconfigTimer_ = new TimerBean(
            "downloadconfig");
    /**
     * Set by beforeRestarting once it has already removed the download timer, so that
     * removedFromODS does not remove it a second time; afterRestarting clears it.
     */
    private transient boolean downloadconfigTimer_changed = false;
    static Logger logger = Logger.getLogger("CallControllerBean");

    /**
     * context_ is still null at this point, so makeLink only sets assoc_ and does not register
     * anything with the store.
     */
    public CallControllerBean() {
        makeLink(new CallController());
    }

    /**
     * Package-level static accessors that expose the run state and the current log EID of a given
     * bean.
     */
    static CallStatusEnum getStatus(CallControllerBean bean) {
        return bean.status_;
    }

    static EID getCallLogEID(CallControllerBean bean) {
        return bean.callLogEID;
    }

    static CallStatusEnum getCmStatus(CallControllerBean bean) {
        return bean.cmstatus_;
    }

    /**
     * Recomputes the call timer from the highest-priority pending request; it holds the bean
     * monitor, so it cannot interleave with a running timer_.
     */
    private transient RemoteEventListener request_ = new RemoteEventListener() {

        public void notify(RemoteEvent ev) {
            try {
                synchronized (CallControllerBean.this) {
                    updateTimer();
                }
            } catch (Exception ex) {
                logger.severe("Exception in request_.notify method:");
                logger.severe(Logger.getStackTrace(ex));
            }
        }
    };
    /**
     * Arms the call timer at the pending delay; for example, 15 pending minutes gives 15*60*1000 =
     * 900000 ms, and updateTimer(long) keeps an existing expiration that is sooner.
     */
    private transient RemoteEventListener forsend_ = new RemoteEventListener() {
        public void notify(RemoteEvent ev) {
            try {
                synchronized (CallControllerBean.this) {
                    updateTimer(getPendingTimerInMinutes() * 60 * 1000);
                }
            } catch (Exception ex) {
                logger.severe("Exception in forsend_.notify method:");
                logger.severe(Logger.getStackTrace(ex));
            }
        }
    };
    /**
     * Runs when the HEALTH entry expires: it rearms the health expiration, queues a single
     * HealthCheck request under the Network Changed list, and arms the call timer one second out.
     */
    private transient RemoteEventListener health_ = new RemoteEventListener() {
        public void notify(RemoteEvent ev) {
            try {
                logger.fine("HEALTH NOTIFICATION......");
                updateHealthTimer();
                // get(0) throws when no Network Changed list exists; the exception is only logged,
                // the HealthCheck request is not queued and the call timer is not armed.
                EntryList el = (EntryList) (context_.getESpace().lookup(new Entry[] {new Network(
                            "Changed")}).get(0));
                enqueueTransaction("HealthCheck", null, el.getID());
                updateTimer(1000);
            } catch (Exception ex) {
                logger.severe("Exception in health_.notify method:");
                logger.severe(Logger.getStackTrace(ex));
            }
        }
    };
    /**
     * Reacts to connection-manager and dialer changes by queueing SACM requests for the manager's
     * enabled URLs and then running sacmtimer_ directly on this thread.
     */
    private transient RemoteEventListener sacm_ = new RemoteEventListener() {
        public void notify(RemoteEvent ev) {
            try {
                // Five-second pause before the changed entries are read; an interrupt is swallowed
                // and processing continues.
                Thread.sleep(5000);
            } catch (Exception x) {
            }
            logger.fine("SACM ...");
            ConnectionManager cmentry = null;
            try {
                // The cast assumes the event carries an EID; any other event type throws, and the
                // exception is only logged.
                ESpaceEvent es = (ESpaceEvent) ev;
                EntryList el = context_.getESpace().lookup(es.getEID());
                // this is an ignack internal issue, skip it (the connection manager should be in ServiceInfo folder already)
                if (el.indexOf(new ServiceInfo()) >= 0)
                    return;
                // A dialer change is mapped to its connection manager by following each
                // ParentContext until a parent list contains CONMAN; if none does, el stays the
                // dialer's own list, and a request is queued only if that list holds CONMAN.
                if (el.indexOf(DIALER) >= 0) { //get parent connectionmanager
                    for (int i = 0; i < el.size(); i++) {
                        Entry par = (Entry) el.get(i);
                        if (par instanceof ParentContext) {
                            EID pel = ((ParentContext) par).parentID;
                            EntryList elc = context_.getESpace().lookup(pel);
                            if (elc.indexOf(CONMAN) >= 0) {
                                el = elc;
                                break;
                            }
                        }
                    }
                }
                if (el.indexOf(CONMAN) >= 0) { // find the connection manager entry
                    cmentry = (ConnectionManager) el.get(el.indexOf(CONMAN));
                }
                logger.fine("url " + getUrl2Cm() + " surl " + getSecondaryUrl2Cm());
                // The primary and backup flags are checked separately, so a manager with both set
                // queues two requests and runs sacmtimer_ twice; a null flag counts as not set,
                // and an empty URL is skipped.
                if (cmentry != null && cmentry.getUsePrimary() != null &&
                    cmentry.getUsePrimary()) {
                    if (getUrl2Cm() != null && getUrl2Cm().length() > 0) {
                        if (updateSACM(getUrl2Cm(), "SACM", el.getID()))
                            sacmtimer_.notify(null);
                    }
                } 
                if (cmentry != null && cmentry.getUseBackup() != null && 
                    cmentry.getUseBackup()) {
                    if (getSecondaryUrl2Cm() != null &&
                        getSecondaryUrl2Cm().length() > 0) {
                        if (updateSACM(getSecondaryUrl2Cm(), "SACM", el.getID()))
                            sacmtimer_.notify(null);
                    }
                }
            } catch (Exception ex) {
                logger.severe("Exception in sacm_.notify method:");
                logger.severe(Logger.getStackTrace(ex));
            }
        }
    };
    /**
     * Runs one call when the TIMER entry expires. The whole run holds the bean monitor, and
     * afterwards retryTasks decides whether to reschedule.
     */
    private transient RemoteEventListener timer_ = new RemoteEventListener() {

        public void notify(RemoteEvent ev) {
            synchronized (CallControllerBean.this) {
                retryTasks = false;
                retryTasksMsg = null;
                currentTask = null;
                try {
                    status_ = CallStatusEnum.IN_PROGRESS;
                    String url = getUrl2Cm();
                    String surl = getSecondaryUrl2Cm();
                    // URLs, idle timeout and proxy settings are fixed when the manager is built;
                    // execute drives the call and reports through a listener that holds a
                    // reference back to this bean.
                    CatcherManager td = new CatcherManager(url, surl,
                            getConnectionIdleTimeoutInMinutes() * 60 * 1000,
                            getProxyIp2Cm(),
                            String.valueOf(getProxyPort2Cm()),
                            getProxyIp2Cm(),
                            String.valueOf(getProxyPort2Cm()),
                            assoc_.useSocks());
                    CallControllerBeanCallListener callb =
                            new CallControllerBeanCallListener(CallControllerBean.this);
                    td.execute(context_, callb);
                } catch (Exception e) {
                    logger.severe("Exception in timer_.notify method:");
                    logger.severe(Logger.getStackTrace(e));
                } finally {
                    // Clearing the log EID makes the next run create its own CallLog entry.
                    callLogEID = null;
                    // nca defaults to 0, so a run with no retry request, or one that has used up
                    // its attempts, resets the stored counter.
                    Integer nca = new Integer(0);
                    if (retryTasks) {
                        int ca = getCurrentAttempt();
                        // Example with maxAttempts 3: stored counts 0, 1 and 2 each reschedule and
                        // store 1, 2 and 3. At a stored 3 the error is recorded, the long retry is
                        // armed and the counter goes back to 0.
                        if (ca < getMaxAttempts()) {
                            int delay = 0;
                            // A delay held in the static HTTPSConnectionToSDR.retryDelay comes
                            // first and is read as seconds, since it is multiplied by 1000. It is
                            // used once because it is nulled, and an unparsable value leaves delay
                            // at 0.
                            if (HTTPSConnectionToSDR.retryDelay != null &&
                                HTTPSConnectionToSDR.retryDelay.trim().length() >
                                0) {
                                try { // parse num
                                    delay =
                                            Integer.parseInt(HTTPSConnectionToSDR.retryDelay);
                                } catch (Exception ex) {
                                }
                                HTTPSConnectionToSDR.retryDelay = null;
                            }
                            // Example: a retryDelay of "30" arms the timer 30000 ms out; otherwise
                            // a 10-minute retry setting gives 600000 ms.
                            if (delay > 0) {
                                try {
                                    updateTimer(delay * 1000);
                                } catch (Exception ex) {
                                }
                            } else {
                                try {
                                    updateTimer(getRetryTimerInMinutes() * 60 *
                                                1000);
                                } catch (Exception ex) {
                                }
                            }
                            nca = new Integer(++ca);
                        } else {
                            // Only after the last allowed attempt is the recorded error passed to
                            // DialerUtils, together with the task that was running.
                            if (retryTasksMsg != null)
                                DialerUtils.addInternalErr(context_,
                                                           retryTasksMsg,
                                                           currentTask);
                            updateTimerRetry();
                        }
                    }
                    setCurrentAttempt(nca);
                    status_ = CallStatusEnum.COMPLETED;
                }
            }
        }
    };
    /**
     * Runs one SACM exchange, either when CMTIMER expires or when sacm_ or downloadConfig calls it
     * directly, holding CMLOCK throughout. Its retry handling mirrors timer_ but uses
     * cmcurrentAttempt and the CMTIMER entry.
     */
    private transient RemoteEventListener sacmtimer_ = new RemoteEventListener() {
        public void notify(RemoteEvent ev) {
            synchronized (CallControllerBean.CMLOCK) {
                cmretryTasks = false;
                cmretryTasksMsg = null;
                try {
                    cmstatus_ = CallStatusEnum.IN_PROGRESS;
                    String url = getUrl2Cm();
                    String surl = getSecondaryUrl2Cm();
                    SACMManager td = new SACMManager(url, surl,
                            getConnectionIdleTimeoutInMinutes() * 60 * 1000,
                            getProxyIp2Cm(),
                            String.valueOf(getProxyPort2Cm()),
                            getProxyIp2Cm(),
                            String.valueOf(getProxyPort2Cm()),
                            assoc_.useSocks());
                    CallControllerBeanSACMListener callb =
                            new CallControllerBeanSACMListener(CallControllerBean.this);
                    td.execute(context_, callb);
                } catch (Exception e) {
                    logger.severe("Exception in sacmtimer_.notify method:");
                    logger.severe(Logger.getStackTrace(e));
                } finally {
                    // callLogEID is shared with call runs, so it is cleared under the bean monitor
                    // rather than under CMLOCK.
                    synchronized (CallControllerBean.this) {
                        callLogEID = null;
                    }
                    Integer nca = new Integer(0);
                    if (cmretryTasks) {
                        int ca = assoc_.cmcurrentAttempt;
                        // There is no retryDelay override on this path: each retry waits
                        // retryTimerInMinutes, and after maxAttempts the long retry from
                        // updateCMTimerRetry applies.
                        if (ca < getMaxAttempts()) {
                            try {
                                updateCMTimer(getRetryTimerInMinutes() * 60 *
                                              1000);
                            } catch (Exception ex) {
                            }
                            nca = new Integer(++ca);
                        } else {
                            if (cmretryTasksMsg != null)
                                DialerUtils.addInternalErr(context_,
                                                           cmretryTasksMsg,
                                                           "SACM");
                            updateCMTimerRetry();
                        }
                    }
                    setCmCurrentAttempt(nca);
                    cmstatus_ = CallStatusEnum.COMPLETED;
                }
            }
        }
    };

    /*===== ECF PROPERTIES METHODS ===== */

    public String getUrl2Cm() {
        // The accessors below delegate to assoc_, and each *_info method returns the matching
        // static descriptor.
        return assoc_.url2Cm;
    }

    public void setUrl2Cm(String url2Cm) {
        assoc_.url2Cm = url2Cm;
    }

    public JxInfo getUrl2Cm_info() {
        return URL2CM_INFO;
    }

    public String getSecondaryUrl2Cm() {
        return assoc_.secondaryUrl2Cm;
    }

    public void setSecondaryUrl2Cm(String surl2Cm) {
        assoc_.secondaryUrl2Cm = surl2Cm;
    }

    public JxInfo getSecondaryUrl2Cm_info() {
        return SECONDARYURL2CM_INFO;
    }

    public Long getPendingTimerInMinutes() {
        return assoc_.pendingTimerInMinutes;
    }

    public void setPendingTimerInMinutes(Long pendingTimerInMinutes) {
        assoc_.pendingTimerInMinutes = pendingTimerInMinutes;
    }

    public JxInfo getPendingTimerInMinutes_info() {
        return PENDINGTIMERINMINUTES_INFO;
    }

    public Long getCheckOpenStatusInDays() {
        // Clamps the stored value to at least 1 and writes the clamp back to assoc_, so a stored 0
        // becomes 1; the stored value must be non-null because the comparison unboxes it.
        Long cosid = assoc_.checkOpenStatusInDays;
        if (cosid < 1L)
            assoc_.checkOpenStatusInDays = 1L;
        return assoc_.checkOpenStatusInDays;
    }

    public void setCheckOpenStatusInDays(Long checkOpenStatusInDays) {
        // Values below 1 are raised to 1 before they are stored, matching the getter.
        if (checkOpenStatusInDays < 1L)
            checkOpenStatusInDays = 1L;
        assoc_.checkOpenStatusInDays = checkOpenStatusInDays;
    }

    public JxInfo getCheckOpenStatusInDays_info() {
        return CHECKOPENSTATUSINDAYS_INFO;
    }

    public Long getHealthCheckTimerInDays() {
        // days keeps the original value, so both bounds test it and the field is written at most
        // once: 0 becomes 1, 30 becomes 21 and 7 stays 7.
        Long days = assoc_.healthCheckTimerInDays;
        if (days < 1L)
            assoc_.healthCheckTimerInDays = 1L;
        if (days > 21L)
            assoc_.healthCheckTimerInDays = 21L;
        return assoc_.healthCheckTimerInDays;
    }

    public void setHealthCheckTimerInDays(Long healthCheckTimerInDays) {
        // The same 1..21 clamp as the getter is applied before the value is stored.
        if (healthCheckTimerInDays < 1L)
            healthCheckTimerInDays = 1L;
        if (healthCheckTimerInDays > 21L)
            healthCheckTimerInDays = 21L;
        assoc_.healthCheckTimerInDays = healthCheckTimerInDays;
    }

    public JxInfo getHealthCheckTimerInDays_info() {
        return HEALTHCHECKTIMERINDAYS_INFO;
    }

    public Integer getMaxAttempts() {
        return assoc_.maxAttempts;
    }

    public void setMaxAttempts(Integer maxAttempts) {
        assoc_.maxAttempts = maxAttempts;
    }

    public JxInfo getMaxAttempts_info() {
        return MAXATTEMPTS_INFO;
    }

    public Integer getCurrentAttempt() {
        return assoc_.currentAttempt;
    }

    public void setCurrentAttempt(Integer currentAttempt) {
        // Fires a property change with the old and new values, so listeners see the counter
        // updates that timer_ makes; setCmCurrentAttempt does the same for the SACM counter.
        Integer oldVal = assoc_.currentAttempt;
        assoc_.currentAttempt = currentAttempt;
        firePropertyChange("currentAttempt", oldVal, assoc_.currentAttempt);
    }

    public JxInfo getCurrentAttempt_info() {
        return CURRENTATTEMPT_INFO;
    }

    public Integer getCmCurrentAttempt() {
        return assoc_.cmcurrentAttempt;
    }

    public void setCmCurrentAttempt(Integer cmCurrentAttempt) {
        Integer oldVal = assoc_.cmcurrentAttempt;
        assoc_.cmcurrentAttempt = cmCurrentAttempt;
        firePropertyChange("cmcurrentAttempt", oldVal, assoc_.cmcurrentAttempt);
    }

    public JxInfo getCmCurrentAttempt_info() {
        return CMCURRENTATTEMPT_INFO;
    }

    public Long getRetryTimerInMinutes() {
        return assoc_.retryTimerInMinutes;
    }

    public void setRetryTimerInMinutes(Long retryTimerInMinutes) {
        assoc_.retryTimerInMinutes = retryTimerInMinutes;
    }

    public JxInfo getRetryTimerInMinutes_info() {
        return RETRYTIMERINMINUTES_INFO;
    }

    public Long getConnectionIdleTimeoutInMinutes() {
        // A null stored timeout falls back to 5 minutes, which the timers turn into 5*60*1000 =
        // 300000 ms.
        return assoc_.connectionIdleTimeoutInMinutes != null ? assoc_.connectionIdleTimeoutInMinutes :
                new Long(5L); //default 5
    }

    public void setConnectionIdleTimeoutInMinutes(Long connectionIdleTimeoutInMinutes) {
        assoc_.connectionIdleTimeoutInMinutes =
                connectionIdleTimeoutInMinutes;
    }

    public JxInfo getConnectionIdleTimeoutInMinutes_info() {
        return CONNECTIONIDLETIMEOUTINMINUTES_INFO;
    }

    public String getProxyIp2Cm() {
        return assoc_.proxyIp2Cm;
    }

    public void setProxyIp2Cm(String proxyIp2Cm) {
        assoc_.proxyIp2Cm = proxyIp2Cm;
    }

    public JxInfo getProxyIp2Cm_info() {
        return PROXYIP2CM_INFO;
    }

    public Integer getProxyPort2Cm() {
        return assoc_.proxyPort2Cm;
    }

    public void setProxyPort2Cm(Integer proxyPort2Cm) {
        assoc_.proxyPort2Cm = proxyPort2Cm;
    }

    public JxInfo getProxyPort2Cm_info() {
        return PROXYPORT2CM_INFO;
    }

    public String getProxyUser() {
        return assoc_.proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        assoc_.proxyUser = proxyUser;
    }

    public JxInfo getProxyUser_info() {
        return PROXYUSER_INFO;
    }

    public String getProxyPassword() {
        return assoc_.proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        assoc_.proxyPassword = proxyPassword;
    }

    public JxInfo getProxyPassword_info() {
        return PROXYPASSWORD_INFO;
    }

    public Boolean getUseSocks() {
        return assoc_.useSocks;
    }

    public void setUseSocks(Boolean useSocksVersion5) {
        assoc_.useSocks = useSocksVersion5;
    }

    public JxInfo getUseSocks_info() {
        // Sets the final flag on the shared static descriptor every time, before returning it.
        USESOCKS_INFO.setFinal(true);
        return USESOCKS_INFO;
    }

    public Long getDownloadConfigTimerInHours() {
        // Same clamp-and-write-back as the health getter, but to 1..168 hours: 0 becomes 1 and 200
        // becomes 168.
        long hours = assoc_.downloadConfigTimerInHours;
        if (hours < 1L)
            assoc_.downloadConfigTimerInHours = 1L;
        if (hours > 168L)
            assoc_.downloadConfigTimerInHours = 168L;
        return assoc_.downloadConfigTimerInHours;
    }

    public void setDownloadConfigTimerInHours(Long downloadConfigTimerInHours) {
        // The boxed value stored on assoc_ and the local used for the timer are clamped together,
        // so they stay equal; the interval passed is hours*3600, so 24 hours gives 86400.
        long hours = downloadConfigTimerInHours;
        if (hours < 1L) {
            downloadConfigTimerInHours = 1L;
            hours = 1L;
        }
        if (hours > 168L) {
            downloadConfigTimerInHours = 168L;
            hours = 168L;
        }
        assoc_.downloadConfigTimerInHours = downloadConfigTimerInHours;
        downloadconfigTimer_.setInterval(hours * 60 * 60);
    }

    public JxInfo getDownloadConfigTimerInHours_info() {
        return DOWNLOADCONFIGTIMERINHOURS_INFO;
    }

    /**
     * Registers with the object store; makeLink calls this again after each relink.
     */
    public void addedToODS(ODSContext _ctx) {
        logger.info("addedToODS...");
        super.addedToODS(_ctx);
        // The wrapper is built only once, so later relinks keep the same Context and its event
        // routing.
        if (ctx_ == null) {
            ctx_ = new Context(_ctx);
        }
        try {
            logger.info("Setting proxies: " +
                assoc_.proxyIp2Cm + ":" + assoc_.proxyPort2Cm + "|" +
                assoc_.useSocks);
            // Proxy and security settings are applied before any listener can start a call;
            // failures are swallowed so that registration still goes ahead.
            ProxyUtil.setProxy(getProxyIp2Cm(), getProxyPort2Cm(),
                               getProxyUser(), getProxyPassword(),
                               getUseSocks());

            JavaEnvUtils.setSecure();

            JavaEnvUtils.setSecureSdr();
        } catch (Exception ex) {
        }

        // The isListening guard stops a repeated addedToODS from registering duplicate space
        // notifications; the final updateTimer schedules any request that is already waiting.
        if (!isListening()) {
            setListening(true);
            try {
                addTimerListener();
                addHealthTimerListener();
                addSACMListener();
                addPMROpenedListener();
                addNotify4SendListener();
                addConnectionTestListener();
                addEEDListener();
                addVPDListener();
                updateTimer();
            } catch (Exception ex) {
                logger.severe("Exception in addedToODS method:");
                logger.severe(Logger.getStackTrace(ex));
            }
        }
        // Runs on every addedToODS, outside the guard, so a missing health expiration is recreated
        // after a relink.
        updateHealthTimer();

        // Passing the clamped value back through the setter pushes the stored hours into
        // downloadconfigTimer_'s interval before the timer starts with ctx_, whose notify routes
        // its events to downloadConfig.
        setDownloadConfigTimerInHours(getDownloadConfigTimerInHours());
        downloadconfigTimer_.addedToODS(ctx_);
    }

    public void afterAddTo(EID container,
                           List new_entries) {
        // Insertion and deletion are both treated as an update of the linked entry and passed to
        // afterUpdate.
        List l = new ArrayList();
        l.add(assoc_);
        afterUpdate(container, l);
    }

    public void afterDeleteFrom(EID container,
                                Entry old_entry) {
        List l = new ArrayList();
        l.add(assoc_);
        afterUpdate(container, l);
    }

    public void afterRestarting(Entry old_entry,
                                Entry new_entry) {
        // The restart is finished, so removedFromODS may remove the download timer again.
        downloadconfigTimer_changed =
                false;
    }

    public void afterUpdate(EID container, List changed_entries) {
        logger.fine("IGNDialerBean: afterUpdate: eid: " + container);
        try {
            // The changed-entries list is not consulted; any change queues an enroll transaction
            // for the container.
            EnrollUtils.addTransaction(getESpace(), container);
        } catch (Exception ex) {
            logger.severe("Exception in afterUpdate method:");
            logger.severe(Logger.getStackTrace(ex));
        }
    }

    public void beforeRestarting(Entry old_entry,
                                 Entry new_entry) {
        try {

            // Compares the old and new settings before the restart takes effect; any exception,
            // including a failed cast, is swallowed.
            CallController old = (CallController) old_entry;
            CallController now = (CallController) new_entry;

            try {
                logger.info("Setting proxies.." +
                    now.proxyIp2Cm + now.proxyPort2Cm + now.useSocks);
                // The proxy settings are taken directly from the incoming entry.
                ProxyUtil.setProxy(now.proxyIp2Cm, now.proxyPort2Cm,
                                   now.proxyUser, now.proxyPassword,
                                   now.useSocks);
                JavaEnvUtils.setSecure();

                JavaEnvUtils.setSecureSdr();
            } catch (Exception ex) {
            }
            long oldtime = old.healthCheckTimerInDays;
            long newtime = now.healthCheckTimerInDays;
            // Only a shorter health interval is handled here, and an existing expiration is
            // replaced only if the new one is sooner; for example, going from 7 to 2 days moves a
            // check due in 5 days to 2 days.
            if (oldtime > newtime) {
                EntryList chel = getHealthTimer();
                if (chel != null) {
                    int i = chel.indexOf(new Expiration());
                    if (i == -1) {
                        Expiration exp =
                            new Expiration(getHealthCheckTimerInDays() * 24 *
                                           60 * 60 * 1000);
                        chel.add(exp);
                        logger.fine("HealthCheck expiration added");
                    } else {
                        Expiration oldel = (Expiration) chel.get(i);
                        Expiration newel =
                            new Expiration(newtime * 24 * 60 * 60 * 1000);
                        if (newel.expiration.before(oldel.expiration)) {
                            logger.fine("HealthCheck expiration has been decreased");
                            chel.set(i, newel);
                        }
                    }
                } else {
                    // When there is no HEALTH entry at all, a new one is added together with its
                    // expiration.
                    Expiration exp =
                        new Expiration(newtime * 24 * 60 * 60 * 1000);
                    context_.getESpace().add(new Entry[] {HEALTH, exp});
                    logger.fine("HealthCheck added...");
                }
            }
            long oldDownloadConfigVal = old.downloadConfigTimerInHours;
            long newDownloadConfigVal = now.downloadConfigTimerInHours;
            // A shorter download interval discards the elapsed time and stops the timer; the flag
            // tells removedFromODS that the timer is already removed.
            if (oldDownloadConfigVal > newDownloadConfigVal) {
                downloadconfigTimer_.deleteElapsedTime();
                downloadconfigTimer_.removedFromODS();
                downloadconfigTimer_changed = true;
            }
        } catch (Exception ex) {
        }
    }

    public boolean can_delete() {
        return true;
    }

    /* Requests a configuration download through each connection manager */
    private void downloadConfig() {
        try {
            ConnectionManager cmentry = null;
            // Each ConnectionManager entry list found is handled separately; lists holding
            // ServiceInfo are skipped, as in sacm_.
            List phonebook = context_.getESpace().lookup(new Entry[] {new ConnectionManager()
                    });
            EID el = null;
            if (phonebook.size() <= 0)
                return;
            el = null;
            for (int i = 0; i < phonebook.size(); i++) {
                EntryList pbel = (EntryList) phonebook.get(i);
                if (pbel != null &&
                    pbel.indexOf(new ServiceInfo()) < 0) {
                    if (pbel.indexOf(CONMAN) >= 0) {
                        cmentry =
                                (ConnectionManager) pbel.get(pbel.indexOf(CONMAN));
                    }
                    logger.finest("CallController : downloadCfg: CM   : " + i + " ) " +
                        cmentry);
                    el = pbel.getID();
                    int countToCallSACMTimer = 0;
                    logger.finest("url(s)  " + getUrl2Cm() + " & " + getSecondaryUrl2Cm());
                    boolean toCallSACMTimer = false;
                    // Unlike sacm_, exactly one URL is used per manager, chosen by isPrimary, and
                    // the request carries runConfig TRUE. For example, one primary and one backup
                    // manager queue one request on each URL and run sacmtimer_ twice.
                    if (cmentry != null && cmentry.isPrimary()) { 
                        if (getUrl2Cm() != null && getUrl2Cm().length() > 0) {
                            toCallSACMTimer = updateSACM(getUrl2Cm(), "SACM", el,Boolean.TRUE);                            
                            if (toCallSACMTimer)
                                countToCallSACMTimer++;
                        }
                    } 
                    if (cmentry != null && !cmentry.isPrimary()) { 
                        if(getSecondaryUrl2Cm() != null && getSecondaryUrl2Cm().length() > 0) {
                            toCallSACMTimer = updateSACM(getSecondaryUrl2Cm(), "SACM", el,Boolean.TRUE);
                            if (toCallSACMTimer)
                                countToCallSACMTimer++;
                        }
                    }
                    // sacmtimer_ runs synchronously here, once for each manager whose request was
                    // written.
                    if (countToCallSACMTimer > 0) {
                        sacmtimer_.notify(null);
                    }
                }
            }
        } catch (Exception ex) {
            logger.severe("Exception in downloadConfig method(1):");
            logger.severe(Logger.getStackTrace(ex));
        }
    }

    /**
     * Adds the request and its ParentContext only when an identical pair is not already in the
     * space, so repeated health expirations leave at most one pending HealthCheck per parent; a
     * null note selects the two-argument EIDEntry form.
     */
    private void enqueueTransaction(String svc, String note, EID parent) throws RemoteException {
        final EIDEntry entry =
                null == note ? new EIDEntry(svc,
                                            null) : new EIDEntry(svc,
                                                                 note, null);
        final Entry[] template = new Entry[] {entry, new ParentContext(parent)};
        List update =
            context_.getESpace().lookup(template);
        if (update.size() <= 0) {
            context_.getESpace().add(template);
        }
    }

    /**
     * Returns the first entry list that matches, or null when there is none; getHealthTimer and
     * getTimer follow the same pattern.
     */
    private EntryList getCMTimer() throws RemoteException {
        List l = context_.getESpace().lookup(new Entry[] {CMTIMER});
        return (EntryList) (l.isEmpty() ? null : l.get(0));
    }

    /**
     * Lease for new CallLog entries: the value LeaseAgent returns from the space, raised to at
     * least one day, or the fixed fallback if the call throws or the result is not a Long.
     */
    private long getLease() {
        try {
            LeaseAgent leaseAgent = new LeaseAgent();
            long lease = (Long) context_.getESpace().execute(leaseAgent);
            return lease > SaDateTime.ONE_DAY ? lease : SaDateTime.ONE_DAY;
        } catch (Exception ex) {
        }
        return 2678400000L;
    }

    private EntryList getHealthTimer() throws RemoteException {
        List l = context_.getESpace().lookup(new Entry[] {HEALTH});
        return (EntryList) (l.isEmpty() ? null : l.get(0));
    }

    private EntryList getTimer() throws RemoteException {
        List l = context_.getESpace().lookup(new Entry[] {TIMER});
        return (EntryList) (l.isEmpty() ? null : l.get(0));
    }

    /**
     * The current context is captured first so that, after removedFromODS and the super call,
     * addedToODS can re-register with it for the new assoc_; with no context, as in the
     * constructor, only the link changes.
     */
    public void makeLink(Entry e) {
        ODSContext ctx = this.context_;
        if (context_ != null) {
            removedFromODS();
        }
        assoc_ = (CallController) e;
        super.makeLink(e);
        if (ctx != null) {
            addedToODS(ctx);
        }
    }

    public void removedFromODS() {
        // Skips stopping the download timer when beforeRestarting has already done so.
        if (!downloadconfigTimer_changed) {
            downloadconfigTimer_.removedFromODS();
        }
        super.removedFromODS();
    }

    /**
     * status_ is passed on as the default that getCallStatusEnum falls back on.
     */
    final void updateCallStatus(String message,
                                Integer attempt) throws RemoteException {
        updateCallStatus(message, attempt, status_);
    }

    private void updateCallStatus(String message, Integer attempt,
                                  CallStatusEnum defaultStatus) throws RemoteException {
        // A null message leaves the log untouched and creates nothing.
        if (message == null)
            return;
        EntryList callLog = null;
        if (callLogEID != null) {
            // Short pause before the current log entry is read again; if the lookup returns null,
            // a new entry is created below.
            try {
                Thread.sleep(100L);
            } catch (Exception x) {
            }
            callLog = context_.getESpace().lookup(callLogEID);
        }
        if (callLog == null) {
            // The CallLog folder must exist; without it the problem is logged through the context
            // and no log entry is written.
            List l =
                context_.getESpace().lookup(new Entry[] {new Folder("CallLog",
                                                                    null)},
                                            ESpace.EMPTY_TEMPLATE, 1);
            if (l.isEmpty()) {
                context_.log("Missing CallLog Folder");
                return;
            }
            Date date = new Date();
            // A new entry starts at the current time and is added with the getLease lease; storing
            // its EID makes later updates in the same run edit this entry.
            Entry[] toAdd =
                new Entry[] {new CallLog(date, null, 0, 0, 1, null, null, null,
                                         null)};
            callLogEID = context_.getESpace().add(toAdd, getLease());
            callLog = context_.getESpace().lookup(callLogEID);
        }
        // getCallStatusEnum returns the detail text at index 0 and a status at index 1; a null
        // status keeps the status already in the log.
        Object[] oc = CallStatusEnum.getCallStatusEnum(message, defaultStatus);
        String errorDetail = (String) oc[0];
        CallStatusEnum errorStatus = (CallStatusEnum) oc[1];
        int cli = callLog.indexOf(new CallLog());
        CallLog cl = (CallLog) callLog.get(cli);
        cl.endTime = new Date();
        // reason_ holds the request kind that updateTimer chose last.
        if (reason_ != null)
            cl.reason = reason_;
        if (errorStatus != null)
            cl.status = errorStatus;
        cl.attempt = attempt;
        cl.errorDetails = errorDetail;
        callLog.set(cli, cl);
    }

    /**
     * Makes sure a HEALTH entry exists and carries an expiration, for example 7 days giving
     * 7*24*60*60*1000 = 604800000 ms; an existing expiration is left as it is, and remote failures
     * are ignored.
     */
    private void updateHealthTimer() {
        try {
            EntryList chel = getHealthTimer();
            if (chel == null) {
                context_.getESpace().add(new Entry[] {HEALTH});
                chel = getHealthTimer();
                logger.info("HealthCheck added...");
            }
            if (chel != null) {
                int i = chel.indexOf(new Expiration());
                if (i == -1) {
                    Expiration exp =
                        new Expiration(getHealthCheckTimerInDays() * 24 * 60 *
                                       60 * 1000);
                    chel.add(exp);
                    logger.info("HealthCheck expiration added");
                }
            }
        } catch (RemoteException ex) {
        }
    }

    /**
     * The short form queues a SACM request without the config-download flag.
     */
    private boolean updateSACM(String url, String SACM, EID parent) {
        return updateSACM(url, SACM, parent,Boolean.FALSE);
    }
    
    /**
     * Queues a request keyed by name, URL, parent and runConfig under the Network Changed list;
     * any existing matches are removed first, leaving one fresh entry. It returns false only if a
     * lookup or write throws, for example when no Network Changed list exists.
     */
    private boolean updateSACM(String url, String SACM, EID parent,Boolean runConfig) {
        logger.info("updateSACM.." + url + "..ConfigDownload.."+runConfig);
        boolean retval = false;
        try {
            EntryList el =
                (EntryList) (context_.getESpace().lookup(new Entry[] {new Network(
                            "Changed")}).get(0));
            EID home = el.getID();
            List check_entry =
                context_.getESpace().lookup(new Entry[] {new EIDEntry(SACM,
                                                                      url,parent,runConfig),
                                                         new ParentContext(home)});
            if (check_entry.size() <= 0) {
                context_.getESpace().add(new Entry[] {new EIDEntry(SACM, url,parent,runConfig),
                                                      new ParentContext(home)});
            } else { // Remove redundant entries
                if (check_entry != null && !check_entry.isEmpty()) {
                    for (Iterator it = check_entry.iterator();
                         it.hasNext(); ) {
                        el = (EntryList) it.next();
                        context_.getESpace().remove(el.getID());
                    }
                }
                context_.getESpace().add(new Entry[] {new EIDEntry(SACM, url,parent,runConfig),
                                                      new ParentContext(home)});
            }
            retval = true;
        } catch (Exception e) {
            logger.warn("Exception in updateSACM method:");
            logger.warn(e.getMessage());
            logger.warn(Logger.getStackTrace(e));
        }
        return retval;
    }

    /**
     * Sets reason_ and the delay from the request Agent finds first, then arms the call timer.
     * TEST and PING give one second, PMR_OPENED gives checkOpenStatusInDays*30*60*1000 (a setting
     * of 2 gives 3600000 ms), and the other kinds use the pending minutes.
     */
    private void updateTimer() throws RemoteException, AgentException {
        // Does nothing until the bean has a context.
        if (context_ == null)
            return;
        ESpaceAgent nextTask = new Agent();
        Entry entry = (Entry) context_.getESpace().execute(nextTask);
        long timerValue = 0;
        // With no pending request, only the health timer is ensured and reason_ is set to HEALTH;
        // the call timer is not touched.
        if (entry == null) { // HealthCheck needed
            updateHealthTimer();
            reason_ = CallReasonEnum.HEALTH;
            timerValue =
                    getHealthCheckTimerInDays() * 24 * 60 * 60 *
                    1000;
            return;
        } else if (entry.equals(TEST)) { // test
            reason_ = CallReasonEnum.TEST;
            timerValue = SaDateTime.ONE_SECOND; //one second
        } else if (entry.equals(PING)) {
            reason_ = CallReasonEnum.TEST;
            timerValue = SaDateTime.ONE_SECOND; //one second
        } else if (entry.equals(PMR_PENDING)) { // pending pmr's
            reason_ = CallReasonEnum.PMR;
            timerValue =
                    getPendingTimerInMinutes() * 60 * 1000;
        } else if (entry.equals(PMR_OPENED)) { // opened pmr's
            reason_ = CallReasonEnum.PMR;
            timerValue =
                    getCheckOpenStatusInDays() * 30 * 60 * 1000;
        } else if (entry.equals(EED)) {
            reason_ = CallReasonEnum.TEST;
            timerValue =
                    getPendingTimerInMinutes() * 60 * 1000;
        } else if (entry.equals(VPD) ||
                   entry.equals(FSVPD)) {
            reason_ = CallReasonEnum.TEST;
            timerValue =
                    getPendingTimerInMinutes() * 60 * 1000;
        } else if (entry.equals(PM)) {
            reason_ = CallReasonEnum.TEST;
            timerValue =
                    getPendingTimerInMinutes() * 60 * 1000;
        } else if (entry.equals(ENROLL)) {
            reason_ = CallReasonEnum.TEST;
            timerValue =
                    getPendingTimerInMinutes() * 60 * 1000;
        } else if (entry.equals(PING)) {
            reason_ = CallReasonEnum.TEST;
            timerValue =
                    getPendingTimerInMinutes() * 60 * 1000;
        }
        updateTimer(timerValue);
    }

    /**
     * Adds the TIMER entry if it is missing and gives it the requested expiration, but an existing
     * expiration is replaced only by a sooner one. A 60-minute pending timer followed by a
     * 1-second request moves it to 1 second, while a 4-hour retry leaves it unchanged.
     */
    private void updateTimer(long timerValue) throws RemoteException {
        logger.fine("updateTimer -> reason_: " + reason_ + "; TimerValue: " +
            timerValue);
        EntryList chel = getTimer();
        if (chel == null) {
            context_.getESpace().add(new Entry[] {TIMER});
            chel = getTimer();
        }
        if (chel != null) {
            int i = chel.indexOf(new Expiration());
            if (i == -1) {
                Expiration exp = new Expiration(timerValue);
                chel.add(exp);
            } else {
                Expiration oldel = (Expiration) chel.get(i);
                Expiration newel = new Expiration(timerValue);
                if (newel.expiration.before(oldel.expiration)) {
                    chel.set(i, newel);
                }
            }
        }
    }

    /**
     * Long retry after the last SACM attempt, in hours taken from the system property
     * sa.sas.failed.retry_hours; a missing or unparsable value leaves 4, which gives 14400000 ms,
     * and errors while arming the timer are ignored.
     */
    final void updateCMTimerRetry() {
        int hours = 4;
        try {
            hours =
                    Integer.parseInt(System.getProperty("sa.sas.failed.retry_hours",
                                                        "4"));
        } catch (Exception ex) {
        }
        try {

            updateCMTimer(hours * 60 * 60 * 1000);
        } catch (Exception ex) {
        }
    }

    /**
     * Same earliest-wins logic as updateTimer(long), applied to the CMTIMER entry.
     */
    private void updateCMTimer(long timerValue) throws RemoteException {
        logger.fine("updateCMTimer -> reason_: " + reason_ + "; TimerValue: " +
            timerValue);
        EntryList chel = getCMTimer();
        if (chel == null) {
            context_.getESpace().add(new Entry[] {CMTIMER});
            chel = getCMTimer();
        }
        if (chel != null) {
            int i = chel.indexOf(new Expiration());
            if (i == -1) {
                Expiration exp = new Expiration(timerValue);
                chel.add(exp);
            } else {
                Expiration oldel = (Expiration) chel.get(i);
                Expiration newel = new Expiration(timerValue);
                if (newel.expiration.before(oldel.expiration)) {
                    chel.set(i, newel);
                }
            }
        }
    }

    /**
     * Counterpart of updateCMTimerRetry for the call path, using the same property and default.
     */
    final void updateTimerRetry() {
        int hours = 4;
        try {
            hours =
                    Integer.parseInt(System.getProperty("sa.sas.failed.retry_hours",
                                                        "4"));
        } catch (Exception ex) {
        }
        try {
            updateTimer(hours * 60 * 60 * 1000);
        } catch (Exception ex) {
        }
    }

    /**
     * Runs inside the space and picks the next request in a fixed priority: TEST, PING, pending
     * PMR, EED, VPD, FSVPD, PM, ENROLL, then opened PMR; it returns null when none is present.
     */
    private class Agent
            implements ESpaceAgent {

        Agent() {
        }

        public Object execute(ESpace sp) throws RemoteException, AgentException {
            // Only TEST entries are consumed: all of them are removed before returning. The other
            // kinds stay in the space and are only probed with a limit of one.
            List l = sp.lookup(new Entry[] {TEST});
            if (l != null && !l.isEmpty()) {
                for (Iterator it = l.iterator(); it.hasNext(); ) {
                    EntryList el = (EntryList) it.next();
                    sp.remove(el.getID());
                }
                return TEST;
            }
            l = sp.lookup(new Entry[] {PING}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return PING;
            }
            l = sp.lookup(new Entry[] {PMR_PENDING}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return PMR_PENDING;
            }
            l = sp.lookup(new Entry[] {EED}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return EED;
            }
            l = sp.lookup(new Entry[] {VPD}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return VPD;
            }
            l = sp.lookup(new Entry[] {FSVPD}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return FSVPD;
            }
            l = sp.lookup(new Entry[] {PM}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return PM;
            }
            l = sp.lookup(new Entry[] {ENROLL}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return ENROLL;
            }
            l = sp.lookup(new Entry[] {PMR_OPENED}, ESpace.EMPTY_TEMPLATE, 1);
            if (!l.isEmpty()) {
                return PMR_OPENED;
            }
            return null;
        }
    }

    /**
     * Delegating ODSContext that prefixes every log message with the CallController tag and routes
     * events whose source is downloadconfigTimer_ to downloadConfig; any other event is ignored.
     */
    public class Context
            implements ODSContext {

        /**
         * Shadows the bean's context_ inside this class; bean methods called from here still use
         * the bean's own field.
         */
        ODSContext context_;

        public Context(ODSContext c) {
            context_ = c;
        }


        public EID getEID() {
            return context_.getEID();
        }

        public ESpace getESpace() {
            return context_.getESpace();
        }

        public void log(String message) {
            context_.log("CallController: " + message);
        }

        public void log(String title, String message) {
            context_.log(title, "CallController: " + message);
        }

        public void log(String title, String message,
                        Throwable e) {
            context_.log(title, "CallController: " + message, e);
        }

        public void log(String message, Throwable e) {
            context_.log("CallController: " + message, e);
        }

        public void notify(ODSEvent oe) {
            if (oe.getSource() == downloadconfigTimer_) {
                logger.fine(" downloadconfigTimer-> " + oe);
                try {
                    logger.fine("DownloadConfig NOTIFICATION......");
                    downloadConfig();
                } catch (Exception ex) {
                    logger.severe("Exception in downloadconfigTimer_.notify method:");
                    logger.severe(Logger.getStackTrace(ex));
                }
            }
        }
    }

    /**
     * Fires request_ on the no-match-to-match transition of TEST, so each newly queued test
     * re-runs the priority selection.
     */
    private void addConnectionTestListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {TEST},
                                    ESpace.TRANSITION_NOMATCH_MATCH,
                                    new RemoteEventListenerTieImpl(request_),
                                    null, -1);
    }

    /**
     * EED, VPD and PMR_OPENED arrivals likewise go through request_.
     */
    private void addEEDListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {EED},
                                    ESpace.TRANSITION_NOMATCH_MATCH,
                                    new RemoteEventListenerTieImpl(request_),
                                    null, -1);
    }

    /**
     * Fires health_ on the match-to-no-match transition of HEALTH, the entry that
     * updateHealthTimer gives an expiration.
     */
    private void addHealthTimerListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {HEALTH},
                                    ESpace.TRANSITION_MATCH_NOMATCH,
                                    new RemoteEventListenerTieImpl(health_),
                                    null, -1);
    }

    /**
     * Registered with transition code 6, the same code the connection-manager and dialer
     * registrations use, and delivered to forsend_.
     */
    private void addNotify4SendListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {NOTIFY4SEND},
                                    6,
                                    new RemoteEventListenerTieImpl(forsend_),
                                    null, -1);
    }

    private void addPMROpenedListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {PMR_OPENED},
                                    ESpace.TRANSITION_NOMATCH_MATCH,
                                    new RemoteEventListenerTieImpl(request_),
                                    null, -1);
    }


    /**
     * Connection-manager and dialer events go to sacm_, and the CMTIMER registration runs
     * sacmtimer_ when that entry stops matching.
     */
    private void addSACMListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {CONMAN},
                                    6,
                                    new RemoteEventListenerTieImpl(sacm_),
                                    null, -1);
        context_.getESpace().notify(new Entry[] {DIALER},
                                    6,
                                    new RemoteEventListenerTieImpl(sacm_),
                                    null, -1);
        context_.getESpace().notify(new Entry[] {CMTIMER},
                                    ESpace.TRANSITION_MATCH_NOMATCH,
                                    new RemoteEventListenerTieImpl(sacmtimer_),
                                    null, -1);
    }

    /**
     * timer_ runs on the match-to-no-match transition of TIMER, the entry that updateTimer(long)
     * arms.
     */
    private void addTimerListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {TIMER},
                                    ESpace.TRANSITION_MATCH_NOMATCH,
                                    new RemoteEventListenerTieImpl(timer_),
                                    null, -1);
    }

    private void addVPDListener() throws RemoteException {
        context_.getESpace().notify(new Entry[] {VPD},
                                    ESpace.TRANSITION_NOMATCH_MATCH,
                                    new RemoteEventListenerTieImpl(request_),
                                    null, -1);
    }

    /**
     * Display hooks; the good flag picks which variant of the phone icon is returned.
     */
    public ECFIcon _getDisplayIcon(boolean good) {
        return getECFIcon("phone", good);
    }

    public String _getDisplayName() {
        return "CallController";
    }
}
