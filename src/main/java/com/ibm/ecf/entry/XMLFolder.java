/*
 * XMLDocument subtype with no extra fields; both constructors pass straight through.
 */
package com.ibm.ecf.entry;

public class XMLFolder extends XMLDocument
{
  public XMLFolder()
  {
  }

  public XMLFolder (String name, int seqno, String body)
  {
    super (name, seqno, body);
  }
}
