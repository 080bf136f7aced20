/*
 * Table subclass that gives ResourceFilterTableBean its own link type; both constructors only
 * delegate to Table.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.Table;
import com.ibm.ecf.komo.entry.Entry;

public class ResourceFilterTable extends Table {
  public ResourceFilterTable() {
    super();
  }
  public ResourceFilterTable(String name, Entry [] elements) {
    super(name, elements);
  }
}
