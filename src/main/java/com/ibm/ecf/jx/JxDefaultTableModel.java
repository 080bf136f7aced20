/*
 * Holds a table as a list of row lists plus a list of column identifiers, and serves it to Swing
 * through AbstractTableModel. The constructors go through setColumnIdentifiers, setDataList or
 * setNumRows, and convertToList turns array arguments into lists first. Rows and columns created
 * here are sized to the current column or row count. Each mutator changes the lists and then fires
 * the matching TableModelEvent, so listeners see the new state. Cells are never editable from a
 * table UI; changes come only through the public methods.
 */
package com.ibm.ecf.jx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * JxDefaultTableModel
 * </p>
 */
public class JxDefaultTableModel extends AbstractTableModel
{
  /**
   * Row-major storage: each element is one row, indexed by column. getDataList hands out this live
   * list, so edits made through it fire no events.
   */
  protected List<List<Object>>      dataList;
  
  /**
   * One entry per column, and its size is getColumnCount; a null entry makes getColumnName fall
   * back to the AbstractTableModel default name.
   */
  protected List<Object>      columnIdentifiers;

  public JxDefaultTableModel()
  {
    // Starts with no columns and no rows.
    this((List<Object>) null, 0);
  }

  public JxDefaultTableModel(int rowCount, int columnCount)
  {
    // Identifiers start as columnCount nulls, so the columns show default names. They are set
    // before setNumRows so that new rows get columnCount cells.
    List<Object> list = new ArrayList<Object>(Collections.nCopies(columnCount, null));
    setColumnIdentifiers(list);
    // dataList must exist before setNumRows, which reads getRowCount from it.
    dataList = new ArrayList<List<Object>>();
    setNumRows(rowCount);
  }

  public JxDefaultTableModel(List<Object> columnNames, int rowCount)
  {
    setColumnIdentifiers(columnNames);
    dataList = new ArrayList<List<Object>>();
    setNumRows(rowCount);
  }

  public JxDefaultTableModel(List<List<Object>> data, List<Object> columnNames)
  {
    setDataList(data, columnNames);
  }

  public JxDefaultTableModel(Object[] columnNames, int rowCount)
  {
    this(convertToList(columnNames), rowCount);
  }

  public JxDefaultTableModel(Object[][] data, Object[] columnNames)
  {
    setDataList(data, columnNames);
  }

  public void addColumn(Object columnName)
  {
    addColumn(columnName, (List<Object>) null);
  }

  public void addColumn(Object columnName, List<Object> columnData)
  {
    if(columnName == null)
      throw new IllegalArgumentException("addColumn() - null parameter");

    columnIdentifiers.add(columnName);

    int index = 0;
    for(List<Object> list : dataList)
    {
      // Rows past the end of columnData, or every row when it is null, get null, and extra entries
      // are ignored. With 3 rows and columnData of size 2, the third row gets null.
      Object value = (columnData != null && index < columnData.size()) ? columnData.get(index) : null;

      list.add(value);
      index++;
    }

    // A structure change is fired because the column count changed.
    fireTableStructureChanged();
  }

  public void addColumn(Object columnName, Object[] columnData)
  {
    addColumn(columnName, convertToList(columnData));
  }

  public void addRow(List<Object> rowData)
  {
    if(rowData == null)
    {
      // A null row becomes a row of nulls sized to the current column count; a supplied row is
      // stored as is, without padding.
      rowData = new ArrayList<Object>(Collections.nCopies(getColumnCount(), null));
    }
    dataList.add(rowData);
    // The event covers only the new last row index.
    newRowsAdded(new TableModelEvent(this, getRowCount() - 1, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }

  public void addRow(Object[] rowData)
  {
    addRow(convertToList(rowData));
  }

  /**
   * Copies the array elements into a new list in order; a null array yields null, which callers
   * treat as absent data.
   */
  protected static List<Object> convertToList(Object[] anArray)
  {
    if(anArray == null)
    {
      return null;
    }

    List<Object> v = new ArrayList<Object>(anArray.length);

    for (int i = 0; i < anArray.length; i++)
    {
      v.add(anArray[i]);
    }

    return v;
  }

  protected static List<List<Object>> convertToList(Object[][] dataArray)
  {
    if(dataArray == null)
    {
      return null;
    }

    List<List<Object>> v = new ArrayList<List<Object>>(dataArray.length);

    for (int i = 0; i < dataArray.length; i++)
    {
      // Each row is converted separately, so a null row stays null in the result.
      v.add(convertToList(dataArray[i]));
    }

    return v;
  }

  public int getColumnCount()
  {
    return columnIdentifiers.size();
  }

  public String getColumnName(int column)
  {
    // An index past the identifier list also falls back to the default name instead of failing.
    if(columnIdentifiers != null && columnIdentifiers.size() > column)
    {
      Object id = columnIdentifiers.get(column);

      return (id == null) ? super.getColumnName(column) : id.toString();
    }
    else
    {
      return super.getColumnName(column);
    }
  }

  /**
   * Get the value of dataList
   * 
   * @return Value of dataList
   */
  public List<List<Object>> getDataList()
  {
    return dataList;
  }

  public int getRowCount()
  {
    return dataList.size();
  }

  public Object getValueAt(int row, int column)
  {
    // Rows supplied by callers may differ in length, so a column valid for one row can throw for
    // another.
    return dataList.get(row).get(column);
  }

  public void insertRow(int row, List<Object> rowData)
  {
    if(rowData == null)
    {
      rowData = new ArrayList<Object>(Collections.nCopies(getColumnCount(), null));
    }

    // List.add throws IndexOutOfBoundsException for a row outside 0..getRowCount(), before any
    // event fires.
    dataList.add(row, rowData);
    newRowsAdded(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }

  public void insertRow(int row, Object[] rowData)
  {
    insertRow(row, convertToList(rowData));
  }

  /**
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // setValueAt still works from code; only table editors are refused.
    return false;
  }

  public void moveRow(int startIndex, int endIndex, int toIndex)
  {
    // Both ends must be existing rows and in order. A target inside the moved block leaves the
    // data unchanged and fires nothing.
    if(startIndex < 0 || startIndex >= getRowCount())
      throw new ArrayIndexOutOfBoundsException(startIndex);
    else if(endIndex < 0 || endIndex >= getRowCount())
      throw new ArrayIndexOutOfBoundsException(endIndex);
    else if(startIndex > endIndex)
      throw new ArrayIndexOutOfBoundsException();
    else if(startIndex <= toIndex && toIndex <= endIndex)
      return;

    // down is true when the block moves to a lower index.
    boolean down = (toIndex >= startIndex) ? false : true;

    // Moving lower, row i is pulled and inserted at an advancing target, so rows a b c d e with
    // start 3, end 4, to 0 become d e a b c. Otherwise the row at startIndex is pulled each time
    // and inserted at toIndex, so start 0, end 1, to 3 gives c d a b e, with the block ending at
    // toIndex.
    for(int i = startIndex; i <= endIndex; i++)
    {
      List<Object> rowObject = dataList.get(down ? i : startIndex);
      dataList.remove(down ? i : startIndex);
      dataList.add(toIndex, rowObject);
      if(down == true)
      {
        toIndex++;
      }
    }

    // The whole table is reported changed because many row positions shift.
    fireTableDataChanged();
  }

  public void newDataAvailable(TableModelEvent event)
  {
    fireTableChanged(event);
  }

  public void newRowsAdded(TableModelEvent e)
  {
    int start = e.getFirstRow();
    int end = e.getLastRow();

    if(start < 0)
    {
      start = 0;
    }
    if(end < 0)
    {
      end = getRowCount() - 1;
    }

    // The event is forwarded exactly as given.
    fireTableChanged(e);
  }

  public void removeRow(int row)
  {
    // List.remove throws for a bad index before the deletion event is fired.
    dataList.remove(row);
    fireTableRowsDeleted(row, row);
  }

  public void rowsRemoved(TableModelEvent event)
  {
    fireTableChanged(event);
  }

  /**
   * Set the value of columnIdentifiers
   * 
   * @param newIdentifiers  Value to assign to columnIdentifiers
   */
  public void setColumnIdentifiers(List<Object> newIdentifiers)
  {
    // A null argument gives an empty identifier list, so getColumnCount reads an empty list rather
    // than null.
    if(newIdentifiers != null)
    {
      columnIdentifiers = newIdentifiers;
    }
    else
    {
      columnIdentifiers = new ArrayList<Object>();
    }

    // The table structure is changed
    fireTableStructureChanged();
  }

  public void setColumnIdentifiers(Object[] newIdentifiers)
  {
    setColumnIdentifiers(convertToList(newIdentifiers));
  }

  public void setDataList(List<List<Object>> dataVector, List<Object> columnIdentifiers)
  {
    if(dataVector == null)
    {
      throw new IllegalArgumentException("setDataList() - Null parameter");
    }

    // dataList is emptied first so any listener reacting to the structure change below sees zero
    // rows instead of stale or missing data.
    this.dataList = new ArrayList<List<Object>>(0);
    // Identifiers are replaced when new ones are given, or when none exist yet, as during
    // construction; otherwise the current columns are kept.
    if(columnIdentifiers != null || this.columnIdentifiers == null)
    {
      setColumnIdentifiers(columnIdentifiers);
    }

    // The caller's list is stored directly.
    this.dataList = dataVector;

    // update the table
    newRowsAdded(new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }

  public void setDataList(Object[][] dataList, Object[] columnList)
  {
    setDataList(convertToList(dataList), convertToList(columnList));
  }

  public void setNumRows(int newSize)
  {
    // Negative sizes and unchanged sizes return without an event.
    if(newSize < 0 || newSize == getRowCount())
      return;

    int oldSize = getRowCount();

    if(newSize > getRowCount())
    {
      int columnCount = getColumnCount();

      // Growing appends rows of nulls sized to the column count read before the loop; going from 2
      // to 5 rows fires an insert for rows 2..4.
      while(getRowCount() < newSize)
      {
        List<Object> data = new ArrayList<Object>(Collections.nCopies(columnCount, null));
        dataList.add(data);
      }

      // update the table
      fireTableRowsInserted(oldSize, getRowCount() - 1);
    }
    else
    {
      // drop the rows beyond the new size
      while(getRowCount() > newSize)
      {
        // Rows are dropped from the end, so shrinking from 5 to 2 removes rows 4, 3 and 2, and the
        // delete event covers 2..4.
        dataList.remove(getRowCount() - 1);
      }

      // update the table
      fireTableRowsDeleted(getRowCount(), oldSize - 1);
    }
  }

  public void setValueAt(Object aValue, int row, int column)
  {
    dataList.get(row).set(column, aValue);
    // The event names the single changed cell.
    fireTableChanged(new TableModelEvent(this, row, row, column));
  }

}
