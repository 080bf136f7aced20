/*
 * Plain Table subclass whose two constructors only delegate to the Table constructors.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.Table;
import com.ibm.ecf.komo.entry.Entry;

public class ThresholdTable extends Table {
  public ThresholdTable() {
    super();
  }
  public ThresholdTable(String name, Entry [] elements) {
    super(name, elements);
  }
}
