package com.ibm.sa.applets.manualpmr;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

/**
 * The bean passed to Zapplet.
 */
public class PMRManualBean
{
	/*
	 * Constructor for the PMRManualBean object
	 */
	public PMRManualBean()
	{
	}

	/*
	 * Constructor for the PMRManualBean object
	 */
	public PMRManualBean(ActionListener generate)
	{
		generate_ = generate;
	}

	// Info
	public JxInfo getMachines_info() { return MACHINES_INFO; }
	public JxInfo getGenerate_info() { return GENERATE_INFO; }

	// Bindable properties.
	public JxCollection getMachines() { return machines_; }
	public void setMachines(JxCollection machines) { machines_ = machines; }

	// Actions
	public ActionListener getGenerate() { return generate_; }

	// ** FIELDS **
	private static final JxInfo    MACHINES_INFO = new JxInfo(1, true); // machine list
	private static final JxInfo    GENERATE_INFO = new JxInfo(2); // Generate button

	static
	{
		MACHINES_INFO.setMin(-1); // unlimited
	}

	private JxCollection    machines_;    // contains list hosts
	private ActionListener  generate_;    // Generate action
}
