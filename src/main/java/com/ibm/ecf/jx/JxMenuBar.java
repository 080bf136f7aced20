/*
 * Accepts wrapper menus by adding the Swing component that each one exposes through impl().
 */
package com.ibm.ecf.jx;

import javax.swing.JMenuBar;

/** JMenuBar */
public class JxMenuBar extends JMenuBar {
	
	public void add(JxMenu m) {
		add(m.impl());
	}
}
