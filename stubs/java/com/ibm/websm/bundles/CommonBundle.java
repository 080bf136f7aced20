/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.bundles;

/** The console's common messages: a key is "TEXT\u001eBundle\u001e"; the text is its first part. */
public class CommonBundle {
    public static String getMessage(String key) {
        int i = key.indexOf('\u001e');
        return i < 0 ? key : key.substring(0, i);
    }
}
