/*
 * Bean over a ZacTab that returns its fields and unboxes the three flags into primitives.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/** The bean version of ZacTab.
 */
public class ZacTabBean extends AbstractBean
{

  protected ZacTab assoc_;

  public ZacTabBean()
  {
    // Links an empty ZacTab whose fields are all null, so isEditable, isLarge and isRoot then
    // throw NullPointerException on unboxing.
    this(new ZacTab());
  }

  public ZacTabBean(ZacTab t)
  {  
    makeLink(t);
  }

  public String   _getDisplayName()         { return getFieldValue(getName()); }
  public String   getName()                 { return assoc_.name; }
  public Entry[]  getPath()                 { return assoc_.path; }
  public Integer  getSeqNo()                { return assoc_.seqNo; }
  public Double   getSplit()                { return assoc_.split; }
  public boolean  isEditable()              { return assoc_.isEditable.booleanValue(); }
  public boolean  isLarge()                 { return assoc_.isLarge.booleanValue(); }
  public boolean  isRoot()                  { return assoc_.isRoot.booleanValue(); }

  public void makeLink (Entry e)
  {
    // Throws ClassCastException for any entry that is not a ZacTab; the typed field is set before
    // the base class links the entry.
    assoc_ = (ZacTab) e;
    super.makeLink(e);
  }
}
