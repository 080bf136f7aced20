/*
 * Declares one conversion that builds an Entry from any object.
 */
package com.ibm.ecf.jx;

import com.ibm.ecf.komo.entry.Entry;

public interface IEntryCreator {
  public Entry create( Object obj );
}
