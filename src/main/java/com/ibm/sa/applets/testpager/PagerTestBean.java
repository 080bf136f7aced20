/*
 * Holds the listener that a pager-test form binds its send action to; only the constructor sets
 * it.
 */
package com.ibm.sa.applets.testpager;

import java.awt.event.ActionListener;

public class PagerTestBean {

    private ActionListener send_;
    
    public PagerTestBean() {
    }
    
    public PagerTestBean(ActionListener sender) {
        send_ = sender;
    }
    
    public ActionListener getSend() {return send_;}
    
}
