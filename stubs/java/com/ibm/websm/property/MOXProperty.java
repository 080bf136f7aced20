/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.property;

/** A property of a managed object as the console shows it. */
public class MOXProperty {
    private final String name;
    private String overviewLabel, dialogLabel, shortName;
    private boolean writableOnlyOnCreate;

    public MOXProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getOverviewLabel() {
        return overviewLabel != null ? overviewLabel : name;
    }

    public void setOverviewLabel(String s) {
        overviewLabel = s;
    }

    public void setPropertyDialogLabel(String s) {
        dialogLabel = s;
    }

    public void setShortDisplayName(String s) {
        shortName = s;
    }

    public void setWritableOnlyOnCreate(boolean b) {
        writableOnlyOnCreate = b;
    }
}
