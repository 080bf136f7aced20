/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.console;

import com.ibm.websm.console.plugin.WPlugin;
import com.ibm.websm.console.plugin.WPluginAction;
import com.ibm.websm.mobject.MOClass;

import javax.swing.KeyStroke;

/** An action on a managed-object class. */
public class WActionMObject extends WPluginAction {
    public WActionMObject(String name, String label, KeyStroke accelerator, WPluginAction.LocalActionListener listener,
                          MOClass moClass, WPlugin plugin, WPluginAction.EnabledWhen when) {
        this.name = name;
        this.label = label;
        this.listener = listener;
        this.enabledWhen = when;
    }
}
