/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.mobject;

/** The key by which the console names a managed object. */
public class MOXReference implements java.io.Serializable {
    private final String key;

    public MOXReference(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
