/*
 * Holds the listener and descriptor that the framework reads to wire the single SAAccess action;
 * the no-argument constructor leaves the listener null.
 */
package com.ibm.sa.applets.saaccess;

import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class SAAccessBean {
	private static final JxInfo SAACCESS_INFO = new JxInfo(1);
    private ActionListener saAccess_;
	
    // Returning the Info.
	public JxInfo getSAAccess_info() { return SAACCESS_INFO; }

	public SAAccessBean() {
	}
	
    public SAAccessBean(ActionListener saAccess) {
    	saAccess_ = saAccess;
    }
    
    // Returning ActionListner.
	public ActionListener getSAAccess() { return saAccess_; }
}
