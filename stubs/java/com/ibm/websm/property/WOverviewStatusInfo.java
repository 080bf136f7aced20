/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.property;

import java.util.ArrayList;
import java.util.List;

/** The properties the overview shows, in order. */
public class WOverviewStatusInfo {
    private final List<MOXProperty> properties = new ArrayList<MOXProperty>();

    public WOverviewStatusInfo() {
    }

    public void addProperty(MOXProperty p) {
        properties.add(p);
    }

    public List<MOXProperty> getProperties() {
        return properties;
    }
}
