package com.ibm.sa.applets.alerts;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

/**
 * Screen alerts applet bean definition.
 */
public class ScreenAlertsBean {

	//Generating statics
	private static final JxInfo LIMIT_INFO  = new JxInfo(1);
	private static final JxInfo ALERTS_INFO = new JxInfo(2);
	private static final JxInfo RESET_INFO  = new JxInfo(3);


	//Members
	private Integer           limit_ = new Integer(100);
	private JxCollection      alerts_;
	private ActionListener    reset_;
	private boolean           pendingIgnored_;
	private boolean           heldIgnored_;
	private boolean           openedIgnored_;
	private boolean           closedIgnored_;
	private boolean           failedIgnored_;
	private boolean           cautionsIgnored_;
	private boolean           internalErrorsIgnored_;


	/**
	 * Default constructor
	 */
	public ScreenAlertsBean() {}


	/**
	 * Constructor
	 * @param reset the ActionListener registered for reset.
	 */
	public ScreenAlertsBean(ActionListener reset) {
		reset_ = reset;
	}


	//Public Interfaces
	/**
	 * Get JxInfo for limit.
	 * @return the JxInfo for limit.
	 */
    public JxInfo getLimit_info() {return LIMIT_INFO;}

	/**
	 * Get JxInfo for alerts.
	 * @return the JxInfo for alerts.
	 */
    public JxInfo getAlerts_info() {return ALERTS_INFO;}

	/**
	 * Get JxInfo for reset.
	 * @return the JxInfo for reset.
	 */
    public JxInfo getReset_info() {return RESET_INFO;}

	/**
	 * Accessor method for limit_
	 *
	 * @return the limit
	 */
	public Integer getLimit() {
		return limit_;
	}

	/**
	 * Accessor method for limit_
	 *
	 * @param limit the limit
	 */
	public void setLimit(Integer limit) {
		limit_ = limit;
	}

	/**
	 * Accessor method for pendingIgnored_.
	 *
	 * @return whether pending incidents should be ignored.
	 */
	public boolean getPendingIgnored() {
		return pendingIgnored_;
	}

	/**
	 * Accessor method for heldIgnored_.
	 *
	 * @return whether held incidents should be ignored.
	 */
	public boolean getHeldIgnored() {
		return heldIgnored_;
	}

	/**
	 * Accessor method for openedIgnored_.
	 *
	 * @return whether opened incidents should be ignored.
	 */
	public boolean getOpenedIgnored() {
		return openedIgnored_;
	}

	/**
	 * Accessor method for closedIgnored_.
	 *
	 * @return whether closed incidents should be ignored.
	 */
	public boolean getClosedIgnored() {
		return closedIgnored_;
	}

	/**
	 * Accessor method for failedIgnored_.
	 *
	 * @return whether failed incidents should be ignored.
	 */
	public boolean getFailedIgnored() {
		return failedIgnored_;
	}

	/**
	 * Accessor method for cautionsIgnored_.
	 *
	 * @return whether cautions should be ignored.
	 */
	public boolean getCautionsIgnored() {
		return cautionsIgnored_;
	}

	/**
	 * Accessor method for internalErrorsIgnored_.
	 *
	 * @return whether internal errors should be ignored.
	 */
	public boolean getInternalErrorsIgnored() {
		return internalErrorsIgnored_;
	}

	/**
	 * Accessor method for pendingIgnored_.
	 *
	 * @param pendingIgnored the pendingIgnored.
	 */
	public void setPendingIgnored(boolean pendingIgnored) {
		pendingIgnored_ = pendingIgnored;
	}

	/**
	 * Accessor method for heldIgnored_.
	 *
	 * @param heldIgnored the heldIgnored.
	 */
	public void setHeldIgnored(boolean heldIgnored) {
		heldIgnored_ = heldIgnored;
	}

	/**
	 * Accessor method for openedIgnored_.
	 *
	 * @param openedIgnored the openedIgnored.
	 */
	public void setOpenedIgnored(boolean openedIgnored) {
		openedIgnored_ = openedIgnored;
	}

	/**
	 * Accessor method for closedIgnored_.
	 *
	 * @param closedIgnored the closedIgnored.
	 */
	public void setClosedIgnored(boolean closedIgnored) {
		closedIgnored_ = closedIgnored;
	}

	/**
	 * Accessor method for failedIgnored_.
	 *
	 * @param failedIgnored the failedIgnored.
	 */
	public void setFailedIgnored(boolean failedIgnored) {
		failedIgnored_ = failedIgnored;
	}

	/**
	 * Accessor method for cautionsIgnored_.
	 *
	 * @param cautionsIgnored the cautionsIgnored.
	 */
	public void setCautionsIgnored(boolean cautionsIgnored) {
		cautionsIgnored_ = cautionsIgnored;
	}

	/**
	 * Accessor method for internalErrorsIgnored_.
	 *
	 * @param internalErrorsIgnored the internalErrorsIgnored.
	 */
	public void setInternalErrorsIgnored(boolean internalErrorsIgnored) {
		internalErrorsIgnored_ = internalErrorsIgnored;
	}

	/**
	 * Accessor method for alerts_.
	 *
	 * @return the collection.
	 */
    public JxCollection getAlerts() {
        return alerts_;
    }

	/**
	 * Accessor method for alerts_.
	 *
	 * @param alerts the collection.
	 */
    public void setAlerts(JxCollection alerts) {
        alerts_ = alerts;
    }

	/**
	 * Accessor method for reset_.
	 * @return The actionListener that is registered for reset.
	 */
    public ActionListener getReset() {
        return reset_;
    }
}//ScreenAlertsBean
