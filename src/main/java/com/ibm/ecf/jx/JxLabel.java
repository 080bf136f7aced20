package com.ibm.ecf.jx;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

/** UI Label widget. Preferred methods: {@link JxiStatus#setValid(boolean)}
 *  sets the foreground to the valid or error color, 
 *  {@link #setText(String)} sets the text without changing the color, 
 *  {@link #message} sets the text to <code>String</code> and notes the change, 
 *  {@link #caution} sets the  text to <code>String</code> and makes it highly visible,
 *  {@link #error} sets the text to <code>String</code> with the error foreground,
 *  {@link #setKey}, {@link #setUnique}, {@link #setRequired} set the label font and icon.
 *  {@link #setIcon} sets the icon.
 *  @see JxiStatus
 *  @see JxStatusLabel
 */
public class JxLabel extends JLabel implements JxiComponent, JxiStatus, PropertyChangeListener {

	public static final Color STATIC_COLOR = Color.blue;
	public static final Color REQUIRED_COLOR = Color.red;
	public static final Color INVALID_COLOR = Color.red;
	public static final Color NORMAL_COLOR = Color.black;
	
	public static final Font LABEL_FONT = JxiConsts.RF_PLAIN;
	public static final Font KEY_FONT = JxiConsts.RF_BOLD;
	public static final Font UNIQUE_FONT = JxiConsts.RF_BOLD;
	public static final Font TITLE_FONT = JxiConsts.DF_PLAIN;
	public static final Font STATUS_FONT = JxiConsts.DF_PLAIN;
	public static final Font BEAN_FONT = JxiConsts.DF_SMALL;
	
	public static final ImageIcon READONLY_ICON = JxResource.getImageIcon("readonly");
	public static final ImageIcon REQUIRED_ICON = JxResource.getImageIcon("required");
	public static final ImageIcon INVALID_ICON = JxResource.getImageIcon("red-ball");
	public static final ImageIcon VALID_ICON = null;
	
	public static final Border STATUS_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(2, 2, 2, 2));
	
	/** Uses the LABEL_FONT
	 */
	public JxLabel(String name, String text) {
		this(name, text, CENTER, LABEL_FONT);
	}
	
	/** Uses the LABEL_FONT
	 */
	public JxLabel(String name, String text, int align) {
		this(name, text, align, LABEL_FONT);
	}
	
	public JxLabel(String name, String text, int align, Font f) {
		int index;
		char mnemonic;
		setName(name);
		String label = " ";
		if (text != null) {
			index = text.indexOf('^');
			if ((index < 0) && (index < text.length())) {
				label = text;
			}
			else {
				mnemonic = text.charAt(index + 1);
				label = (text.substring(0, index)) + (text.substring(index + 1));
				setDisplayedMnemonic(mnemonic);
			}
		}
		setText(label);
		setHorizontalAlignment(align);
		setFont(f);
		setOpaque(true);
		setForeground(NORMAL_COLOR);
		setBackground(SystemColor.controlHighlight);
	}
	
	public void caution(String str) {
		setForeground(Color.blue.brighter());
		setText(str);
		System.out.println(str);
	}
	
	public void error(String str) {
		setForeground(Color.red);
		setText(str);
		System.out.println(str);
	}
	
	public Object getValue() {
		return getText();
	}
	
	public JComponent impl() {
		return this;
	}
	
	public boolean isRequired() {
		return getIcon() == REQUIRED_ICON;
	}
	
	public boolean isStatic() {
		return getIcon() == READONLY_ICON;
	}
	
	public boolean isValid() {
		return ! (getForeground() == INVALID_COLOR);
	}
	
	public void message(String str) {
		setForeground(Color.black);
		setText(str);
		System.out.println(str);
	}
	
	/** Property changes are ignored by a plain label. */
	public void propertyChange(PropertyChangeEvent e) {
		e.getPropertyName();
	}
	
	public void setIcon(Image img) {
		setIcon(new ImageIcon(img));
	}
	
	/** Sets the icon to the icon returned by JxResource.getImageIcon(iconname).
	 */
	public void setIcon(String iconName) {
		setIcon(JxResource.getImageIcon(iconName));
	}
	
	public void setKey(boolean key) {
		setFont(key ? KEY_FONT : LABEL_FONT);
	}
	
	public void setRequired(boolean required) {
		setIcon(required ? REQUIRED_ICON : null);
	}
	
	public void setStatic(boolean st) {
		setIcon(st ? READONLY_ICON : null);
	}
	
	public void setUnique(boolean unique) {
		setFont(unique ? UNIQUE_FONT : LABEL_FONT);
	}
	
	public void setValid(boolean valid) {
		setForeground(valid ? NORMAL_COLOR : INVALID_COLOR);
	}
	
	public void setValue(Object val) {
		String str;
		str = (val == null) ? "" : val.toString();
		str = (str.length() == 0) ? " " : str; // text must always have a size > 0
		setText(str);
	}
	/** Specialization of JxLabel that listens to property changes
	 *  from JxiStatusUpdater objects and sets its label to reflect 
	 *  the JxiStatusUpdater's status context, or clears it.
	 *  @see JxiStatus
	 *  @see JxiStatusUpdater
	 */
	public static class JxStatusLabel extends JxLabel {
		
		public JxStatusLabel() {
			super("status", " ", CENTER, STATUS_FONT);
			setBorder(STATUS_BORDER);
		}
		
		/** A status update or clear event has been received. */
		public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();
			JxiStatusUpdater source;
			if (prop.equals("status_update")) {
				source = (JxiStatusUpdater) e.getSource();
				super.setValue(source.getStatusContext());
			}
			else if (prop.equals("status_clear")) {
				super.setValue(null);
			}
		}
	}
}
