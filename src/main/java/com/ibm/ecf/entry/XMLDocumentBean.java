/*
 * Leaf bean over an XMLDocument that exposes its name, its body (as help text) and its sequence
 * number, and sorts by a zero-padded sequence string.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

import java.text.DecimalFormat;

public class XMLDocumentBean extends AbstractBean
{

  private static final DecimalFormat SEQFMT = new DecimalFormat("0000");

  protected XMLDocument assoc_;

  public XMLDocumentBean()
  {
    makeLink(new XMLDocument());
  }
  
  public boolean leaf()                  { return true;  }
  public ECFIcon _getDisplayIcon(boolean open) { return getECFIcon("XMLDocument", open); }
  public String  _getDisplayName()             { return getFieldValue(getName()); }
  public String  getHelp()                     { return assoc_.body; }
  public String  getName()               { return assoc_.name; }
  public int     getSequenceNumber()           { Integer seqno = assoc_.seqno; return seqno == null ? -1 : seqno.intValue();       }
  /**
   * Pads to four digits so that text order matches numeric order: 7 gives "0007" and 42 gives
   * "0042". A null seqno becomes -1, which formats as "-0001".
   */
  public Object  sortby()                      { return SEQFMT.format(getSequenceNumber());  }

  public void makeLink (Entry e)
  {
    assoc_ = (XMLDocument) e;
    super.makeLink(e);
  }
}
