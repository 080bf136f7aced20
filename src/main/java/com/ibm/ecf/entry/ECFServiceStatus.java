/*
 * Entry pairing a service with an untyped status value; TIMEOUT is ten minutes, 600000 ms.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ECFServiceStatus extends AbstractEntry {

    public static final long TIMEOUT = 10 * 60 * 1000;
    
    public ECFService service;
    public Object status;
    
    public ECFServiceStatus() {}

    public ECFServiceStatus(ECFService service, Object status) {
        this.service = service;
        this.status = status;
    }
}
