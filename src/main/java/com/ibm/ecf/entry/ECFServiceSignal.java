/*
 * Entry addressing a command to a service on a host identified by an EID.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.AbstractEntry;

public class ECFServiceSignal extends AbstractEntry {
    
    /**
     * Five minutes, 300000 ms; DIALERTIMEOUT below is 24 hours, 86400000 ms.
     */
    public static final long TIMEOUT = 5 * 60 * 1000;
    public static final long DIALERTIMEOUT = 24 * 60 * 60 * 1000;

    public ECFService service;
    public ECFServiceCmd cmd;
    public EID hostEID;
    
    public ECFServiceSignal() {}
    
    public ECFServiceSignal(ECFService service, ECFServiceCmd cmd, EID hostEID) {
        this.service = service;
        this.cmd = cmd;
        this.hostEID = hostEID;
    }
}
