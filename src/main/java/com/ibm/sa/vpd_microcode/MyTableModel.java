/*
 * Table model that stores rows as lists of cell values plus a parallel list of associated objects,
 * one per row and added in the same order. Column names come from the constructor, and
 * getSelectedObjects maps the attached JTable's selected row indices into the associated list.
 */
package com.ibm.sa.vpd_microcode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class MyTableModel extends AbstractTableModel {
	/**
	 * rows and rows_assoc must stay index-aligned: every addRow needs a matching addRowAssoc, or
	 * getSelectedObjects returns the wrong objects.
	 */
	private ArrayList columnNames, rows, rows_assoc;
	private JTable jTable;

	public MyTableModel() {
		this(null);
	}

	public MyTableModel(String[] columnNames) {
		this.columnNames = new ArrayList();
		setColumnNames(columnNames);
		rows = new ArrayList();
		rows_assoc = new ArrayList();
	}

	public void setJTable(JTable jt) {
		jTable = jt;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public String getColumnName(int col) {
		return columnNames.get(col).toString();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return ((ArrayList) rows.get(rowIndex)).get(columnIndex);
	}

	public void setColumnNames(String[] columnNames) {
		// A null array keeps the current names, so the no-argument constructor yields a model with
		// zero columns.
		if (columnNames == null) {
			return;
		}
		this.columnNames.clear();
		for (int i = 0; i < columnNames.length; i++) {
			this.columnNames.add(columnNames[i]);
		}
	}

	public void addRow(Object[] row) {
		ArrayList rowList = new ArrayList();
		for (int i = 0; i < row.length; i++) {
			rowList.add(row[i]);
		}
		addRow(rowList);
	}

	/**
	 * Fires no table-model event, so rows added after a JTable is showing the model are not
	 * reported to it.
	 */
	public void addRow(List row) {
		rows.add(row);
	}

	public void addRowAssoc(Object obj) {
		rows_assoc.add(obj);
	}

	public List getSelectedObjects() {
		// Selected view indices are used directly as rows_assoc indices, which assumes no sorting
		// or filtering; without setJTable this returns an empty list.
		List ret = new ArrayList();
		if (jTable != null) {
			int[] selectedRows = jTable.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				ret.add(rows_assoc.get(selectedRows[i]));
			}
		}
		return ret;
	}

	/**
	 * contains relies on List.equals, so a row matches only when every cell is equal in the same
	 * order.
	 */
	public boolean exists(Object obj) {
		return rows.contains(obj);
	}
}
