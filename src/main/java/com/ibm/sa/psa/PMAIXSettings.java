/*
 * Entry type with no members beyond a public no-argument constructor.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * PMAIXSettings
 *
 */
public class PMAIXSettings
    extends AbstractEntry {

  public PMAIXSettings() {
  }

}
