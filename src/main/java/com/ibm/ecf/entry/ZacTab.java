/*
 * Plain entry that records one tab: a sequence number, a name, root, large and editable flags, a
 * split value and a path of entries.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;

/** Entry describing a tab.
 */
public class ZacTab
extends AbstractEntry
{
  public Integer  seqNo;
  public String   name;
  public Boolean  isRoot;
  public Boolean  isLarge;
  public Boolean  isEditable;
  public Double   split;
  public Entry[]  path;

  /**
   * Leaves every field null, so code that reads them must handle null.
   */
  public ZacTab()
  {
  }
  
  public ZacTab(int seqNo, String name, boolean isRoot, boolean isLarge, boolean isEditable, double split, Entry[] path)
  {
    this.seqNo      = new Integer(seqNo);
    this.name       = name;
    this.isRoot     = new Boolean(isRoot);
    this.isLarge    = new Boolean(isLarge);
    this.isEditable = new Boolean(isEditable);
    this.split      = new Double(split);
    // The path array is stored as given, not copied.
    this.path       = path;
  }
}
