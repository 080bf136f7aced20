/*
 * Builds a Swing button from one of four sources: a JxiNode, a bean wrapper, an icon name or a
 * text label. It wraps that button as a component that reports its state as integer codes. The
 * action command is set to the name, replaced by the node's or wrapper's name when one is given.
 * setValue accepts either an ActionListener to attach or one of the ON, OFF, VALID and INVALID
 * codes. These enable or disable the button, along with any linked menu item, or colour its text
 * black or red.
 */
package com.ibm.ecf.jx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class JxButton extends JxBasicComponent implements JxiComponent,
		FocusListener, KeyListener {
	private static final int _ON = 0;
	private static final int _OFF = 1;
	private static final int _VALID = 2;
	private static final int _INVALID = 3;
	/**
	 * Public codes for setValue and getValue; their values match the private int constants that
	 * the setValue switch tests.
	 */
	public static final Integer ON = new Integer(0);
	public static final Integer OFF = new Integer(1);
	public static final Integer VALID = new Integer(2);
	public static final Integer INVALID = new Integer(3);
	public static final Insets MARGIN = new Insets(2, 5, 2, 5);
	private static final Color VALID_COLOR;
	private static final Color INVALID_COLOR;
	AbstractButton impl_;
	JxMenuItem mi_;

	static {
		VALID_COLOR = Color.black;
		INVALID_COLOR = Color.red;
	}

	/**
	 * Passes a null label, so value must be a JxiNode or JxiBeanWrapper; any other value reaches
	 * label.length().
	 */
	public JxButton(Object value, boolean showText) {
		this(null, "", null, value, showText);
	}

	public JxButton(String label) {
		this(label, "");
	}

	public JxButton(String label, String name) {
		this(label, name, null);
	}

	public JxButton(String label, String name, JxMenuItem menuItem) {
		this(label, name, menuItem, null, false);
	}

	public JxButton(String label, String name, JxMenuItem menuItem, Object value,
			boolean showText) {
		super(name, label);
		// A node gives a toggle button showing the node's small icon, with text only when showText
		// is set, and a minimum size 10 pixels larger than the icon each way.
		if (value instanceof JxiNode) {
			JxiNode node = (JxiNode) value;
			Icon icon = node.getIcon(false);
			name = node.getName();
			impl_ = new JToggleButton(showText ? name : null, icon);
			impl_.setMinimumSize(new Dimension(icon.getIconWidth() + 10, icon
					.getIconHeight() + 10));
			impl_.setToolTipText(node.getName());
		} else if (value instanceof JxiBeanWrapper) {
			JxiBeanWrapper wrapper = (JxiBeanWrapper) value;
			Icon wrapperIcon = wrapper.icon(false);
			name = wrapper.name();
			impl_ = new JToggleButton(name, wrapperIcon);
			impl_.setToolTipText(name);
		} else if (label.length() == 0) {
			ImageIcon imageIcon = JxResource.getImageIcon(name);
			ImageIcon disabledIcon = JxResource.getImageIcon((new StringBuffer(String.valueOf(name))).append("_d").toString());
			ImageIcon selectedIcon = JxResource.getImageIcon((new StringBuffer(String.valueOf(name))).append("_s").toString());
			impl_ = new JButton(imageIcon);
			impl_.setBorderPainted(false);
			impl_.setFocusPainted(false);
			impl_.setDisabledIcon(disabledIcon);
			impl_.setSelectedIcon(selectedIcon);
			impl_.setPressedIcon(selectedIcon);
			impl_.setPreferredSize(new Dimension(imageIcon
					.getIconWidth(), imageIcon.getIconHeight()));
		} else {
			// A '^' in the label marks the mnemonic character that follows it.
			int caret = label.indexOf('^');
			// Example: "Sa^ve" shows "Save" with mnemonic 'v'. A label with no caret, or with a
			// caret as its last character, is used unchanged.
			if (caret < 0 || caret + 1 >= label.length()) {
				impl_ = new JButton(label);
			} else {
				char mnemonic = label.charAt(caret + 1);
				impl_ = new JButton((new StringBuffer(String.valueOf(label.substring(0, caret)))).append(label.substring(caret + 1)).toString());
				impl_.setMnemonic(mnemonic);
			}
		}
		mi_ = menuItem;
		impl_.setFont(JxiConsts.RF_PLAIN);
		impl_.setMargin(MARGIN);
		// The name may already be replaced by the node's or wrapper's name, and equals and
		// getCommand compare against it.
		impl_.setActionCommand(name);
		impl_.addFocusListener(this);
		impl_.addKeyListener(this);
		// Stores the source value on the Swing button under "object", for code that holds only the
		// button.
		impl_.putClientProperty("object", value);
		setImpl(impl_);
	}

	public void addActionListener(ActionListener listener) {
		impl_.addActionListener(listener);
	}

	public void addTo(ButtonGroup group) {
		group.add(impl_);
	}

	public void doClick() {
		impl_.doClick();
	}

	/**
	 * Matches any object whose toString equals the action command, such as a plain String.
	 */
	public boolean equals(Object other) {
		System.out.println(impl_.getActionCommand());
		return other == null ? false : impl_.getActionCommand().equals(other.toString());
	}

	public void focusLost(FocusEvent event) {
	}

	public String getCommand() {
		return impl_.getActionCommand();
	}

	/**
	 * Reports only whether the button is enabled; validity is read through isValid.
	 */
	public Object getValue() {
		return impl_.isEnabled() ? ON : OFF;
	}

	public JComponent impl() {
		return impl_;
	}

	public boolean isDefault() {
		return impl_.hasFocus();
	}

	/**
	 * Valid unless setValid(false) has painted the text with INVALID_COLOR.
	 */
	public boolean isValid() {
		return impl_.getForeground() != INVALID_COLOR;
	}

	// Arrow keys move the focus like Tab (right, down) and Shift+Tab (left, up).
	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		Component component = (Component) event.getSource();
		switch (keyCode) {
		case 39:
		case 40:
			// The event is edited in place and dispatched again to the same source button as that
			// key.
			event.setKeyCode(9);
			event.setKeyChar('\t');
			component.dispatchEvent(event);
			break;

		case 37:
		case 38:
			event.setModifiers(1);
			event.setKeyCode(9);
			event.setKeyChar('\t');
			component.dispatchEvent(event);
			break;
		}
	}

	public void keyReleased(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}

	/**
	 * The linked menu item, if any, is enabled or disabled together with the button.
	 */
	public void setEnabled(boolean enabled) {
		impl_.setEnabled(enabled);
		if (mi_ != null)
			mi_.setEnabled(enabled);
	}

	public void setValid(boolean valid) {
		impl_.setForeground(valid ? VALID_COLOR : INVALID_COLOR);
	}

	/**
	 * Values that are not listeners must be Integer, or the cast throws; integers other than 0 to
	 * 3 are ignored.
	 */
	public void setValue(Object value) {
		if (value instanceof ActionListener) {
			impl_.addActionListener((ActionListener) value);
		} else {
			switch (((Integer) value).intValue()) {
			case _ON:
				setEnabled(true);
				break;

			case _OFF:
				setEnabled(false);
				break;

			case _VALID:
				setValid(true);
				break;

			case _INVALID:
				setValid(false);
				break;
			}
		}
	}
}
