/*
 * Builds a plain or check-box Swing menu item from a label in which a caret marks the mnemonic.
 * The item is wired to the given listener, and the given name serves as both its action command
 * and its component name.
 */
package com.ibm.ecf.jx;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/** JMenuItem */
public class JxMenuItem implements JxiComponent {
	
	JMenuItem impl_;
	
	public JxMenuItem(ActionListener listener, String label, String name) {
		this(listener, label, name, null);
	}
	
	public JxMenuItem(ActionListener listener, String label, String name, Icon icon) {
		this(listener, label, name, icon, false);
	}
	
	public JxMenuItem(ActionListener listener, String label, String name, 
		Icon icon, boolean isChecked) {
		
		int index;
		char mnemonic;
		String str;
		
		// A label without a caret is used exactly as given.
		index = label.indexOf('^');
		if ((index < 0) && (index < label.length())) {
			impl_ = isChecked ? new JCheckBoxMenuItem(label, icon)
				: new JMenuItem(label, icon);
		}
		else {
			// The character after the caret becomes the mnemonic and the caret is dropped; for
			// example, "^Open" shows "Open" with mnemonic 'O'.
			mnemonic = label.charAt(index + 1);
			str = (label.substring(0, index)) + (label.substring(index + 1));
			impl_ = isChecked ? new JCheckBoxMenuItem(str, icon)
				: new JMenuItem(str, icon);
			impl_.setMnemonic(mnemonic);
		}
		impl_.addActionListener(listener);
		impl_.setFont(JxiConsts.RF_PLAIN);
		impl_.setActionCommand(name);
		impl_.setName(name);
	}
	
	public JxMenuItem(ActionListener listener, String label, String name, boolean isChecked) {
		this(listener, label, name, null, isChecked);
	}

	public JComponent impl() {
		return impl_;
	}
	
	public void setEnabled(boolean b) {
		impl_.setEnabled(b);
	}
	
	public void setSelected(boolean b) {
		impl_.setSelected(b);
	}
}
