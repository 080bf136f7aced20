/*
 * Entry holding one error ID string; the no-arg constructor leaves it null.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ELHErrorID extends AbstractEntry {
   public String errorID;

   public ELHErrorID() {}
   public ELHErrorID(String id) { errorID = id; }
}
