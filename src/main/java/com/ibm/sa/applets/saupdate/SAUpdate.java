/*
 * Queues a change request for polling and can also send an immediate test signal. Both bean
 * listeners are this applet, so actionPerformed tells "SAUpdate" from "SAUpdateImmediately" by the
 * action command. For either command it files an "SAUpdate" entry under the network's "Changed"
 * list, unless one is already there. That entry points at the standard-template child of the first
 * machine.
 */
package com.ibm.sa.applets.saupdate;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.standard.StandardTemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class SAUpdate extends Zapplet implements ActionListener {
	/**
	 * The same object is passed twice, so both bean actions reach one actionPerformed.
	 */
	protected SAUpdateBean bean_ = new SAUpdateBean(this, this);
	protected ZappletContext context_;

	public void init(ZappletContext context) {
		try {
			context_ = context;
		} catch (Exception e) {
			handleException(e);
		}
	}

	public Object getBean() {
		return bean_;
	}

	@Override
	public void update() {
		try {
			updateMachinesList();
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	// implements ActionListener---------------------
	
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		try {
			// The machines are fetched before the command is checked, so a failing machine lookup
			// goes to handleException whatever the command.
			List machines = getMachines();

			// Adding the first machine to the changed list, so that it gets polled
			if (s.equals("SAUpdate") || s.equals("SAUpdateImmediately")) {
				Iterator iter = machines.iterator();
				if (iter.hasNext()) {
                    	try {
                    		// Looking up the NetworkChange row in the table
                    		EntryList el = (EntryList) context_.getESpace().lookup(new Entry[] {
								new Network("Changed")}).get(0);
                    		 // checking if there is already a element exist in the changed list
                    		EID pa = el.getID();
							// An existing "SAUpdate" child of the Changed list means a request is
							// already pending, so nothing new is added and at most one is filed by
							// this code.
							List list = context_.getESpace().lookup(new Entry[] {
									new ParentContext(pa),
									new EIDEntry("SAUpdate", null)
							});
							if (list == null || list.isEmpty()) {
								// Creating a Group Change row to put into NetworkChange
								// Puting that row to SA Property Table	
								AbstractBean machine_bean = (AbstractBean) iter.next();
                                el = (EntryList) context_.getESpace().lookup(new Entry[] {machine_bean.followLink()}).get(0);
                                EID eid = el.getID();
								el = (EntryList) context_.getESpace().lookup(new Entry[] {
										new StandardTemplate(),
										new ParentContext(eid)}).get(0);
								EID groupChangeID = el.getID();
								EIDEntry entry = new EIDEntry("SAUpdate", groupChangeID);
								context_.getESpace().add(new Entry[] {
									new ParentContext(pa),
									entry});
							}	
                    }
				 	catch (Exception ex) {
						// Rethrown so lookup failures reach the outer handler, which skips the
						// message, the signal and the refresh below.
						throw ex;
				    }
				}

				if (s.equals("SAUpdate"))
					JOptionPane.showMessageDialog(null, I18N.getString("saupdate.request"));
				else if(s.equals("SAUpdateImmediately")) {
					try { 
						// A failure to send the test signal, including a timeout, is swallowed, so
						// no confirmation message appears then.
						context_.getESpace().add(new Entry[] {
							new ECFServiceSignal(ECFService.CALLCTRL, ECFServiceCmd.TEST, null)}, ECFServiceSignal.TIMEOUT);
						JOptionPane.showMessageDialog(null, I18N.getString("calllog.check"));
				   } 
				   catch(Exception ex) { 
				   	// we intentional put just catch err here 
				   	  }
				}
				
				updateMachinesList();
			}
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	private void updateMachinesList() throws Exception {
	}

	private List getMachines() throws Exception {
		return ODSUtil.getMachineList(context_.getESpace());
	}
}
