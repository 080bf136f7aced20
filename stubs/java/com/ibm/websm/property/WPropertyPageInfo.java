/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.property;

import java.util.ArrayList;
import java.util.List;

/** A page of the properties dialog. */
public class WPropertyPageInfo {
    private final String title;
    private final List<MOXProperty> properties = new ArrayList<MOXProperty>();

    public WPropertyPageInfo(String title, String help) {
        this.title = title;
    }

    public void addProperty(MOXProperty p) {
        properties.add(p);
    }
}
