/*
 * Exposes the two update actions to the framework, each as one descriptor and one listener, for a
 * normal request and for an immediate one. SAUpdate passes itself for both listeners, so both
 * getters return the same handler.
 */
package com.ibm.sa.applets.saupdate;

import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class SAUpdateBean {
	private static final JxInfo SAUPDATE_INFO = new JxInfo(1);
	private static final JxInfo SAUPDATEIMMEDIATELY_INFO = new JxInfo(2);
		

    private ActionListener saUpdate_;
    private ActionListener saUpdateImmediately_;
	
	public JxInfo getSAUpdate_info() { return SAUPDATE_INFO; }
	public JxInfo getSAUpdateImmedialely_info() { return SAUPDATEIMMEDIATELY_INFO; }

	public SAUpdateBean() {
	}
	
    public SAUpdateBean(ActionListener saUpdate, ActionListener saUpdateImmediately) {
    	saUpdate_ = saUpdate;
    	saUpdateImmediately_ = saUpdateImmediately;
    }
    
	public ActionListener getSAUpdate() { return saUpdate_; }
	public ActionListener getSAUpdateImmediately() { return saUpdateImmediately_; }
	
}
