package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Marker
 * Entry holding an SRN.
 *
 */

public class Marker
      extends AbstractEntry 
{
  public String srn;
  public Marker()
  {
  }

  public Marker(String srn)
  {
    this.srn = srn;
  }
}
