/*
 * Provides a list-style base component that ties a JxiListComponent implementation to a collection
 * model, plus a shared cell renderer and a typed-key lookup buffer. setImpl must run before
 * anything touches the collection. It hands the wrapped component to the superclass, creates the
 * lookup bound to the implementation, builds the collection through the overridable
 * createCollection, and installs it as the implementation's model. Item count, index lookup and
 * value setting all delegate to that collection, and the status text combines the selected
 * position with the count.
 */
package com.ibm.ecf.jx;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public abstract class JxBasicListComponent extends JxBasicComponent {
	/**
	 * Renders each list cell with one reused label, choosing text and icon by the value's type:
	 * bean wrappers, nodes, basic components, or anything else through toString.
	 */
	public static class JxListCellRenderer extends JLabel implements
			ListCellRenderer {
		private static final Icon BEAN_ICON = JxResource.getImageIcon("bean");
		private static final Icon ERROR_ICON = JxResource.getImageIcon("error");
		private static final Border FOCUS_BORDER = BorderFactory
				.createLineBorder(Color.black, 1);
		/**
		 * A 1-pixel empty border takes the same space as FOCUS_BORDER, so cells do not shift when
		 * focus moves between them.
		 */
		private static final Border NO_FOCUS_BORDER = BorderFactory
				.createEmptyBorder(1, 1, 1, 1);
		JxBasicListComponent list_;

		public JxListCellRenderer(JxBasicListComponent list) {
			list_ = list;
			setOpaque(true);
			setForeground(Color.black);
			setBorder(NO_FOCUS_BORDER);
			setFont(JxiConsts.RF_BOLD);
		}

		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Only the fallback branch uses this text; a null value is shown as a single space
			// rather than as "null".
			String text = value == null ? " " : value.toString();
			// The same label is returned for every cell, so each branch sets border, background,
			// text and icon. Otherwise values from the previously painted cell would carry over.
			if (value instanceof JxiBeanWrapper) {
				JxiBeanWrapper wrapper = (JxiBeanWrapper) value;
				Icon icon = wrapper.icon(false);
				setText(wrapper.name());
				// Wrappers without a small icon fall back to the generic bean icon.
				setIcon(icon == null ? BEAN_ICON : icon);
				setBackground(isSelected ? SystemColor.scrollbar : Color.white);
				setBorder(cellHasFocus ? FOCUS_BORDER : NO_FOCUS_BORDER);
			} else if (value instanceof JxiNode) {
				JxiNode node = (JxiNode) value;
				Icon nodeIcon = node.getIcon(false);
				String name = node.getName();
				// A node with no name shows its toString instead; its icon is used as is, even if
				// null.
				String nodeText = name == null ? node.toString() : name;
				setBorder(cellHasFocus ? FOCUS_BORDER : NO_FOCUS_BORDER);
				setBackground(isSelected ? SystemColor.scrollbar : Color.white);
				setText(nodeText);
				setIcon(nodeIcon);
			} else if (value instanceof JxBasicComponent) {
				JxBasicComponent component = (JxBasicComponent) value;
				Icon labelIcon = component.getLabel().getIcon();
				String labelText = component.getLabel().getText();
				// A component whose label has no icon is marked with the error icon.
				Icon componentIcon = labelIcon == null ? ERROR_ICON : labelIcon;
				setBorder(cellHasFocus ? FOCUS_BORDER : NO_FOCUS_BORDER);
				setBackground(isSelected ? SystemColor.scrollbar : Color.white);
				setText(labelText);
				setIcon(componentIcon);
			} else {
				setBorder(cellHasFocus ? FOCUS_BORDER : NO_FOCUS_BORDER);
				setBackground(isSelected ? SystemColor.scrollbar : Color.white);
				setText(text);
				setIcon(BEAN_ICON);
			}
			return this;
		}
	}

	/**
	 * Collects typed characters into a lookup string for the list, upper-cased and capped at
	 * MAX_LOOKUP_LENGTH, and handles jumps to the first and last item.
	 */
	private static class JxLookup implements KeyListener {
		private static final int MAX_LOOKUP_LENGTH = 50;
		JxiListComponent impl_;
		StringBuffer lookup_;

		public JxLookup(JxiListComponent listComponent) {
			lookup_ = new StringBuffer();
			impl_ = listComponent;
		}

		public String clearLookup() {
			lookup_.setLength(0);
			return "";
		}

		private int getIndexOfLookup() {
			return -1;
		}

		public String getLookup() {
			return lookup_.toString();
		}

		/**
		 * Once the buffer holds 50 characters, further characters are dropped silently.
		 */
		public void growLookup(char c) {
			if (!isLookupFull())
				lookup_.append(c);
		}

		public boolean isLookupEmpty() {
			return lookup_.length() <= 0;
		}

		public boolean isLookupFull() {
			return lookup_.length() >= MAX_LOOKUP_LENGTH;
		}

		/**
		 * Runs three independent switches in order: the first moves the selection, the second
		 * clears the buffer for navigation codes, and the third edits the buffer. For example,
		 * typing a then b leaves "AB", and a following code 8 shrinks it to "A".
		 */
		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			char keyChar = event.getKeyChar();
			switch (keyCode) {
			// Code 35 selects index count - 1, which is -1 on an empty list; code 36 selects index
			// 0.
			case 35:
				impl_.select(impl_.getItemCount() - 1);
				break;

			case 36:
				impl_.select(0);
				break;
			}
			// Codes 9, 35, 36, 38 and 40 empty the buffer, so a jump or move starts a fresh
			// lookup.
			switch (keyCode) {
			case 9:
			case 35:
			case 36:
			case 38:
			case 40:
				reset();
				break;
			}
			switch (keyCode) {
			case 8:
				shrinkLookup();
				break;

			case 9:
			case 10:
			case 27:
				break;

			// Every other code with a defined character appends that character upper-cased,
			// including the codes that were reset above.
			default:
				if (keyChar != KeyEvent.CHAR_UNDEFINED)
					growLookup(Character.toUpperCase(keyChar));
				break;
			}
		}

		public void keyReleased(KeyEvent event) {
		}

		public void keyTyped(KeyEvent event) {
		}

		public void reset() {
			clearLookup();
		}

		/**
		 * Shrinking an empty buffer does nothing.
		 */
		public void shrinkLookup() {
			int length = lookup_.length();
			if (length > 0)
				lookup_.setLength(length - 1);
		}

		public boolean updateSelection() {
			return true;
		}
	}

	/**
	 * The collection, the implementation and the lookup all stay null until setImpl runs.
	 */
	JxiCollection coll_;
	JxiListComponent impl_;
	JxLookup lookup_;

	public JxBasicListComponent(String name, String label) {
		super(name, label);
	}

	protected JxiCollection createCollection() {
		return new JxCollection(this);
	}

	protected JxiCollection getCollection() {
		return coll_;
	}

	public int getItemCount() {
		return coll_.getSize();
	}

	protected abstract int getSelectedIndex();

	public List getSelectedItems() {
		return new ArrayList();
	}

	/**
	 * Appends the 1-based selection and the item count to the inherited context. Selected index 2
	 * of 5 items gives " [3 / 5]", and -1 gives " [0 / 5]". The inherited INFO buffer is cleared
	 * first, so text from an earlier call is not kept.
	 */
	public String getStatusContext() {
		INFO.setLength(0);
		INFO.append(super.getStatusContext()).append(" [")
				.append(getSelectedIndex() + 1).append(" / ")
				.append(getItemCount()).append("]");
		return INFO.toString();
	}

	public int locateIndexOf(String s) {
		return coll_.locateIndexOf(s);
	}

	/**
	 * Calling this again replaces the lookup and the collection with fresh ones bound to the new
	 * implementation.
	 */
	protected void setImpl(JxiListComponent listComponent) {
		super.setImpl(listComponent.impl());
		impl_ = listComponent;
		lookup_ = new JxLookup(impl_);
		coll_ = createCollection();
		impl_.setModel(coll_);
	}

	public void setValues(List list) {
		setValues(list, false);
	}

	/**
	 * The list and array forms both pass straight to the collection; the one-argument forms pass
	 * optional as false.
	 */
	public void setValues(List list, boolean optional) {
		coll_.setValues(list, optional);
	}

	public void setValues(Object values[]) {
		setValues(values, false);
	}

	public void setValues(Object values[], boolean optional) {
		coll_.setValues(values, optional);
	}

}
