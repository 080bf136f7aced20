/*
 * Holds the listener that a test-email form binds its send action to; only the constructor sets
 * it.
 */
package com.ibm.sa.applets.testemail;

import java.awt.event.ActionListener;

public class EmailTestBean {

    private ActionListener send_;
    
    public EmailTestBean() {
    }
    
    public EmailTestBean(ActionListener sender) {
        send_ = sender;
    }
    
    public ActionListener getSend() {return send_;}
    
}
