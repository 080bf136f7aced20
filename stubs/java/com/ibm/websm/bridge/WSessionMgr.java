/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.bridge;

/** Hands out proxies of local objects for the managed system; here the console and the system are one JVM. */
public class WSessionMgr {
    public static Object getProxy(String interfaceName, Object target) {
        return target;
    }
}
