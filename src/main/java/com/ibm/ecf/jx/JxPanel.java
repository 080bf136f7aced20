/*
 * A panel that acts as its own wrapper component. Its constructors can set a layout, add one child
 * and optionally draw a black line border with two pixels of padding.
 */
package com.ibm.ecf.jx;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Default layout is FlowLayout */
public class JxPanel extends JPanel implements JxiComponent {

	/**
	 * Leaves JPanel's default flow layout in place.
	 */
	public JxPanel() {		
	}
	
	public JxPanel(LayoutManager l) {
		this(l, null, false);
	}
	
	public JxPanel(LayoutManager l, JxiComponent comp) {
		this(l, comp.impl(), false);
	}
	
	public JxPanel(LayoutManager l, JComponent comp, boolean border) {
		
		setLayout(l);
		setName("panel");
		if (comp != null) {
			add(comp);
		}
		if (border) {
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		}
	}
	
	public JxPanel(String name) {
		setName(name);
	}
	
	public JComponent impl() {
		return this;
	}
}
