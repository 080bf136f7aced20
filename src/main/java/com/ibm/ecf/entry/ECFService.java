/*
 * Entry naming one service, with a predefined instance for each known service name. Because the
 * naming constructor is private, only these constants get a name at construction; the public
 * no-argument constructor leaves serviceName null for the caller to fill.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ECFService extends AbstractEntry {
    public static final ECFService ODS = new ECFService("ODS");
    public static final ECFService ESS = new ECFService("ESS");
    public static final ECFService EMAIL = new ECFService("EMAIL");
    public static final ECFService IGNDIALER = new ECFService("IGNDialer");
    public static final ECFService CALLCTRL = new ECFService("CallController");
    public static final ECFService PAGER = new ECFService("Pager");
    public static final ECFService XMLSYNC = new ECFService("XMLSync");
    public static final ECFService SDRCATCHER = new ECFService("SdrCatcher");
    public static final ECFService SNMP = new ECFService("SNMP");

    public String serviceName;
    
    public ECFService() {}
    
    private ECFService(String name) {
        this.serviceName = name;
    }
}
