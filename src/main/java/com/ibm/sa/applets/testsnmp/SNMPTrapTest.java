package com.ibm.sa.applets.testsnmp;

import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.snmp.SNMPTrapBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SNMPTrapTest extends Zapplet implements ActionListener {

	final static long serialVersionUID = 8411569348701193453L;

	protected SNMPTrapTestBean bean_ = new SNMPTrapTestBean(this);	
	protected ZappletContext context_;

	//called on startup to init our context
	public void init(ZappletContext ctxt) {
		context_ = ctxt;
	}

	/**
	 * get bean_
	 */
	public Object getBean() {
		return bean_;
	}

	/**
	 * Handle our action events
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		try {
			if (command.equals("generate")) {
				context_.getESpace().add(
					new Entry[]{SNMPTrapBean.SNMPTest}, ECFServiceSignal.TIMEOUT);

				// Display a dialog indicating the test trap has been sent
				I18N.showLocalizedMessageDialog(our_impl_, I18N.getString("test_trap_sent"));
			}
		}
		catch (Exception ex) {
			handleException(ex);
		}
	}
}
