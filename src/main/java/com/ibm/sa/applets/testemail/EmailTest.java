package com.ibm.sa.applets.testemail;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class EmailTest extends Zapplet implements ActionListener {
    
    protected EmailTestBean bean_ = new EmailTestBean(this);   
    protected ZappletContext context_;

    //called on startup to init our context
    public void init(ZappletContext context) {
    	context_ = context;
    } 
    
    public Object getBean() {
    	return bean_;	
    }
    
    /**
     * Handle our action events
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
    
        try {
	        if (command.equals("send")) {
				context_.getESpace().add(
					new Entry[]{new ECFServiceSignal(ECFService.EMAIL, ECFServiceCmd.TEST, null)}, ECFServiceSignal.TIMEOUT
				);
	            
	            // show the OK message box to confirm the request to send a test message
	            JOptionPane.showMessageDialog(our_impl_, I18N.getString("email.send"));
	        }
		}
		catch (Exception ex) {
			handleException(ex);
		}
    }
}
