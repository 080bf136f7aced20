/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.diagnostics;

/** The console's diagnostics: to standard error. */
public class Diag {
    public static void handleException(Throwable t) {
        t.printStackTrace();
    }

    public static void programWarning(String s) {
        System.err.println("WebSM warning: " + s);
    }
}
