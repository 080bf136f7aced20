package com.ibm.sa.entry;

import com.ibm.ecf.entry.Table;
import com.ibm.ecf.komo.entry.Entry;

public class CallLogTable extends Table {
   public CallLogTable() {
   }

   public CallLogTable(String s1, Entry[] connections) {
      super(s1, connections);
   }
}
