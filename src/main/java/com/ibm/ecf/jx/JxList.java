/*
 * Wraps a Swing JList in a vertically scrolling pane and ties its selection to the backing
 * collection. Selection events and focus gains both go through refresh. When the selected object
 * changes, refresh remembers it, pushes it to the collection and updates the open button and
 * status line. A double left click or an "open" action shows the selected object, or the bean
 * inside a selected node, in a modal properties dialog. Loading values through setValues selects
 * the first row.
 */
package com.ibm.ecf.jx;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** UI list component. 
 *  Feature Summary:
 *  Scrolling, building from arrays or lists, single and multiple selection, buttons.
 */
public class JxList extends JxBasicListComponent implements JxiListComponent, FocusListener, 
		ListSelectionListener, ActionListener, MouseListener {
	
	/**
	 * The list itself. impl() hands out the scroll pane sp_ instead, so layouts place the pane
	 * rather than the bare list.
	 */
	JList impl_ = new JList(); 
	JScrollPane sp_ = new JScrollPane(impl_, 
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	JPopupMenu popup_;
	/**
	 * Last selected object seen by refresh, compared by identity to skip repeated updates.
	 */
	Object sel_;
	
	public JxList(String name, String text) {
		this(name, text, false);
	}
	
	public JxList(String name, String text, boolean multi) {
		super(name, text);
		sp_.setBorder(BorderFactory.createLoweredBevelBorder());
		// When multi is true the list allows multiple interval selection; when false it keeps
		// single selection.
		setSelectionMode(multi);
		impl_.addFocusListener(this);
		impl_.addListSelectionListener(this);
		impl_.addMouseListener(this);
		impl_.setCellRenderer(new JxListCellRenderer(this));
		impl_.setVisibleRowCount(10);
		setImpl(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		String com = e.getActionCommand();
		if (com.equals("open")) {
			doOpen();
		}
		else if (com.equals("add")) {
		}
		else if (com.equals("delete")) {
		}
	}
	
	private void doOpen() {
		JFrame frame;
		JxProperties editor;
		JDialog dialog;
		Dimension size;
		Dimension editSize;
		Object obj;
		
		try {
			frame = JxUtils.frameForComponent(impl_);
			// A selected node is unwrapped to its bean so the editor works on the underlying
			// object. With nothing selected obj is null and no dialog appears.
			obj = (getValue() instanceof JxiNode) ? ((JxiNode) getValue()).getBean()
					: getValue();
			if (obj != null) {
				dialog = new JDialog(frame, obj.toString(), true);
				editor = new JxProperties(true, "details");
				size = frame.getSize();
				// The dialog is 50 pixels narrower and shorter than the owning frame and centred
				// on it; for example, an 800x600 frame gives 750x550.
				editSize = new Dimension(size.width - 50, size.height - 50);
				editor.setValue(obj);
				dialog.getContentPane().add(editor.getCustomEditor());
				dialog.setBounds(JxUtils.getCenteredBounds(frame.getBounds(), editSize));
				editor.updateButtons();
				dialog.show();
			}
		}
		catch (Exception exc) {
			handleException(exc);
		}
	}
	
	public void focusGained(FocusEvent e) {
		// Entering a list with no selection selects the first row, so there is something to open
		// whenever items exist.
		if (impl_.isSelectionEmpty()) {
			reset();
		}
		refresh();
		super.focusGained(e);
	}
	
	/** Returns the list's collection; the property name is ignored.
	 */
	public Object getPropertyValue(String p) throws Exception {
		return getCollection();
	}
	
	public int getSelectedIndex() {
		return impl_.getSelectedIndex();
	}
	
	public List getSelectedItems() {
		return Arrays.asList(impl_.getSelectedValues());
	}
	
	private Object getSelectedValue() {
		Object obj = null;
		
		// Any exception while reading the selection clears it, so callers get null instead of an
		// error.
		try {
			obj = impl_.getSelectedValue();
		}
		catch (Exception e) {
			impl_.clearSelection();
		}
		return obj;
	}
	
	public Object getValue() {
		return getSelectedValue();
	}
	
	public JComponent impl() {
		return sp_;
	}
	
	public boolean isSelected() {
		// True only when there is at least one item and a row is selected; this drives the open
		// button in updateButtons.
		return ((getItemCount() > 0) && (impl_.getSelectedIndex() >= 0));
	}
	
	public void mouseClicked(MouseEvent e) {
		// Restricted lists ignore double clicks, so they do not open the editor this way.
		if (SwingUtilities.isLeftMouseButton(e) && ! isRestricted()) {
			if (e.getClickCount() == 2) {
				doOpen();
			}
		}
		else if (SwingUtilities.isRightMouseButton(e)) {	
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
	}
	
	private void refresh() {
		// Identity check: reselecting the same object does nothing, which avoids redundant
		// collection and button updates.
		if (sel_ == getSelectedValue()) {
			return;
		}
		else {
			sel_ = getSelectedValue();
			getCollection().setSelectedItem(sel_);
			updateButtons();
			updateStatusLine();
		}
	}
	
	private void reset() {
		sel_ = null;
		select(0);
	}
	
	public void select(int i) {
		if (getItemCount() <= 0)
			return;
		// A negative index is clamped to row 0, so select(-1) picks the first item. An empty list
		// is left untouched.
		if (i < 0)
			i = 0;
		impl_.setSelectedIndex(i);
		impl_.ensureIndexIsVisible(i);
	}
	
	public void setDefaultButtons() {
		setButtons(new JxButtons(this, JxButtons.LIST_BUTTONS));
	}
	
	public void setInfo(JxInfo info) {
		super.setInfo(info);
		// A negative minimum in the info switches the list to multiple selection; otherwise it
		// uses single selection.
		setSelectionMode(info.getMin() < 0);
	}
	
	public void setModel(JxiCollection coll) {
		// Collections that are not a ListModel are ignored, and the list keeps its current model.
		if (coll instanceof ListModel) {
			impl_.setModel((ListModel) coll);
		}
	}
	
	public void setRestricted(boolean boo) {
	}
	
	private void setSelectionMode(boolean multi) {
		impl_.setSelectionMode(multi ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
		: ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setValue(Object obj) {
		impl_.setSelectedValue(obj, true);
	}
	
	public void setValues(List coll) {
		super.setValues(coll);
		select(0);
	}
	
	public void setValues(Object[] coll) {
		setValues(coll, false);
	}
	
	public void setValues(Object[] coll, boolean optional) {
		super.setValues(coll, optional);
		reset();
	}
	
	protected void updateButtons() {
		updateButtonEnabled("open", isSelected());
	}
	
	public void valueChanged(ListSelectionEvent e) {
		refresh();
	}
}
