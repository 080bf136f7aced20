/*
 * Binds a StandardTemplate entry into the ODS and drives a set of subordinate monitor beans from
 * its settings. makeLink stores the entry as assoc_, then writes each setting back through its
 * setter so the health check, VPD, VPD timer and diag beans match the entry. Getters and setters
 * read and write assoc_ directly and fire property changes. addedToODS wraps the ODS context in an
 * inner Context that passes events along a chain of sub-beans and starts the beans that always
 * run. Diag and error-log monitoring start only when checkLicense succeeds. propertyChange copies
 * VPD and diag changes back into the entry.
 */
package com.ibm.sa.standard;

import com.ibm.ecf.css.health.HealthCheck;
import com.ibm.ecf.css.health.HealthCheckBean;
import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.css.timer.TimerBean;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseBean;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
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
import com.ibm.sa.entry.MicroCode;
import com.ibm.sa.entry.MicroCodeBean;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.psa.DiagMonitorBean;
import com.ibm.sa.psa.ELHBean;
import com.ibm.sa.psa.ErrStoreBean;
import com.ibm.sa.psa.ErrptMonitorBean;
import com.ibm.sa.psa.PMRStoreBean;
import com.ibm.sa.psa.ResourceFiltererBean;
import com.ibm.sa.psa.ThresholdFilterBean;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.psa.VPDBean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.Date;

public class StandardTemplateBean extends AbstractODSBean implements
    EntryBean, PropertyChangeListener {

  /**
   * Passed to LicenseBean.generateLicense together with the node serial number and expiry.
   * Changing it changes every expected license string, so licenses issued before the change would
   * stop matching.
   */
  private static final String MODULE_KEY = "PRIVATE_MODULE_KEY";

  public static final String ERR_ENABLED = "errEnabled";
  public static final String HC_ENABLED = "hcEnabled";
  public static final String HC_INTERVAL = "healthCheckInterval";
  public static final String HC_DELAY = "healthCheckDelay - Minutes";
  public static final String DIAG_ENABLED = "diagEnabled";
  public static final String DIAG_DEFAULT = "diagDefault";
  public static final String DIAG_INTERVAL = "diagInterval";
  public static final String VPD_ENABLED = "vpdEnabled";
  public static final String VPD_INTERVAL = "vpdInterval";
  public static final String VPD_OUTPUT = "vpdOutput";
  public static final String MICROCODE_OUTPUT = "microCodeOutput";
  public static final String COMMENT = "comment";
  public static final String STATUS = "status";
  public static final String EXPIRY = "expiry";
  public static final String LAST_SEQNO = "last_seqno";
  public static final String LAST_MOD = "last_modtime";
  public static final String START_DATE = "start_date";

  /**
   * These metadata objects are static, so all bean instances share them. The getters below return
   * them, and the static block sets their read-only and field flags.
   */
  private static final JxInfo STATUS_INFO = new JxInfo(1);
  private static final JxInfo EXPIRY_INFO = new JxInfo(2);
  private static final JxInfo LICENSE_INFO = new JxInfo(3);
  private static final JxInfo COMMENT_INFO = new JxInfo(4);
  private static final JxInfo HEALTHCHECKENABLED_INFO = new JxInfo(5);
  private static final JxInfo HEALTHCHECKINTERVAL_INFO = new JxInfo(6);
  private static final JxInfo HEALTHCHECKDELAYINMINUTES_INFO = new JxInfo(7);
  private static final JxInfo VPDENABLED_INFO = new JxInfo(8);
  private static final JxInfo VPDINTERVAL_INFO = new JxInfo(9);
  private static final JxInfo DEFAULTVPDINTERVAL_INFO = new JxInfo(10);
  private static final JxInfo VPDOUTPUT_INFO = new JxInfo(12);
  private static final JxInfo MICROCODEOUTPUT_INFO = new JxInfo(18);
  private static final JxInfo ERRENABLED_INFO = new JxInfo(13);
  private static final JxInfo DIAGENABLED_INFO = new JxInfo(14);
  private static final JxInfo DIAGINTERVAL_INFO = new JxInfo(15);
  private static final JxInfo DEFAULTDIAGINTERVAL_INFO = new JxInfo(16);
  private static final JxInfo DIAGDEFAULT_INFO = new JxInfo(17);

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

  public JxInfo getUseDefaultVpdInterval_info() {
    return DEFAULTVPDINTERVAL_INFO;
  }

  public JxInfo getVpdOutput_info() {
    return VPDOUTPUT_INFO;
  }

  public JxInfo getMicroCodeOutput_info() {
    return MICROCODEOUTPUT_INFO;
  }

  public JxInfo getErrEnabled_info() {
    return ERRENABLED_INFO;
  }

  public JxInfo getDiagEnabled_info() {
    return DIAGENABLED_INFO;
  }

  public JxInfo getDiagInterval_info() {
    return DIAGINTERVAL_INFO;
  }

  public JxInfo getUseDefaultDiagInterval_info() {
    return DEFAULTDIAGINTERVAL_INFO;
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

  /**
   * The enum table is set on each call, before the shared object is returned.
   */
  public JxInfo getStatus_info() {
    STATUS_INFO.setTable(getEnumTable("LicenseStatus"));
    return STATUS_INFO;
  }

  /**
   * The health check's frequency and grace period follow the entry's interval and delay through
   * setHealthCheckInterval and setHealthCheckDelayInMinutes.
   */
  protected final HealthCheckBean health_ = new HealthCheckBean();

  // subordinate aggregate monitor entries
  protected final TimerBean vpdTimer_ = new TimerBean();
  protected final VPDBean vpd_ = new VPDBean();
  // Diag stuff
  protected final DiagMonitorBean diag_ = new DiagMonitorBean();
  // ErrStore stuff
  protected final ErrptMonitorBean err_ = new ErrptMonitorBean();
  protected final ELHBean elh_ = new ELHBean();
  protected final ThresholdFilterBean th_ = new ThresholdFilterBean();
  protected final ResourceFiltererBean res_ = new ResourceFiltererBean();
  protected final ErrStoreBean errStore_ = new ErrStoreBean();
  protected final PMRStoreBean pmrStore_ = new PMRStoreBean();

  /**
   * These are transient and not serialized. makeLink sets assoc_, and addedToODS creates ctx_ when
   * it is null.
   */
  protected transient StandardTemplate assoc_;
  protected transient Context ctx_;

  protected final MicroCodeBean microcode_ = new MicroCodeBean();

  static {
    // Marks the output, status and comment metadata read-only. The output and expiry metadata also
    // get a field setting.
    VPDOUTPUT_INFO.setField(1);
    VPDOUTPUT_INFO.setReadOnly(true);
    STATUS_INFO.setReadOnly(true);
    COMMENT_INFO.setReadOnly(true);
    MICROCODEOUTPUT_INFO.setField(1);
    MICROCODEOUTPUT_INFO.setReadOnly(true);
    EXPIRY_INFO.setField(2);
  }

  /**
   * Default template: epoch expiry, empty license, PROPOSED status, every monitor flag and default
   * flag TRUE, empty outputs, a 2-minute health-check delay and auto-EED on.
   */
  public StandardTemplateBean() {
    makeLink(new StandardTemplate(new Date(0), "", // expiry ,licence
        LicenseStatusEnum.PROPOSED, "", // licensestatus , comment
        Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, // hc, err, diag,
                                                                // diagdefault
        new Interval(0, 1, 0, 0), Boolean.TRUE, Boolean.TRUE, // diagint
                                                              // vpdenab vpddefault
        new Interval(1, 0, 0, 0), "", "", new Interval(0, 0, 3, 0), // vpdint vpdoutput
                                                               // microcodeoutput hcint
        new Long(2), Boolean.TRUE)); // hcinmin enableautoeed
  }

  /**
   * Relinking a bean that is already in the ODS detaches it first and reattaches it with the same
   * context at the end. A null context means the bean was not added, so nothing is started.
   */
  public void makeLink(Entry entry) {

    // The context is copied into a local before detaching, so the reattach decision at the end
    // uses the context as it was on entry.
    ODSContext context_ = this.context_;
    if (context_ != null)
      removedFromODS();

    // assoc_ must be set before super.makeLink and before the getters below, because they all
    // dereference it.
    assoc_ = (StandardTemplate) entry;

    super.makeLink(entry);

    // The delay is converted from minutes to seconds. With the default of 2 minutes, the grace
    // period is 120.
    health_.makeLink(new HealthCheck(getHealthCheckInterval().duration(),
        getHealthCheckDelayInMinutes().longValue() * 60, true));

    // A fresh MicroCode entry is linked each time. The lines that follow write each current value
    // back through its own setter, which updates the delegate bean and fires a property change.
    // For example, setVpdOutput passes the output string through vpd_ and replaces
    // assoc_.vpdOutput with the VPD bean's bytes.
    microcode_.makeLink(new MicroCode());
    // make use of call backs
    _setLastModTime(_getLastModTime());
    // aggregate's delegates
    // network -write through
    setHealthCheckEnabled(getHealthCheckEnabled());
    // network- wt
    setHealthCheckInterval(getHealthCheckInterval());
    // network - wt
    setHealthCheckDelayInMinutes(getHealthCheckDelayInMinutes());
    // vpd - writethrough
    setVpdOutput(getVpdOutput());
    // timer - wt
    setVpdInterval(getVpdInterval());
    // diag - wt
    diag_.setInterval(getDiagInterval().duration());

    // Reattaches with the context captured on entry.
    if (context_ != null)
      addedToODS(context_);
  }

  public Entry followLink() {
    return assoc_;
  }

  /**
   * Rebuilds the expected license from the expiry, the node's serial number and MODULE_KEY, then
   * compares it with the stored one. A match that has not expired sets LICENSED and returns true.
   * A match whose expiry time is already past sets EXPIRED, clears the license and updates the
   * License entry the user sees. A mismatch sets BADLICENSE unless the status is DENIED, PENDING,
   * PROPOSED or FAILED. Every path except the LICENSED one returns false, including a
   * RemoteException.
   */
  protected boolean checkLicense() {
    try {
      NodeInfo info = (NodeInfo) ODSUtil.ancestorLookup(context_.getESpace(),
          context_.getEID(), new NodeInfo());
      String lic = LicenseBean.generateLicense(getExpiry(), info.serialNo,
          MODULE_KEY);
      if (getLicense().equals(lic)) {
        if (getExpiry().getTime() < System.currentTimeMillis()) {
          // Expired license
          setStatus(LicenseStatusEnum.EXPIRED);
          setLicense("");
          // Update the status that the user sees.
          EntryList list = context_.getESpace().lookup(context_.getEID());
          // The user-visible License entry is located in the node's list with indexOf and a blank
          // License template. It is rewritten only when its status is not already EXPIRED.
          License license = (License) list.get(list.indexOf(new License()));
          if (!license.status.equals(LicenseStatusEnum.EXPIRED)) {
            license.status = LicenseStatusEnum.EXPIRED;
            list.set(list.indexOf(new License()), license);
          }
        } else {
          setStatus(LicenseStatusEnum.LICENSED);
          return true;
        }
      } else {
        // A license that is still in one of these states keeps that state rather than becoming
        // BADLICENSE.
        if (!getStatus().equals(LicenseStatusEnum.DENIED)
            && !getStatus().equals(LicenseStatusEnum.PENDING)
            && !getStatus().equals(LicenseStatusEnum.PROPOSED)
            && !getStatus().equals(LicenseStatusEnum.FAILED))
          setStatus(LicenseStatusEnum.BADLICENSE);
      }
    } catch (RemoteException re) {

    }
    return false;
  }

  public boolean leaf() {
    return true;
  }

  public void notify(ODSEvent evt) {
  }

  /**
   * Order matters: the shared context wrapper comes first, then the listeners, then the beans that
   * always run, and finally the license-gated monitors.
   */
  public void addedToODS(ODSContext context) {
    super.addedToODS(context);

    // ctx_ is created only once. Later adds reuse it, so it keeps wrapping the first context
    // passed in.
    if (ctx_ == null)
      ctx_ = new Context(context);
    // Listeners are registered before the beans are started, so events the beans fire once started
    // reach propertyChange.
    vpd_.addPropertyChangeListener(this);
    err_.addPropertyChangeListener(this);
    diag_.addPropertyChangeListener(this);

    health_.addedToODS(ctx_);
    vpd_.addedToODS(ctx_);
    vpdTimer_.addedToODS(ctx_);
    try {
      // The microcode bean gets the entry list of the NodeInfo ancestor. A failure here is
      // printed, and the microcode bean is still added below.
      NodeInfo info = (NodeInfo) ODSUtil.ancestorLookup(context_.getESpace(),
          context_.getEID(), new NodeInfo());
      EntryList list = (EntryList) context_.getESpace().lookup(
          new Entry[] { info }).get(0);
      microcode_.parentList(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    microcode_.addedToODS(ctx_);

    // Licensed only. The diag and err flags are unboxed here, so they must be non-null.
    if (checkLicense()) {

      // The PMR store, threshold and resource stages are shared by both the diag and the error-log
      // chains, so they start if either one is enabled.
      if (getDiagEnabled() || getErrEnabled()) {
        pmrStore_.addedToODS(ctx_);
        th_.addedToODS(ctx_);
        res_.addedToODS(ctx_);
      }
      if (getDiagEnabled()) {
        // start up diag monitoring
        diag_.addedToODS(ctx_);
      }
      if (getErrEnabled()) {
        errStore_.addedToODS(ctx_);
        elh_.addedToODS(ctx_);
        // start ErrLog monitoring
        err_.addedToODS(ctx_);
      }
    }
  }

  /**
   * Stops every sub-bean whether or not addedToODS started it, roughly in reverse of the event
   * chain. It then drops the listeners and finally detaches this bean.
   */
  public void removedFromODS() {

    err_.removedFromODS();
    diag_.removedFromODS();
    elh_.removedFromODS();
    res_.removedFromODS();
    th_.removedFromODS();
    errStore_.removedFromODS();
    pmrStore_.removedFromODS();
    vpdTimer_.removedFromODS();
    vpd_.removedFromODS();
    health_.removedFromODS();
    microcode_.removedFromODS();

    vpd_.removePropertyChangeListener(this);
    err_.removePropertyChangeListener(this);
    diag_.removePropertyChangeListener(this);
    super.removedFromODS();
  }

  private Boolean getHealthCheckEnabled() {
    return assoc_.hcEnabled;
  }

  private void setHealthCheckEnabled(Boolean e) {
    Boolean oldValue = getHealthCheckEnabled();
    assoc_.hcEnabled = e;
    health_.setEnabled(e);
    csBound_.firePropertyChange(HC_ENABLED, oldValue, e);
  }

  public Interval getHealthCheckInterval() {
    return assoc_.healthCheckInterval;
  }

  /**
   * Updates the entry and the health bean's frequency without firing a property change. The
   * interval must be non-null.
   */
  public void setHealthCheckInterval(Interval interval) {
    assoc_.healthCheckInterval = interval;
    health_.setFrequency(interval.duration());
  }

  public Long getHealthCheckDelayInMinutes() {
    return assoc_.healthCheckDelayInMinutes;
  }

  /**
   * The value is in minutes and the health bean takes seconds, so 5 becomes a grace of 300.
   */
  public void setHealthCheckDelayInMinutes(Long healthCheckDelayInMinutes) {
    assoc_.healthCheckDelayInMinutes = healthCheckDelayInMinutes;
    health_.setGrace(healthCheckDelayInMinutes.longValue() * 60);
  }

  public Boolean getErrEnabled() {
    return assoc_.errEnabled;
  }

  public void setErrEnabled(Boolean e) {
    Boolean oldValue = getErrEnabled();
    assoc_.errEnabled = e;
    csBound_.firePropertyChange(ERR_ENABLED, oldValue, e);
  }

  public Boolean getDiagEnabled() {
    return assoc_.diagEnabled;
  }

  /**
   * A real change, such as TRUE to FALSE, stamps the current time as the last mod time, which also
   * pushes it to diag_. Setting the same value leaves the stamp alone. The old value must be
   * non-null because equals is called on it.
   */
  public void setDiagEnabled(Boolean e) {
    Boolean oldValue = getDiagEnabled();
    assoc_.diagEnabled = e;
    if (!oldValue.equals(e))
      _setLastModTime(System.currentTimeMillis());
    csBound_.firePropertyChange(DIAG_ENABLED, oldValue, e);
  }

  public Boolean getUseDefaultDiagInterval() {
    return assoc_.diagDefault;
  }

  public void setUseDefaultDiagInterval(Boolean diagDefault) {
    Boolean oldValue = getUseDefaultDiagInterval();
    assoc_.diagDefault = diagDefault;
    csBound_.firePropertyChange(DIAG_DEFAULT, oldValue, diagDefault);
  }

  /**
   * Returns a clone, and setDiagInterval stores a clone, so callers never hold the stored
   * Interval.
   */
  public Interval getDiagInterval() {
    return (Interval) assoc_.diagInterval.clone();
  }

  public void setDiagInterval(Interval value) {
    Interval oldInterval = getDiagInterval();
    assoc_.diagInterval = (Interval) value.clone();
    diag_.setInterval(value.duration());
    csBound_.firePropertyChange(DIAG_INTERVAL, oldInterval, value);
  }

  /**
   * A missing mod time reads as 0.
   */
  public long _getLastModTime() {
    return assoc_.diagLastModTime == null ? 0L : assoc_.diagLastModTime
        .getTime();
  }

  /**
   * Always stores a new Date and syncs diag_ before notifying. This setter notifies through the
   * inherited firePropertyChange rather than csBound_.
   */
  public void _setLastModTime(long modtime) {

    Date oldmodtime = assoc_.diagLastModTime;

    assoc_.diagLastModTime = new Date(modtime);
    diag_.setLastFileModTime(modtime);
    firePropertyChange(LAST_MOD, oldmodtime, assoc_.diagLastModTime);
  }

  public Boolean getVpdEnabled() {
    return assoc_.vpdEnabled;
  }

  public void setVpdEnabled(Boolean e) {
    Boolean oldValue = getVpdEnabled();
    assoc_.vpdEnabled = e;
    csBound_.firePropertyChange(VPD_ENABLED, oldValue, e);
  }

  /**
   * Cloned for the same reason as getDiagInterval.
   */
  public Interval getVpdInterval() {
    return (Interval) assoc_.vpdInterval.clone();
  }

  public void setVpdInterval(Interval value) {
    Interval oldInterval = getVpdInterval();
    assoc_.vpdInterval = (Interval) value.clone();
    vpdTimer_.setInterval(value.duration());
    csBound_.firePropertyChange(VPD_INTERVAL, oldInterval, value);
  }

  public String getVpdOutput() {
    return VPD.byteArrayToString(assoc_.vpdOutput);
  }

  /**
   * The string goes through vpd_ first. The stored bytes are then taken from the VPD entry, so
   * assoc_ holds what vpd_ holds rather than a separate conversion.
   */
  public void setVpdOutput(String vpdString) {
    String oldValue = getVpdOutput();
    vpd_.setOutput(vpdString);
    assoc_.vpdOutput = ((VPD) vpd_.followLink()).output;
    csBound_.firePropertyChange(VPD_OUTPUT, oldValue, vpdString);
  }

  /**
   * A null array reads as a single space, not an empty string.
   */
  public String getMicroCodeOutput() {
  	if(assoc_.microCodeOutput!=null)
    return VPD.byteArrayToString(assoc_.microCodeOutput);
  	
  	return " ";
  }

  public void setMicroCodeOutput(String microCodeString) {
    String oldValue = getMicroCodeOutput();
    
    // A null argument leaves the stored bytes unchanged, but the change event still fires with a
    // null new value.
    if(microCodeString!=null)
    assoc_.microCodeOutput =
    		VPD.stringToByteArray(microCodeString);
    
    csBound_.firePropertyChange(MICROCODE_OUTPUT, oldValue, microCodeString);
  }

  public String getComment() {
    // A null comment is normalised to "" in the entry itself, not only in the value returned.
    if (assoc_.comment == null)
      assoc_.comment = "";
    return assoc_.comment;
  }

  public void setComment(String v) {
    String oldValue = getComment();
    assoc_.comment = v;
    csBound_.firePropertyChange(COMMENT, oldValue, v);
  }

  public LicenseStatusEnum getStatus() {
    return assoc_.status;
  }

  public void setStatus(LicenseStatusEnum v) {
    LicenseStatusEnum oldValue = getStatus();
    assoc_.status = v;
    csBound_.firePropertyChange(STATUS, oldValue, v);
  }

  public Date getExpiry() {
    return assoc_.expiry;
  }

  public void setExpiry(Date v) {
    Date oldValue = getExpiry();
    assoc_.expiry = v;
    csBound_.firePropertyChange(EXPIRY, oldValue, v);
  }

  /**
   * A null license reads as "", so the comparison in checkLicense works on an entry with no
   * license set.
   */
  public String getLicense() {
    return assoc_.license == null ? "" : assoc_.license;
  }

  /**
   * No property change is fired for the license.
   */
  public void setLicense(String v) {
    assoc_.license = v;
  }

  /**
   * Context given to the sub-beans. It forwards the EID and ESpace lookups to the outer context,
   * prefixes log messages, and passes events along the monitor chain.
   */
  public class Context implements ODSContext {

    ODSContext context_;

    public Context(ODSContext context) {
      context_ = context;
    }

    // propagates events within aggregate
    public void notify(ODSEvent event) {
      // Chain: vpdTimer to vpd (only while VPD is enabled), diag to res, err to errStore and elh,
      // elh to res, res to th, th to pmrStore. Each hop is printed to stderr, and events from any
      // other source are dropped.
      if (event.getSource() == vpdTimer_) {
        System.err.println(" vpdTimer-> " + event);
        if (getVpdEnabled())
          vpd_.notify(event);
      } else if (event.getSource() == diag_) {
        System.err.println(" diag-> " + event);
        res_.notify(event);
      } else if (event.getSource() == err_) {
        System.err.println(" err-> " + event);
        errStore_.notify(event);
        elh_.notify(event);
      } else if (event.getSource() == elh_) {
        System.err.println(" elh-> " + event);
        res_.notify(event);
      } else if (event.getSource() == res_) {
        System.err.println(" res-> " + event);
        th_.notify(event);
      } else if (event.getSource() == th_) {
        System.err.println(" th-> " + event);
        pmrStore_.notify(event);
      }
    }

    public EID getEID() {
      return context_.getEID();
    }

    public ESpace getESpace() {
      return context_.getESpace();
    }

    public void log(String msg) {
      context_.log("StandardTemplate: " + msg);
    }

    public void log(String msg, Throwable t) {
      context_.log("StandardTemplate: " + msg, t);
    }

    public void log(String category, String msg) {
      context_.log(category, "StandardTemplate: " + msg);
    }

    public void log(String category, String msg, Throwable t) {
      context_.log(category, "StandardTemplate: " + msg, t);
    }
  }

  /**
   * A VPD change is copied into the entry, which fires VPD_OUTPUT. It also records this entry's
   * list under the "Changed" network as a ParentContext and EIDEntry("Vpd") pair. A lookup for
   * that pair comes first, so repeated changes add it only once. Any failure is printed and
   * skipped.
   */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getSource() == vpd_) {
      setVpdOutput(vpd_.getOutput());
      try {
        // the vpd has changed, so record it under the "Changed" network
        EntryList list = context_.getESpace().lookup(context_.getEID());
        // get(0) takes the first list that matches the "Changed" network. If none exists, the
        // exception is caught below.
        EID id = ((EntryList) context_.getESpace().lookup(
            new Entry[] { new Network("Changed") }).get(0)).getID();
        // have only one instance of this pair..
        if (context_.getESpace().lookup(
            new Entry[] { new ParentContext(id),
                new EIDEntry("Vpd", list.getID()) }).size() == 0)
          context_.getESpace().add(
              new Entry[] { new ParentContext(id),
                  new EIDEntry("Vpd", list.getID()) });

      } catch (Exception e) {
        System.err.println(e);
      }
    }
    // A diag file modification time is stored in the entry through _setLastModTime, which also
    // sets it back on diag_.
    if (event.getSource() == diag_
        && event.getPropertyName().equals("lastFileModTime"))
      _setLastModTime(diag_.getLastFileModTime());

    if (event.getSource() == err_
        && !event.getPropertyName().equals("lastSeqNo") && event.getPropertyName().equals("startDate")) {
    }
  }

}
