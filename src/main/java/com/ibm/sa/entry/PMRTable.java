/*
 * A named Table of entries, marked as a TopologyEntry, that PMRTableBean links to.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.Table;
import com.ibm.ecf.entry.TopologyEntry;
import com.ibm.ecf.komo.entry.Entry;

public class PMRTable extends Table implements TopologyEntry
{
  public PMRTable()
  {
  }

  public PMRTable(String name, Entry contents[])
  {
    super(name, contents);
  }
}
