/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.console;

import java.util.ArrayList;
import java.util.List;

/** The task links of the overview. */
public class WOverviewTaskPanel {
    private final List<WActionMObject> tasks = new ArrayList<WActionMObject>();

    public void add(WActionMObject action) {
        tasks.add(action);
    }

    public List<WActionMObject> getTasks() {
        return tasks;
    }
}
