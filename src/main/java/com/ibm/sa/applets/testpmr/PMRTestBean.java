/*
 * Backs a PMR test form with a settable machine collection, the listener for its generate action,
 * and JxInfo descriptors for the machines and generate fields.
 */
package com.ibm.sa.applets.testpmr;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class PMRTestBean {

	/**
	 * Static, so every bean instance returns these same descriptor objects from its getters.
	 */
	private static final JxInfo MACHINES_INFO = new JxInfo(1, true);	
	private static final JxInfo GENERATE_INFO = new JxInfo(2);
    
    static {
		// Runs once at class load, before any getter can return the descriptor.
		MACHINES_INFO.setMin(-1);
	}
 
    private JxCollection machines_;
    private ActionListener generate_;
    
    public PMRTestBean() {
    }
    
    public PMRTestBean(ActionListener generate) {
        generate_ = generate;
    }
   
    public JxInfo getMachines_info() {
    	return MACHINES_INFO;
    }

    public JxInfo getGenerate_info() {
    	return GENERATE_INFO;
    }
    
    public JxCollection getMachines() {return machines_;}
    public void setMachines(JxCollection machines) {machines_ = machines;}
    public ActionListener getGenerate() {return generate_;}
    
    
}
