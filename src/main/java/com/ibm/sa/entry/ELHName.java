/*
 * Name subclass whose string constructor sets the inherited name field.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class ELHName extends Name {

   public ELHName() {}

   public ELHName(String name) {
      this.name = name;
   }
}
