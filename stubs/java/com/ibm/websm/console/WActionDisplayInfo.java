/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.console;

import com.ibm.websm.bridge.WRemoteSystem;
import com.ibm.websm.console.plugin.WPlugin;
import com.ibm.websm.console.plugin.WPluginActionMgr;
import com.ibm.websm.etc.HashVector;
import com.ibm.websm.mobject.MOClass;

/** How a plug-in's actions are shown in the menu and the overview's tasks; the plug-in overrides the hooks. */
public class WActionDisplayInfo {
    protected void customizeActionObjs(HashVector actions) throws Throwable {
    }

    protected void addObjectMenuGlobalActions(HashVector actions, WCommandBar bar, WPluginActionMgr mgr, MOClass moClass,
                                              WPlugin plugin) throws Throwable {
    }

    protected void addSelectedMenuTransferEditActions(HashVector actions, WCommandBar bar, WPluginActionMgr mgr,
                                                      MOClass moClass, WPlugin plugin) throws Throwable {
    }

    public void populateTaskPanel(HashVector actions, WOverviewTaskPanel panel, MOClass moClass, WPlugin plugin) {
    }

    protected void addActionToObjectMenu(WCommandBar bar, WPluginActionMgr mgr, WActionMObject action) {
        bar.items.add(action);
    }

    protected void addSeparatorToObjectMenu(WCommandBar bar) {
        bar.items.add(null);
    }

    protected void addOpenAction(WCommandBar bar, WPluginActionMgr mgr, MOClass moClass, WPlugin plugin) {
    }

    protected void addDeleteAction(WCommandBar bar, WPluginActionMgr mgr, MOClass moClass, WPlugin plugin) {
    }

    protected WRemoteSystem getRemoteSystem(MOClass moClass) {
        return new WRemoteSystem();
    }
}
