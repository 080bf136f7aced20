/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.mobject;

import java.util.ArrayList;
import java.util.List;

/** Collects the events a managed object fires; the console reads them to refresh what it shows. */
public class DefSysEventSupport {
    private final List<String> events = new ArrayList<String>();
    private final List<Runnable> listeners = new ArrayList<Runnable>();

    public synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    public synchronized void addListener(Runnable r) {
        listeners.add(r);
    }

    private void fire(String event) {
        List<Runnable> l;
        synchronized (this) {
            events.add(event);
            l = new ArrayList<Runnable>(listeners);
        }
        for (Runnable r : l) r.run();
    }

    public void fireMOPropertyChange(String key, String name, Object oldValue, Object newValue) {
        fire("property " + name + "=" + newValue);
    }

    public void fireMOPropertyChange(String name, Object oldValue, Object newValue) {
        fire("property " + name + "=" + newValue);
    }

    public void fireMOEvent(String key, String name, Object value) {
        fire("event " + name);
    }

    public void fireMOEvent(String name, Object value) {
        fire("event " + name);
    }

    public void fireObjReloadMOEvent() {
        fire("reload");
    }

    public void fireActionRefreshMOEvent() {
        fire("actionRefresh");
    }
}
