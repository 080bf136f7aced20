/*
 * Entry holding one row as an array of column values; the array reference is stored as given.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class TableRowEntry extends AbstractEntry {
    public Object[] columns;
    
    public TableRowEntry(){
    }
    
    public TableRowEntry(Object[] columns){
        this.columns = columns;
    }
}
