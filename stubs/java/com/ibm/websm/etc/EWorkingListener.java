/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.etc;

/** Follows a long-running command: shown, its output, its end. */
public interface EWorkingListener {
    void showDialog(boolean show);
    void setProperties(int properties);
    void output(String text);
    void eof(int rc);
}
