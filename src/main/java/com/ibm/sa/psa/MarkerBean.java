/*
 * Bean wrapping a Marker entry; it exposes the marker's srn as both a property and the display
 * name, and shows it as a leaf with the "bad" icon.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

/**
 * MarkerBean
 * The MarkerBean ECF bean.
 *
 */

public class MarkerBean
       extends AbstractBean
{
  public MarkerBean()
  {
    // The bean starts linked to a Marker built with an empty string, so getSRN returns "" until it
    // is set.
    makeLink(new com.ibm.sa.psa.Marker(""));
  }

  public String getSRN()
  {
    return assoc_.srn;
  }

  public void setSRN(String srn)
  {
    assoc_.srn = srn;
  }
  
  public void makeLink(Entry entry)
  {
    assoc_ = (Marker)entry;
    super.makeLink(entry);
  }
  public String _getDisplayName()
  {
    return getSRN();
  }

  public ECFIcon _getDisplayIcon(boolean expanded)
  {
    return getECFIcon("bad", expanded);
  }

  public boolean leaf()
  {
    return true;
  }

  protected Marker assoc_;
}
