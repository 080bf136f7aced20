/*
 * Entry type that defines only a public no-argument constructor.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * PMRStore
 *
 */

public class PMRStore extends AbstractEntry {
  public PMRStore() {
  }
}
