/*
 * Runs an applet that registers the machines a user selects in a list, working through the bean it
 * exposes and the context it receives in init. init must run first, since every other method
 * reaches the shared space through the stored context. On the "register" command each selected
 * machine is checked for a type and serial number, then either added as an enrollment transaction
 * when already licensed or marked pending. Transactions are also added for each of the machine's
 * microcode VPD entries. The machine list is then refreshed from the space and a connection is
 * opened to send the changes.
 */
package com.ibm.sa.applets.register;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Register applet
 */
public class Register extends Zapplet implements ActionListener{

    // beans
    protected RegisterBean bean_ = new RegisterBean(this);
    /**
     * Set only by init; stays null until then, so update and actionPerformed depend on init having
     * run.
     */
    protected ZappletContext context_;

    
    //*************************************************************************
    //** INIT
    //*************************************************************************
    public void init(ZappletContext ctx) {
		try {
			// Only stores the context; nothing is loaded here, so the machine list stays empty
			// until update is called.
			this.context_ = ctx;
		}
		catch (Exception ex) {
			handleException(ex);
		}
	}

    //*************************************************************************
    //** GETTERS
    //*************************************************************************
    public Object getBean() {
        return bean_;
    }

    //*************************************************************************
    //** UPDATE
    //*************************************************************************
    public void update() {
        try {
            // Any failure while refreshing is swallowed, so a bad lookup leaves the previous list
            // on screen without a message.
            updateMachinesList();      
        } catch (Exception ignore) {
        }       
    }
    
    //*************************************************************************
    //** ACTIONPERFORMED
    //*************************************************************************
    public void actionPerformed(ActionEvent e) {

       String cmd = e.getActionCommand();

       try {

            JFrame frame = JxUtils.frameForComponent(our_impl_);
            // The bean's collection is the list the user picks from; its selected items are the
            // machines to act on.
            List machines = bean_.getMachines().getSelectedItems();            

            // The empty-selection check runs before the command is tested, so any command with
            // nothing selected only shows this message.
            if (machines.size()==0) {
                JOptionPane.showMessageDialog(frame, I18N.getString("msg.select"));                
                return;  
            }
            
            // Only "register" does work; any other command falls through with no effect.
            if (cmd.equals("register")) {     
                
                StandardTemplate template = new StandardTemplate();                   

                showBusyCursor(true);
                
                // Loop the selected machines
                Iterator i = machines.iterator();
                while (i.hasNext()) {

                    try {
                    	AbstractBean abstractBean = (AbstractBean) i.next();
                        NodeInfo ni = (NodeInfo) abstractBean.followLink();               
                        
                        // Confirm we have a type and serial number
                        try {
	                        // A null type or serial makes trim throw, and a blank one throws the
	                        // same exception on purpose, so both reach the same message below.
	                        if (ni.type.trim().length()==0 || (ni.serialNo.trim().length()==0))
	                        {
	                        	throw new java.lang.NullPointerException();
	                        }
                        } catch (java.lang.NullPointerException e2) {
                        	JOptionPane.showMessageDialog(frame, "Type or SerialNo missing for " + ni.name);
                        	// The return leaves the whole loop, so machines after this one are not
                        	// processed, and the busy cursor must be cleared here because the
                        	// normal reset is skipped.
                        	showBusyCursor(false);
                        	return;
                        }
                        
                        
                        // The linked node entry is looked up again to get the ID of its entry in
                        // the space; that ID scopes the license and VPD lookups below.
                        EID mid = ((EntryList) context_.getESpace().lookup(new Entry[]{abstractBean.followLink()}).get(0)).getID();

                        // Grab the license entry of this machine
                        EntryList licenses = (EntryList) context_.getESpace().lookup(new Entry[]{template, new ParentContext(mid)}).get(0);
                        // The license lookup returns a list, and the template is used again to
                        // find the position of the license entry so it can be replaced at the same
                        // index.
                        int index = licenses.indexOf(template);
                        StandardTemplate licentry = (StandardTemplate) licenses.get(index);
                                   
                        // A licensed machine gets an enrollment transaction and its enrollments
                        // updated; any other status is changed to pending with a cleared comment
                        // instead.
                        if (licentry.status.equals(LicenseStatusEnum.LICENSED)) {
                            EnrollUtils.addTransaction(context_.getESpace(), mid, ni, null, true);
                            EnrollUtils.updateEnrollments(context_.getESpace(), mid);           
                        } else {
                            licentry.status = LicenseStatusEnum.PENDING;
                            licentry.comment = "";
                            // Writing the changed entry back at its own index is what puts the new
                            // status into the list.
                            licenses.set(index, licentry);                        
                        }

                        // Get all the VPD entries for this machine
                        List vpds = VPDMicrocodeUtils.getAllVPDMicrocode(context_.getESpace(), mid);  
                        for (int j=0;j<vpds.size();j++)
                        {
                        	EntryList list = (EntryList) vpds.get(j);
                        	// Each VPD result is itself a list; a fresh VPDMicrocode serves as the
                        	// template for finding the entry inside it.
                        	VPDMicrocode vpd = (VPDMicrocode) list.get(list.indexOf(new VPDMicrocode()));

                        	EnrollUtils.addTransaction(context_.getESpace(), mid, vpd.machType, vpd.machSerial, vpd.machModel, "0", "MOBJ", false);
                        }

                     
                    } catch (Exception ex) {
                        // A failure here is reported for this machine only, and the loop continues
                        // with the next selected machine.
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(frame, "Registration failed: " + ex.getMessage());
                    }

                }

                showBusyCursor(false);

                // Refreshed after the loop because license states may have changed during
                // registration.
                updateMachinesList();

                // as we potentially changed the state of the machine or other information
                // we immediately attempt to connect and send those changes
                ESpaceUtils.connect2IBM(frame, this, "Service Agent Enrollment", context_.getESpace());
 
            }
        }
        catch (Exception ex) {
            // Clears the cursor if an error escapes the per-machine handling, since the normal
            // reset would have been skipped.
            showBusyCursor(false);
            handleException(ex);
        }

          
    }

    // Helper function to update the machine list
    private void updateMachinesList() throws Exception {

        // The collection is only present after setMachines has been called on the bean, so a
        // refresh before then does nothing.
        if (bean_ == null || bean_.getMachines() == null)
            return;
 
        List machdescs = ODSUtil.getMachineList(context_.getESpace());
        bean_.getMachines().setValues(machdescs, false);
        
    }

}
