/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.property;

import com.ibm.websm.etc.HashVector;

import java.util.Hashtable;
import java.util.Vector;

/** How a plug-in's properties are shown; the plug-in overrides the hooks. */
public class WPropertyDisplayInfo {
    public WOverviewStatusInfo customizeOverviewStatus(Hashtable properties) throws Throwable {
        return new WOverviewStatusInfo();
    }

    public void customizeOverviewStatusObjs(Hashtable properties) throws Throwable {
    }

    public Vector customizePropertyPages(Hashtable properties) throws Throwable {
        return new Vector();
    }

    public void customizePropertyObjs(Hashtable properties) throws Throwable {
    }

    public String getCreateDialogTitle(String className) throws Throwable {
        return className;
    }

    protected void customizeActionObjs(HashVector actions) throws Throwable {
    }
}
