/*
 * Tabbed pane that is itself a JxiComponent and accepts JxiComponent tabs, unwrapping each one
 * through impl().
 */
package com.ibm.ecf.jx;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class JxTabPanel extends JTabbedPane implements JxiComponent {
	public JxTabPanel() {
	}
	public JxTabPanel(int placement) {
		super(placement);
	}
	public void addTab(String label, JxiComponent component) {
		addTab(label, component.impl());
	}
	public JComponent impl() {
		return this;
	}
}
