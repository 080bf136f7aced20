/*
 * Holds the state of the purge panel: seven Boolean checkbox flags, the listener for the purge
 * button, and a static JxInfo for each of the eight properties, each returned by its matching
 * _info getter. PurgeData reads these flags after the user confirms, and purges each category
 * whose flag is true.
 */
package com.ibm.sa.applets.purge;

import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

/**
 * Bean class for thePurgeDatabase Application.
 * 
 */
public class PurgeDataBean {

	/**
	 * The numbers 1 to 7 follow the order in which PurgeData runs the purges, and the button comes
	 * last as 8.
	 */
	private static final JxInfo CALLLOGDATA_INFO = new JxInfo(1);
	private static final JxInfo ERRDATA_INFO = new JxInfo(2);
	private static final JxInfo INTERNAL_INFO = new JxInfo(3);
	private static final JxInfo CLOSEDPMR_INFO = new JxInfo(4);
	private static final JxInfo OTHERPMR_INFO = new JxInfo(5);
	private static final JxInfo OUTQUEUE_INFO = new JxInfo(6);
	private static final JxInfo MAILLOCK_INFO = new JxInfo(7);
	private static final JxInfo PURGE_INFO = new JxInfo(8);

	// Purge button listener.
	private ActionListener purge_;
	/**
	 * Call logs, error data, internal errors and closed PMRs start ticked, while all PMRs, the
	 * outgoing queue and mail locks start unticked. No flag may be null, since PurgeData calls
	 * booleanValue() on each one.
	 */
	public Boolean calllogData_ = Boolean.valueOf(true);
	public Boolean errData_ = Boolean.valueOf(true);
	public Boolean internal_ = Boolean.valueOf(true);
	public Boolean closedPmr_ = Boolean.valueOf(true);
	public Boolean otherPmr_ = Boolean.valueOf(false);
	public Boolean outQueue_ = Boolean.valueOf(false);
	public Boolean mailLock_ = Boolean.valueOf(false);

	/**
	 * Bean constructor.
	 */
	public PurgeDataBean() {
	}

	/**
	 * Bean constructor.
	 */
	public PurgeDataBean(ActionListener actionlisten) {
		// getPurge returns this listener. PurgeData passes itself here, so the purge action
		// reaches its actionPerformed.
		purge_ = actionlisten;
	}

	public JxInfo getPurge_info() {
		return PURGE_INFO;
	}

	public JxInfo getCalllogData_info() {
		return CALLLOGDATA_INFO;
	}

	public JxInfo getErrData_info() {
		return ERRDATA_INFO;
	}

	public JxInfo getInternal_info() {
		return INTERNAL_INFO;
	}

	public JxInfo getClosedPmr_info() {
		return CLOSEDPMR_INFO;
	}

	public JxInfo getOtherPmr_info() {
		return OTHERPMR_INFO;
	}

	public JxInfo getOutQueue_info() {
		return OUTQUEUE_INFO;
	}

	public JxInfo getMailLock_info() {
		return MAILLOCK_INFO;
	}

	public Boolean getClosedPmr() {
		return closedPmr_;
	}

	public Boolean getMailLock() {
		return mailLock_;
	}

	public void setMailLock(Boolean mail) {
		mailLock_ = mail;
	}

	public void setClosedPmr(Boolean pmr) {
		closedPmr_ = pmr;
	}

	public Boolean getOtherPmr() {
		return otherPmr_;
	}

	public void setOtherPmr(Boolean opmr) {
		otherPmr_ = opmr;
	}

	public Boolean getOutQueue() {
		return outQueue_;
	}

	public void setOutQueue(Boolean oq) {
		outQueue_ = oq;
	}

	public ActionListener getPurge() {
		return this.purge_;
	}

	public Boolean getCalllogData() {
		return this.calllogData_;
	}

	public void setCalllogData(Boolean call) {
		calllogData_ = call;
	}

	public Boolean getErrData() {
		return this.errData_;
	}

	public void setErrData(Boolean errData) {
		errData_ = errData;
	}

	public Boolean getInternal() {
		return this.internal_;
	}

	public void setInternal(Boolean intr) {
		internal_ = intr;
	}
}
