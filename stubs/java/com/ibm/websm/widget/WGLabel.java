/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.widget;

import javax.swing.JLabel;

public class WGLabel extends JLabel {
    public WGLabel() {
    }

    public WGLabel(String text) {
        super(text);
    }

    public void setStyle(int style) {
    }
}
