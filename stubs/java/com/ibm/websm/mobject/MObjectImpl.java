/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.mobject;

import java.util.HashMap;
import java.util.Map;

/** A managed object of the console: its key, name and the events of its class. */
public class MObjectImpl {
    private static final Map<String, MOClassImpl> classes = new HashMap<String, MOClassImpl>();
    private String key;
    private String name;

    public MObjectImpl() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MOClassImpl getMOClassImpl() {
        return getMOClassImpl(getClass().getName());
    }

    public DefSysEventSupport getEventSupport() {
        return getMOClassImpl().getEventSupport();
    }

    public static synchronized MOClassImpl getMOClassImpl(String className) {
        MOClassImpl c = classes.get(className);
        if (c == null) classes.put(className, c = new MOClassImpl());
        return c;
    }

    public static MOClass getMOClassProxy(String className) {
        try {
            return new MOClass(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(className, e);
        }
    }
}
