/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.etc;

import java.util.LinkedHashMap;

/** A map that keeps the order its keys were put in. */
public class HashVector extends LinkedHashMap<Object, Object> {
}
