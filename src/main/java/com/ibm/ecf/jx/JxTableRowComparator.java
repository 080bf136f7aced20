package com.ibm.ecf.jx;

import javax.swing.table.TableModel;

/**
 * Interface class for comparing rows in a JxTable.
 */
public interface JxTableRowComparator {
    
    /**
     * Compare two rows of the given table model.
     * 
     * @param model the table model.
     * @param row1 the first row index to be compared.
     * @param row2 the second row index to be compared.
     * @param order the order.
     */
    public int compareRows(TableModel model, int row1, int row2, boolean order);
}
