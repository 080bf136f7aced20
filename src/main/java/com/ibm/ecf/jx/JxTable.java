/*
 * Wraps a Swing JTable in a bevelled scroll pane as a Jx list component. Cell renderers are chosen
 * by value class, and selection events go to an optional viewer. The constructor makes one
 * renderer instance per entry of the static RENDERERS map, pairing types such as Number, Boolean
 * and the nested DateValue, IconValue and BooleanValue wrappers with renderer classes. Data
 * arrives through a JxTableCollection model: setValue installs a table bean, empties the rows,
 * sets the bean's columns and hands the collection and node to the bean's init, while setValues
 * and clear end by selecting the first row. Every renderer passes its component through
 * updateColumnWidth, which widens any column too narrow for a cell.
 */
package com.ibm.ecf.jx;

import com.ibm.ecf.ui.ESpaceUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JxTable<br>
 * <br>
 * The implementation for a Jx Table.
 */
public class JxTable extends JxBasicListComponent implements JxiListComponent,
														     FocusListener,
														     ActionListener,
														     TableColumnModelListener,
														     ListSelectionListener,
														     ComponentListener {
	/**
	 * Maps a value Class to the renderer Class to instantiate for it; the constructor registers
	 * one new instance per entry with each table.
	 */
	private static final Map RENDERERS = new HashMap();
	private static final Map ICONS = new HashMap();
	/**
	 * Shared text component used by the text and date renderers for every table.
	 */
	private static final DefaultTableCellRenderer RENDERER = new DefaultTableCellRenderer();
	/**
	 * Shared by the icon and boolean renderers; the static block centres it so icons sit in the
	 * middle of the cell.
	 */
	private static final DefaultTableCellRenderer ICONRENDERER = new DefaultTableCellRenderer();
	/**
	 * Right-aligned component used only by NumberValueCellRenderer.
	 */
	private static final DefaultTableCellRenderer NUMBERRENDERER = new DefaultTableCellRenderer();
	/**
	 * Icons are scaled to 16 by 16 so boolean cells keep a fixed size.
	 */
	private static final Icon TRUE_ICON = new JxIconSizer(JxResource.getImageIcon("yes"), 16, 16);
	private static final Icon FALSE_ICON = new JxIconSizer(JxResource.getImageIcon("no"), 16, 16);
	/**
	 * Shown whenever a cell value cannot be turned into an icon.
	 */
	private static final Icon ERROR_ICON = new JxIconSizer(JxResource.getImageIcon("question"), 16, 16);
	/**
	 * Passed to the collection to empty both its rows and its column identifiers.
	 */
	private static final Object[] EMPTY_ARRAY = new Object[0];
	/**
	 * Default-locale number format shared by every number renderer.
	 */
	private static final NumberFormat NUMBER_FMT = NumberFormat.getInstance();
	
	Object sel_;
	JTable impl_ = new JTable();
	/**
	 * This scroll pane, not the table, is the component impl hands to the UI.
	 */
	JScrollPane sp_ = new JScrollPane(impl_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JPopupMenu popup_;
	JxiTableBean tablebean_;
	JxiNode node_;
	/**
	 * When set, componentResized repositions its divider and can swap its right side for a
	 * no-match label.
	 */
	JSplitPane split_;
	/**
	 * Receives the table's selection events and answers inTableMode; both constructors allow it to
	 * be null.
	 */
	JxiTableViewer viewer_;
	/**
	 * Each of these static fields holds a Class after its first lookup through loadClass, so the
	 * conditional expressions below look it up only once.
	 */
	static Class objectClass;
	static Class textValueCellRendererClass;
	static Class numberClass;
	static Class numberValueCellRendererClass;
	static Class iconClass;
	static Class iconValueCellRendererClass;
	static Class booleanClass;
	static Class booleanValueCellRendererClass;
	static Class booleanValueClass;
	static Class dateValueClass;
	static Class dateValueCellRendererClass;
	static Class iconValueClass;
	static Class jxTableClass;
	
	static {
		// JTable looks these up by the column class the model reports and walks up superclasses on
		// a miss, so the Object entry covers any type not listed, including String.
		RENDERERS.put((null != objectClass) ? objectClass : (objectClass = loadClass("java.lang.Object")), (null != textValueCellRendererClass) ? textValueCellRendererClass : (textValueCellRendererClass = loadClass("com.ibm.ecf.jx.JxTable$TextValueCellRenderer")));
		RENDERERS.put((null != numberClass) ? numberClass : (numberClass = loadClass("java.lang.Number")), (null != numberValueCellRendererClass) ? numberValueCellRendererClass : (numberValueCellRendererClass = loadClass("com.ibm.ecf.jx.JxTable$NumberValueCellRenderer")));
		RENDERERS.put((null != iconClass) ? iconClass : (iconClass = loadClass("javax.swing.Icon")), (null != iconValueCellRendererClass) ? iconValueCellRendererClass : (iconValueCellRendererClass = loadClass("com.ibm.ecf.jx.JxTable$IconValueCellRenderer")));
		RENDERERS.put((null != booleanClass) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), (null != booleanValueCellRendererClass) ? booleanValueCellRendererClass : (booleanValueCellRendererClass = loadClass("com.ibm.ecf.jx.JxTable$BooleanValueCellRenderer")));
		// The BooleanValue wrapper shares the Boolean renderer, which accepts both forms.
		RENDERERS.put((null != booleanValueClass) ? booleanValueClass : (booleanValueClass = loadClass("com.ibm.ecf.jx.JxTable$BooleanValue")), (null != booleanValueCellRendererClass) ? booleanValueCellRendererClass : (booleanValueCellRendererClass = loadClass("com.ibm.ecf.jx.JxTable$BooleanValueCellRenderer")));
		RENDERERS.put((null != dateValueClass) ? dateValueClass : (dateValueClass = loadClass("com.ibm.ecf.jx.JxTable$DateValue")), (null != dateValueCellRendererClass) ? dateValueCellRendererClass : (dateValueCellRendererClass = loadClass("com.ibm.ecf.jx.JxTable$DateValueCellRenderer")));
		// The IconValue wrapper shares the renderer registered for Icon.
		RENDERERS.put((null != iconValueClass) ? iconValueClass : (iconValueClass = loadClass("com.ibm.ecf.jx.JxTable$IconValue")), (null != iconValueCellRendererClass) ? iconValueCellRendererClass : (iconValueCellRendererClass = loadClass("com.ibm.ecf.jx.JxTable$IconValueCellRenderer")));
		ICONRENDERER.setHorizontalTextPosition(SwingConstants.CENTER);
		ICONRENDERER.setHorizontalAlignment(SwingConstants.CENTER);
		NUMBERRENDERER.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Constructor for JxTable.
	 * @param name
	 * @param description
	 */
	public JxTable(String name, String description) {
		// With no viewer and no split pane, inTableMode is false and resizing leaves the layout
		// alone.
		this(name, description, null, null);
	}
	
	/**
	 * Constructor for JxTable.
	 * @param name
	 * @param description
	 * @param viewer
	 * @param split
	 */
	public JxTable(String name, String description, final JxiTableViewer viewer, JSplitPane split) {
		super(name, description);
		split_ = split;
		viewer_ = viewer;
		sp_.setBorder(BorderFactory.createLoweredBevelBorder());
		impl_.addFocusListener(this);
		impl_.addComponentListener(this);
		impl_.getTableHeader().setUpdateTableInRealTime(false);
		// Lets columnAdded size each new column from its header text.
		impl_.getColumnModel().addColumnModelListener(this);
		impl_.getSelectionModel().addListSelectionListener(viewer);
		impl_.getSelectionModel().addListSelectionListener(this);
		impl_.setColumnSelectionAllowed(false);
		impl_.setAutoCreateColumnsFromModel(true);
		// With auto-resize off, columns keep their own widths and the scroll pane shows a
		// horizontal bar when they exceed the view, which updateColumnWidth relies on when it
		// widens a column.
		impl_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		impl_.setShowVerticalLines(true);
		impl_.setShowHorizontalLines(false);
		// Single selection makes getSelectedRow the one selected row and makes select replace the
		// selection.
		impl_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		impl_.setMinimumSize(new Dimension(0,0));				
		// Each table gets fresh renderer instances. A class that fails to instantiate only prints
		// its stack trace, leaving JTable's own default renderer for that type.
		for (final Iterator it = RENDERERS.keySet().iterator();it.hasNext(); ) {
			try {
				Class key = (Class)it.next();
				Class rendererClass = (Class)RENDERERS.get(key);
				impl_.setDefaultRenderer(key, (TableCellRenderer)rendererClass.newInstance());
			} catch(Exception e) {
				//DEBUG
				e.printStackTrace();
			}
		}
		setImpl(this);
	}

	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		final String action = e.getActionCommand();
		if (action.equals("open")) {
		} else if (action.equals("add")) {
		} else if (action.equals("delete")) {
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an error so the lookup can sit inside static
	 * initialisers and field expressions.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * @see com.ibm.ecf.jx.JxiCollectionView#clear()
	 */
	public void clear() {
		// The cast relies on createCollection having supplied the model. After rows and columns
		// are emptied, reset clears sel_ and selects row 0 only if rows remain.
		final JxTableCollection collection = (JxTableCollection)getCollection();
		collection.setValues(EMPTY_ARRAY);
		collection.setColumnIdentifiers(EMPTY_ARRAY);
		reset();
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent e) {
		try {
			// The event's to-index is where the new column now sits in the model.
			TableColumn column = ((TableColumnModel)e.getSource()).getColumn(e.getToIndex());
			// Preferred width is the header text's pixel width plus 10, e.g. a header measuring 30
			// pixels gets 40. A non-String identifier fails the cast and is swallowed, leaving the
			// default width.
			column.setPreferredWidth(SwingUtilities.computeStringWidth(impl_.getFontMetrics(impl_.getFont()), (String)column.getIdentifier()) + 10);
		} catch(Exception ex) { }
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent e) {
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent e) {
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnRemoved(TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent e) {}

	/**
	 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent e) {}
	
	/**
	 * @see java.awt.event.ComponentListener#componentHidden(ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e) {}
	
	/**
	 * @see java.awt.event.ComponentListener#componentMoved(ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e) {}
	
	/**
	 * @see java.awt.event.ComponentListener#componentResized(ComponentEvent)
	 */
	public void componentResized(ComponentEvent e) {
		if (null != split_) {
			// Puts the divider at 45% of the split pane on every resize.
			split_.setDividerLocation(.45d);
			if (getItemCount() <= 0) {
				// With no rows, the right pane is replaced by a centred label instead of a detail
				// view.
				split_.setRightComponent(new JLabel("No Matches Found", SwingConstants.CENTER));
			}
		}
	}

	/**
	 * @see java.awt.event.ComponentListener#componentShown(ComponentEvent)
	 */
	public void componentShown(ComponentEvent e) {}
		
	/**
	 * The casts in clear and setValue depend on the collection being this type.
	 */
	protected JxiCollection createCollection() {
		return new JxTableCollection(this);
	}
	
	/**
	 * @see com.ibm.ecf.jx.JxiListComponent#getSelectedIndex()
	 */
	public int getSelectedIndex() {
		// Returns -1 when no row is selected.
		return impl_.getSelectedRow();
	}
	
	public JTable getTable() {
		return impl_;
	}
	
	public JxiTableBean getTableBean() {
		return tablebean_;
	}

	public Object getValue() {
		// Column -1 addresses the leading element of the row data, ahead of the visible columns
		return (impl_.getSelectedRow() < 0) ? null : impl_.getValueAt(impl_.getSelectedRow(), -1);
	}

	/**
	 * Callers place the scroll pane, so the table always appears scrollable.
	 */
	public JComponent impl() {
		 return sp_;
	}
			
	public boolean inTableMode() {
		// Without a viewer there is never table mode, so JxTableCollection.fetch loads nothing.
		return (null == viewer_) ? false : viewer_.inTableMode();
	}
	
	/**
	 * @see com.ibm.ecf.jx.JxiListComponent#isSelected()
	 */
	public boolean isSelected() {
		return impl_.getSelectedRow() >= 0;
	}
	
	public void reset() {
		// Forgets the remembered selection, then selects the first row if there is one.
		sel_ = null;
		select(0);
	}
	
	/**
	 * @see JxBasicListComponent#select(int)
	 */
	public void select(int index) {
		// With no rows there is nothing to select, so the current selection is left untouched.
		if (getItemCount() <= 0) {
			return;
		}
		// Negative indexes fall back to the first row, e.g. select(-3) selects row 0.
		index = (index >= 0) ? index : 0;
		impl_.addRowSelectionInterval(index, index);
	}
	
	public void setDefaultButtons() {}

	/**
	 * @see JxiListComponent#setModel(JxiCollection)
	 */
	public void setModel(JxiCollection collection) {
		// Collections that are not Swing table models are ignored and the table keeps its current
		// model.
		if (collection instanceof TableModel) {
			impl_.setModel((TableModel)collection);
		}
	}

	/**
	 * @see com.ibm.ecf.jx.JxiInfoInputControl#setNode(JxiNode)
	 */
	public void setNode(JxiNode node) {
		node_ = node;
	}
	
	public void setTableBean(JxiTableBean tablebean) {
		tablebean_ = tablebean;
	}
	
	public void setValue(Object value) {
		// Any value that is not a table bean is ignored.
		if (!(value instanceof JxiTableBean)) {
			return;
		}
		// The bean is stored first because the next steps read it back through getTableBean.
		setTableBean((JxiTableBean)value);
		final JxTableCollection collection = (JxTableCollection)getCollection();
		// Old rows are dropped before the new column identifiers apply, so stale data never shows
		// under new headers.
		collection.setValues(EMPTY_ARRAY);
		collection.setColumnIdentifiers(getTableBean().getColumnIdentifiers());
		// The bean receives the node set earlier through setNode, so setNode must come before
		// setValue for the bean to see it.
		tablebean_.init(collection, node_);
	}

	/**
	 * @see JxBasicListComponent#setValues(List)
	 */
	public void setValues(List objects) {
		super.setValues(objects);
		// After the base class stores the rows, the selection moves to the first row.
		reset();
	}

	/**
	 * @see JxBasicListComponent#setValues(Object[])
	 */
	public void setValues(Object[] objects) {
		// Non-optional by default.
		setValues(objects, false);
	}

	/**
	 * @see JxBasicListComponent#setValues(Object[], boolean)
	 */
	public void setValues(Object[] objects, boolean optional) {
		super.setValues(objects, optional);
		reset();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecf.jx.JxBasicListComponent#updateButtons()
	 */
	protected void updateButtons() {}
	
	/**
	 * Widens the column when the rendered component needs more room.
	 */
	private static Component updateColumnWidth(JTable table, int col, Component component) {
		// Locks on the JxTable class itself, so width checks and changes from all tables and
		// renderers run one at a time.
		synchronized((null != jxTableClass) ? jxTableClass : (jxTableClass = loadClass("com.ibm.ecf.jx.JxTable"))) {
			TableColumn column = table.getColumnModel().getColumn(col);
			int width = component.getPreferredSize().width;
			// Columns only ever grow, with 10 pixels of padding, e.g. a 50-pixel column holding an
			// 80-pixel component becomes 90.
			if (width > column.getWidth()) {
				column.setWidth(width + 10);
				table.sizeColumnsToFit(col);
				// Header and body are both revalidated and repainted so the new width shows in
				// each.
				table.getTableHeader().revalidate();
				table.getTableHeader().repaint();
				table.revalidate();
				table.repaint();
			}
		}
		return component;
	} 
	
	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still moving are skipped, so buttons and status
		// update once, when it settles.
		if (e.getValueIsAdjusting()) {
			return;
		}
		updateButtons();
		updateStatusLine();
	}
	
	/**
	 * Wrapping a payload gives a column its own value class, which selects the matching renderer
	 * from RENDERERS. toString shows a null payload as an empty string.
	 */
	private static abstract class Value implements Serializable {
		protected Object value_;
		
		public Value(Object value) {
			value_ = value;			
		}
		
		public Object getValue() {
			return value_;
		}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return (null == value_) ? "" : value_.toString();
		} 
	}
		
	/**
	 * Holds an icon name that is only resolved to an icon when the cell is drawn.
	 */
	public static class IconValue extends Value {
			
		public IconValue(String iconname) {
			super(iconname);
		}
	}

	public static class IconValueCellRenderer implements TableCellRenderer {
		
		public IconValueCellRenderer() {}

		public synchronized Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int col) {
			Icon icon = null;
			try {
				// A raw Icon is used as is, while an IconValue's name is looked up through
				// ESpaceUtils. Any failure, including a value of another type, falls back to
				// ERROR_ICON.
				icon = (value instanceof Icon) ? (Icon)value : ESpaceUtils.getECFIcon(ESpaceUtils.getESpace(), (String)((IconValue)value).getValue());
			} catch(Exception e) {
				icon = ERROR_ICON;
			}
			// Configures colours and focus with empty text, then sets the icon. The component is
			// shared, so it reflects only the cell rendered last.
			ICONRENDERER.getTableCellRendererComponent(table, "", isSelected, cellHasFocus, row, col);
			ICONRENDERER.setIcon(icon);
			return updateColumnWidth(table, col,  ICONRENDERER);
		}
	}
	
	public static class BooleanValue extends Value {
		public BooleanValue(Boolean value) {
			super(value);
		}
		
		public BooleanValue(boolean value) {
			// Maps the primitive onto the shared Boolean constants.
			super((value) ? Boolean.TRUE : Boolean.FALSE);
		}
		
		public Icon getIconValue() {
			return getIconValue((Boolean)getValue());
		}
		
		public static Icon getIconValue(Boolean value) {
			// A null payload throws here; BooleanValueCellRenderer catches that and shows
			// ERROR_ICON.
			return ((value).booleanValue()) ? TRUE_ICON : FALSE_ICON;
		}
	}

	public static class BooleanValueCellRenderer implements TableCellRenderer {

		public BooleanValueCellRenderer() {}

		public synchronized Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int col) {
			Icon icon = null;
			try {
				// Accepts a plain Boolean or a BooleanValue. Anything else fails the cast and
				// shows ERROR_ICON.
				icon = (value instanceof Boolean) ? BooleanValue.getIconValue((Boolean)value) : ((BooleanValue)value).getIconValue();
			} catch(Exception e) {
				icon = ERROR_ICON;
			}
			ICONRENDERER.getTableCellRendererComponent(table, "", isSelected, cellHasFocus, row, col);
			ICONRENDERER.setIcon(icon);
			return updateColumnWidth(table, col,  ICONRENDERER);
		}
	}
	
	public static class DateValue extends Value {
		
		public DateValue(Date value) {
			// Copies the date into a new calendar, so both constructors store a GregorianCalendar,
			// which is what the date renderer checks for.
			super(new GregorianCalendar());
			((GregorianCalendar)value_).setTime(value);
		}
		
		public DateValue(GregorianCalendar value) {
			super(value);
		}
	}
	
	public static class DateValueCellRenderer implements TableCellRenderer {
		public DateValueCellRenderer() {}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int col) {
			Object text = value;
			// Only a DateValue holding a calendar is formatted, in the default-locale date style.
			// Other values reach RENDERER unchanged.
			if (value instanceof DateValue && ((DateValue)value).getValue() instanceof GregorianCalendar) {
				text = DateFormat.getDateInstance().format(((GregorianCalendar)((DateValue)value).getValue()).getTime());
			}
			return updateColumnWidth(table, col, RENDERER.getTableCellRendererComponent(table, text, isSelected, cellHasFocus, row, col));
		}
	}
	
	public static class TextValueCellRenderer implements TableCellRenderer {

		public TextValueCellRenderer() {}

		public synchronized Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int col) {
			String text = null;
			try {
				// A toString that throws yields an empty cell instead of breaking the paint.
				text = (null == value) ? "" : value.toString();
			} catch(Exception e) {
				text = "";
			}
			return updateColumnWidth(table, col, RENDERER.getTableCellRendererComponent(table, text, isSelected, cellHasFocus, row, col));
		}
	}
	
	public static class NumberValueCellRenderer implements TableCellRenderer {

		public NumberValueCellRenderer() {}

		public synchronized Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int col) {
			String text = null;
			try {
				// Non-numbers show as empty text, and a formatting failure shows "0". With a
				// comma-grouping locale, 1234.5 shows as "1,234.5", right-aligned.
				text = (value instanceof Number) ? NUMBER_FMT.format(value) : "";
			} catch(Exception e) {
				text = "0";
			}
			return updateColumnWidth(table, col, NUMBERRENDERER.getTableCellRendererComponent(table, text, isSelected, cellHasFocus, row, col));
		}
	}
}
