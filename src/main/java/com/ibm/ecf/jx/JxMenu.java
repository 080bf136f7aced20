package com.ibm.ecf.jx;

import javax.swing.JComponent;
import javax.swing.JMenu;

/** JMenu. After constructing a JxMenu component, it should
 *  get JMenuItems added to it, e.g. JxMenuItem, JxMenu.
 */
public class JxMenu implements JxiComponent {
	
	JMenu impl_;
	
	public JxMenu(String label) {
		this(label, false);
	}
	
	public JxMenu(String label, boolean tearoff) {
		int index;
		char mnemonic;
		
		index = label.indexOf('^');
		if ((index < 0) && (index < label.length())) {
			impl_ = new JMenu(label, tearoff);
		}
		else {
			mnemonic = label.charAt(index + 1);
			label = (label.substring(0, index)) + (label.substring(index + 1));
			impl_ = new JMenu(label, tearoff);
			impl_.setMnemonic(mnemonic);
		}
		impl_.setFont(JxiConsts.RF_PLAIN);
	}
	
	public void add(JxMenuItem mi) {
		impl_.add(mi.impl());
	}
	
	public JComponent impl() {
		return impl_;
	}
}
