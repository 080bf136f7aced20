/*
 * Entry holding a resource range as two public strings, from and to.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;

public class ResourceFilter extends AbstractEntry {

  public String resourceFrom;

  public String resourceTo;

  public ResourceFilter() {}

  public ResourceFilter(String from, String to) {
    resourceFrom = from;
    resourceTo = to;
  }

  /**
   * Repair non-serialized
   */
  public Entry repair() { 
    super.repair();
    // Only resourceTo is defaulted to an empty string; a null resourceFrom is left as it is.
    if (resourceTo == null) {
      resourceTo = "";
    }
    return this;
  }
}
