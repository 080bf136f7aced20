/*
 * Table model behind JxTable that shows rows in sorted order without reordering the stored data.
 * Each stored row is an Object array whose element 0 sits before the visible columns. getValueAt
 * shifts the column by one and maps the view row through permutation_. Data changes and header
 * double clicks mark the order stale through resort_. resort then rebuilds permutation_ by sorting
 * row indexes with the row comparator, which by default compares column by column in the current
 * on-screen order. Column moves only set resort_, so a new column order takes effect at the next
 * mouse release on the header.
 */
package com.ibm.ecf.jx;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JxTableCollection<br>
 * <br>
 *	Defines the default collection, model of tables inside Jx applications.
 */
public class JxTableCollection extends JxDefaultTableModel
							   implements JxiCollection,
							   			  TableColumnModelListener,
							   			  MouseListener {
							   			  
	/**
	 * Returned for null cells, short rows and unmapped view rows, so the table and the comparator
	 * never receive null.
	 */
	private static final String NULL = "<none>"; 
	/**
	 * Set by data changes, column moves and double clicks; resort clears it and does nothing while
	 * it is false.
	 */
	boolean resort_;
	/**
	 * Flipped by each header double click and passed to every row comparison.
	 */
	boolean decending_;
	JxTable impl_;
	JxTableRowComparator comparator_;
	/**
	 * View row i shows stored row permutation_[i]; it is null until the first sort.
	 */
	int[] permutation_;
	static Class stringClass;
	static Class iconClass;
		
	public JxTableCollection(JxTable table) {
		impl_ = table;
		impl_.getTable().getTableHeader().addMouseListener(this);
		impl_.getTable().getColumnModel().addColumnModelListener(this);
		// The default comparator reads the same column model the table displays, so the sort keys
		// follow the column order the user drags.
		setTableRowComparator(new ColumnOrderRowComparator(impl_.getTable().getColumnModel()));
	}

	/**
	 * @see com.ibm.ecf.jx.JxiCollection#add(Object)
	 */
	public void add(Object o) {}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent e) {}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent e) {} 
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent e) {
		// Only marks the order stale; the drag ends with a header mouse release, which resorts.
		resort_ = true;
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
	 * @see com.ibm.ecf.jx.JxiCollection#delete(int)
	 */
	public void delete(int i) {}
	
	/**
	 * @see com.ibm.ecf.jx.JxiCollection#fetch(JxiTableBean)
	 */
	public void fetch(JxiTableBean tablebean) {
		// Loads nothing unless the viewer reports table mode.
		if (!impl_.inTableMode()) {
			return;
		}
		// Headers come from the bean passed in, but rows are read from the bean stored on the
		// table.
		setColumnIdentifiers(tablebean.getColumnIdentifiers());
		try {
			List data = impl_.getTableBean().getValues();
			if (data.isEmpty()) {
				// An empty result clears the whole table, including the column identifiers just
				// set.
				impl_.clear();
			} else {
				impl_.setValues(data);
			}
		} catch(Exception ex) {
			impl_.handleException(ex);
		}
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int i) {
		final Object o = getValueAt(0, i);
		Class clss = null;
		if (null == o) {
			clss = (null != stringClass) ? stringClass : (stringClass = loadClass("java.lang.String"));
		} else if (o instanceof Icon) {
			clss = (null != iconClass) ? iconClass : (iconClass = loadClass("javax.swing.Icon"));
		} else {
			clss = o.getClass();
		}
		return clss;
	}
	
	/**
	 * @see com.ibm.ecf.jx.JxiCollection#getElementAt(int)
	 */
	public Object getElementAt(int i) {
		return null;
	}

	/**
	 * @see com.ibm.ecf.jx.JxiCollection#getRowCount()
	 */
	public int getRowCount() {
		// Once a sort exists, the count comes from the permutation; before that it is the stored
		// row count.
		return (null == comparator_ || null == permutation_) ? getSize() : permutation_.length;
	}

	/**
	 * @see com.ibm.ecf.jx.JxiCollection#getSelectedItem()
	 */
	public Object getSelectedItem() {
		return null;
	}

	/**
	 * @see com.ibm.ecf.jx.JxiCollection#getSize()
	 */
	public int getSize() {
		// Counts stored rows through the base model, bypassing the permutation.
		return super.getRowCount();
	}

	/**
	 * @see com.ibm.ecf.jx.JxiCollection#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		Object data = null;
		try {
			int permutation = (null != comparator_ && null != permutation_ && row + 1 <= permutation_.length) ? permutation_[row] : -1;
			if (permutation < 0) {
				return NULL;
			}
			// Note: the first element of each row precedes the columns
			col++; 
			Object[] row_ = (Object[]) (Object) getDataList().get(permutation);
			data = (col < row_.length) ? row_[col] : null;
		} catch(Exception e) {}
		return (null == data) ? NULL : data;
	}

	/**
	 * @see com.ibm.ecf.jx.JxiCollection#locateIndexOf(String)
	 */
	public synchronized int locateIndexOf(String value) {
		return -1;
	}
	
	/**
	 * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent evt) {
		// Note: Left double click toggles the sort order
		if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() == 2) {
			// resort_ is set because resort ignores calls while it is false.
			decending_ = !decending_;
			resort_ = true;
			resort();
		}
	}
	
	/**
	 * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent evt) {}
	
	/**
	 * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent evt) {}
	
	/**
	 * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent evt) {}
	
	/**
	 * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent evt) {
		// Applies any pending resort, such as one from a column drag; a release with nothing
		// pending changes nothing.
		resort();
	}
	
	/**
	 * @param firstIndex
	 * @param lastIndex
	 */
	private void quickSort(int firstIndex, int lastIndex) {
	    // Sorts permutation_ between both indexes inclusive. compareRows takes view rows that
	    // getValueAt maps through permutation_, so each swap changes what later comparisons see. A
	    // range of 13 or fewer entries, such as 0 to 12, uses a selection sort; an empty
	    // permutation gives -1 and does nothing.
	    if (lastIndex - firstIndex <= 12) {
	        // Small partitions use a selection sort instead.
	        for (int i = firstIndex; i < lastIndex; i++) {
	            int min = i;
	            for (int j = i + 1; j <= lastIndex; j++) {
	                if (comparator_.compareRows(this, j, min, decending_) < 0) {
	                    min = j;
	                }
	            }
	            swap(i, min);
	        }
	        return;
	    }
	    // Partition around the middle element.
	    swap(firstIndex, (firstIndex + lastIndex) >>> 1);
	    // The pivot now sits at firstIndex and is compared through that position, which stays put
	    // until the final swap.
	    int pivotIndex = firstIndex;
	    int left = firstIndex;
	    int right = lastIndex + 1;
	    while (true) {
	        // The left scan stops at the first row not ordered before the pivot, and the right
	        // scan at the first row the pivot is not ordered before; the bounds checks stop each
	        // scan at the range ends.
	        while (comparator_.compareRows(this, ++left, pivotIndex, decending_) < 0) {
	            if (left == lastIndex) {
	                break;
	            }
	        }
	        while (comparator_.compareRows(this, pivotIndex, --right, decending_) < 0) {
	            if (right == firstIndex) {
	                break;
	            }
	        }
	        if (left >= right) {
	            break;
	        }
	        swap(left, right);
	    }
	    // Moves the pivot to its final place, then sorts each side without it.
	    swap(pivotIndex, right);
	    quickSort(firstIndex, right - 1);
	    quickSort(right + 1, lastIndex);
	}
	
	private void resort() {
		if (resort_) {
			// Dropping the permutation makes update allocate a fresh one sized to the current
			// data.
			permutation_ = null;
			resort_ = false;
			update();
		}
	}
	
	/**
	 * @see com.ibm.ecf.jx.JxiCollection#setSelectedItem(Object)
	 */
	public void setSelectedItem(Object o) {}
	
	public void setTableRowComparator(JxTableRowComparator comparator) {
		// Takes effect at the next resort.
		comparator_ = comparator;
	}

	public void setValues(List data) {
		// Storing new data always forces a resort.
		setDataList(data, null);
		resort_ = true;
		resort();
	}

	/**
	 * @see com.ibm.ecf.jx.JxiCollection#setValues(List, boolean)
	 */
	public void setValues(List data, boolean optional) {
		setValues(data);
	}
	
	/**
	 * @see JxiCollection#setValues(Object[])
	 */
	public void setValues(Object[] data) {
		// Wraps the array as a fixed-size list view.
		setValues(Arrays.asList(data));
		resort_ = true;
		resort();
	}

	/**
	 * @see JxiCollection#setValues(Object[], boolean)
	 */
	public void setValues(Object[] data, boolean optional) {
		// The optional flag has no effect here.
		setValues(data);
	}
	
	private void swap(int i, int j) {
		int temp = permutation_[i];
		permutation_[i] = permutation_[j];
		permutation_[j] = temp;
	}
	
	private void update() {
		if (null == comparator_) {
			return;
		}
		// Starts from the identity order, e.g. [0, 1, 2] for three rows, which the sort then
		// rearranges, e.g. to [2, 0, 1].
		int len = getSize();
		permutation_ = (null == permutation_ || permutation_.length != len) ? new int[len] : permutation_;
		for (int i = 0; i < permutation_.length; i++) {
			permutation_[i] = i;
		}
		quickSort(0, permutation_.length - 1);
		// Tells the JTable to reread the row count and every cell in the new order.
		fireTableDataChanged();
	}
	
	/**
	 * Compares two view rows column by column in on-screen order, left to right. The first
	 * non-zero result decides, and rows equal in all columns compare as 0.
	 */
	public static class ColumnOrderRowComparator implements JxTableRowComparator {
		TableColumnModel tcm_;
		
		public ColumnOrderRowComparator(TableColumnModel tcm) {
			tcm_ = tcm;
		}
		
		/**
		 * @see JxTableRowComparator#compareRows(javax.swing.table.TableModel, int, int, boolean)
		 */
		public int compareRows(TableModel model, int rowA, int rowB, boolean decending) {
			int score = 0;
			for (int i = 0; i < tcm_.getColumnCount(); i++) {
				TableColumn tc = tcm_.getColumn(i);
				tc.getIdentifier();
				// Reads by model index because the model's getValueAt expects model columns, not
				// view positions.
				int modelindex = tc.getModelIndex();
				Object objectA = model.getValueAt(rowA, modelindex);
				Object objectB = model.getValueAt(rowB, modelindex);
				// The direction is applied by the comparator JxUtils returns for the pair.
				score = JxUtils.getComparator(objectA, objectB, decending).compare(objectA, objectB);
				if (0 != score) {
					return score;
				}
			}
			return 0;
		}
	}
}
