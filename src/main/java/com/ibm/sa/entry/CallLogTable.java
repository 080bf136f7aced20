/*
 * Named table over a set of entries; both constructors only delegate to Table.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.Table;
import com.ibm.ecf.komo.entry.Entry;

public class CallLogTable extends Table {
   public CallLogTable() {
   }

   public CallLogTable(String name, Entry[] connections) {
      super(name, connections);
   }
}
