/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.console;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/** The menu of the console's window: the actions put in it, in order (null for a separator). */
public class WCommandBar {
    private final JFrame window;
    final List<WActionMObject> items = new ArrayList<WActionMObject>();

    public WCommandBar(JFrame window) {
        this.window = window;
    }

    public JFrame getWWindow() {
        return window;
    }

    public List<WActionMObject> getItems() {
        return items;
    }
}
