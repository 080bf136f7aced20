/*
 * XMLDocumentBean variant that reports itself as a non-leaf and uses the XMLFolder icon.
 */
package com.ibm.ecf.entry;

public class XMLFolderBean extends XMLDocumentBean
{
  public ECFIcon _getDisplayIcon(boolean open) { return getECFIcon("XMLFolder", open); }
  public boolean leaf()                        { return false;  }
}
