/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.mobject;

import java.util.Hashtable;

/** What the overview of a managed-object class shows: its values by property name. */
public class MOXOverviewObj implements java.io.Serializable {
    private final String host;
    private final Hashtable values;

    public MOXOverviewObj(MOClass moClass, String host, Hashtable values) {
        this.host = host;
        this.values = values;
    }

    public String getHost() {
        return host;
    }

    public Hashtable getValues() {
        return values;
    }
}
