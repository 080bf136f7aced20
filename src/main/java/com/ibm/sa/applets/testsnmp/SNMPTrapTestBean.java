/*
 * Holds the listener that an SNMP trap test form binds its generate action to; only the
 * constructor sets it.
 */
package com.ibm.sa.applets.testsnmp;

import java.awt.event.ActionListener;

public class SNMPTrapTestBean {

    private ActionListener generate_;
    
    public SNMPTrapTestBean() {
    }
    
    public SNMPTrapTestBean(ActionListener generate) {
        generate_ = generate;
    }
    
    public ActionListener getGenerate() {return generate_;}
}
