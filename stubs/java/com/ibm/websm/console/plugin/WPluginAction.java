/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.console.plugin;

import java.util.Vector;

/** An action of a plug-in: its name, label, mnemonic, what it does and when it is enabled. */
public class WPluginAction {

    /** What an action does with the selected objects. */
    public interface LocalActionListener {
        void actionPerformed(Vector selected);
    }

    /** When an action is enabled: with no, one or many objects selected, and by an enabler. */
    public static class EnabledWhen {
        public final boolean none, one, many;
        public final WPluginActionEnabler enabler;

        public EnabledWhen(boolean none, boolean one, boolean many) {
            this(none, one, many, null, null);
        }

        public EnabledWhen(boolean none, boolean one, boolean many, Object state, WPluginActionEnabler enabler) {
            this.none = none;
            this.one = one;
            this.many = many;
            this.enabler = enabler;
        }
    }

    protected String name;
    protected String label;
    protected String overviewLink;
    protected char mnemonic;
    protected LocalActionListener listener;
    protected EnabledWhen enabledWhen;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label != null ? label : overviewLink != null ? overviewLink : name;
    }

    public void putLabel(String label) {
        this.label = label;
    }

    public void putOverviewLink(String link) {
        this.overviewLink = link;
    }

    public void setMnemonic(char mnemonic) {
        this.mnemonic = mnemonic;
    }

    public void setEnabledWhen(EnabledWhen when) {
        this.enabledWhen = when;
    }

    public boolean isEnabled(WPlugin plugin) {
        return enabledWhen == null || enabledWhen.enabler == null || enabledWhen.enabler.shouldBeEnabled(plugin, new Vector());
    }

    /** Does what the action does, for no object selected. */
    public void perform() {
        listener.actionPerformed(new Vector());
    }
}
