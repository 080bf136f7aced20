/*
 * Entry naming a command sent to a service, with a predefined instance for each command string.
 * Outside this class, instances can only come from the no-argument constructor, with cmd set
 * directly.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ECFServiceCmd extends AbstractEntry {

    public static final ECFServiceCmd STATUS = new ECFServiceCmd("Status");
    public static final ECFServiceCmd SHUTDOWN = new ECFServiceCmd("Shutdown");
    public static final ECFServiceCmd TEST = new ECFServiceCmd("Test");
    public static final ECFServiceCmd KEEPALIVE = new ECFServiceCmd("KeepAlive");
    public static final ECFServiceCmd WAIT = new ECFServiceCmd("Wait");
    public static final ECFServiceCmd CONNECT = new ECFServiceCmd("Connect");
    public static final ECFServiceCmd DISCONNECT = new ECFServiceCmd("Disconnect");
    public static final ECFServiceCmd BREAK = new ECFServiceCmd("Break");
    public static final ECFServiceCmd CLEAN = new ECFServiceCmd("Clean");
    /**
     * The constant's name and its string differ here: CONNECTB carries "DialBackup".
     */
    public static final ECFServiceCmd CONNECTB = new ECFServiceCmd("DialBackup");
    public static final ECFServiceCmd HEALTH = new ECFServiceCmd("Health");
    public static final ECFServiceCmd DOWNLOADCONFIG = new ECFServiceCmd("DownloadConfig");
    /**
     * PM carries "PerfMgr".
     */
    public static final ECFServiceCmd PM = new ECFServiceCmd("PerfMgr");
    
    public String cmd;
    
    public ECFServiceCmd() {}
    
    private ECFServiceCmd(String cmd) {
        this.cmd = cmd;
    }
}
