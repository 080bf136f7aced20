/*
 * Named entry that holds a text body and a boxed sequence number; the no-argument constructor
 * leaves both null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class XMLDocument extends Name
{
  public String  body;
  public Integer seqno;
  
  public XMLDocument()
  {
  }

  public XMLDocument (String name, int seqno, String body)
  {
    super (name);
    this.body  = body;
    this.seqno = new Integer (seqno);
  }
}
