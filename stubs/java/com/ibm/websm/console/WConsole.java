/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses, and the console's part
 * of loading a plug-in (main): its overview, its menu actions and tasks, fired as the console fires them.
 */
package com.ibm.websm.console;

import com.ibm.websm.console.plugin.WPlugin;
import com.ibm.websm.console.plugin.WPluginActionMgr;
import com.ibm.websm.container.mooverview.WOverview;
import com.ibm.websm.diagnostics.Diag;
import com.ibm.websm.etc.HashVector;
import com.ibm.websm.mobject.MOClass;
import com.ibm.websm.mobject.MObjectImpl;
import com.ibm.websm.mobject.MOXOverviewObj;
import com.ibm.websm.mobject.MOXReference;
import com.ibm.websm.property.MOXProperty;
import com.ibm.websm.property.WOverviewStatusInfo;
import com.ibm.websm.property.WPropertyDisplayInfo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The console: its main window, and a plug-in loaded into it. */
public class WConsole {
    private static WConsole console;
    private final JFrame main = new JFrame("Web-based System Manager");
    private final WPlugin plugin = new WOverview();
    private final JPanel values = new JPanel(new GridLayout(0, 2));
    private MOClass moClass;
    private WOverviewStatusInfo overview;
    private final HashVector actions = new HashVector();
    private final WOverviewTaskPanel tasks = new WOverviewTaskPanel();
    private WWorkingDialog last;

    public static synchronized WConsole getConsole() {
        if (console == null) console = new WConsole();
        return console;
    }

    public JFrame getMainWindow() {
        return main;
    }

    /**
     * Loads a plug-in as the console does: its overview objects and instance, its properties (the getX_PROP getters)
     * and actions (the static X_ACTION methods) as its display-info classes (class name + "PropertyDisplayInfo",
     * "ActionDisplayInfo") arrange them, and shows them.
     */
    public void load(String className) throws Throwable {
        moClass = MObjectImpl.getMOClassProxy(className);
        Vector objs = (Vector) moClass.invokeStaticMethod("getOverviewStatusObjList");
        moClass.invokeStaticMethod("getInstance", new Object[] {new MOXReference(((MOXOverviewObj) objs.get(0)).getHost())});
        String propSuffix = (String) moClass.invokeStaticMethod("getPropertyExposeSuffix");
        String actionSuffix = (String) moClass.invokeStaticMethod("getActionExposeSuffix");
        Hashtable props = new Hashtable();
        for (Method m : moClass.getType().getMethods()) {
            String n = m.getName();
            if (n.startsWith("get") && n.endsWith(propSuffix) && !Modifier.isStatic(m.getModifiers())) {
                String p = Character.toLowerCase(n.charAt(3)) + n.substring(4);
                props.put(p, new MOXProperty(p));
            } else if (n.endsWith(actionSuffix) && Modifier.isStatic(m.getModifiers()) && !actions.containsKey(n)) {
                actions.put(n, new WActionMObject(n, null, null, selected -> run(n), moClass, plugin, null));
            }
        }
        WPropertyDisplayInfo propertyInfo = (WPropertyDisplayInfo) Class.forName(className + "PropertyDisplayInfo").newInstance();
        propertyInfo.customizeOverviewStatusObjs(props);
        overview = propertyInfo.customizeOverviewStatus(props);
        WActionDisplayInfo actionInfo = (WActionDisplayInfo) Class.forName(className + "ActionDisplayInfo").newInstance();
        actionInfo.customizeActionObjs(actions);
        actionInfo.addObjectMenuGlobalActions(actions, new WCommandBar(main), new WPluginActionMgr(), moClass, plugin);
        actionInfo.populateTaskPanel(actions, tasks, moClass, plugin);
        actionInfo.addSelectedMenuTransferEditActions(actions, new WCommandBar(main), new WPluginActionMgr(), moClass, plugin);
        MObjectImpl.getMOClassImpl(className).getEventSupport().addListener(() -> SwingUtilities.invokeLater(this::showValues));
        SwingUtilities.invokeAndWait(this::show);
    }

    /** Runs a static action method of the plug-in with a working dialog, as the console does for a menu action. */
    private void run(String action) {
        WWorkingDialog d = new WWorkingDialog(main, action);
        last = d;
        try {
            moClass.invokeStaticMethod(action, new Object[] {d});
            moClass.invokeStaticMethod("refreshStatus"); // the console refreshes its view after an action
        } catch (Exception e) {
            Diag.handleException(e);
        }
    }

    /** Fires the task of that label (or action of that name), as a click does; returns its working dialog, if any. */
    public WWorkingDialog fire(String labelOrName) {
        last = null;
        for (WActionMObject a : tasks.getTasks()) {
            if (a != null && (labelOrName.equals(a.getLabel()) || labelOrName.equals(a.getName()))) {
                a.perform();
                return last;
            }
        }
        throw new IllegalArgumentException("no task " + labelOrName);
    }

    /** The overview's values now, by property name. */
    public Hashtable getValues() throws Exception {
        Vector objs = (Vector) moClass.invokeStaticMethod("getOverviewStatusObjList");
        Hashtable v = ((MOXOverviewObj) objs.get(0)).getValues();
        return v == null ? new Hashtable() : v;
    }

    private void showValues() {
        values.removeAll();
        try {
            Hashtable v = getValues();
            for (MOXProperty p : overview.getProperties()) {
                values.add(new JLabel(p.getOverviewLabel()));
                values.add(new JLabel("<html>" + String.valueOf(v.get(p.getName())).replace("\n", "<br>")));
            }
        } catch (Exception e) {
            Diag.handleException(e);
        }
        values.revalidate();
        values.repaint();
    }

    private void show() {
        JPanel buttons = new JPanel(new GridLayout(0, 1));
        for (WActionMObject a : tasks.getTasks()) {
            if (a == null) continue;
            JButton b = new JButton(a.getLabel());
            b.setEnabled(a.isEnabled(plugin));
            b.addActionListener(e -> new Thread(a::perform).start());
            buttons.add(b);
        }
        showValues();
        main.getContentPane().add(values, BorderLayout.CENTER);
        main.getContentPane().add(buttons, BorderLayout.SOUTH);
        main.pack();
        main.setVisible(true);
    }

    /** Loads the plug-in class named (default: the Service Agent's) into the console's window. */
    public static void main(String[] args) throws Throwable {
        getConsole().load(args.length > 0 ? args[0] : "com.ibm.sa.websm.svagent.ServiceAgent");
    }
}
