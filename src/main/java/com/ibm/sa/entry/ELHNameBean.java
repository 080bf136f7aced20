/*
 * Wraps an ELHName as a leaf bean that shows the name as its display name under the "threshold"
 * icon. The no-arg constructor links an entry with an empty name. makeLink casts, so a non-ELHName
 * entry fails with ClassCastException.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class ELHNameBean extends AbstractBean {

   protected ELHName assoc_;
   
   public ELHNameBean(ELHName assoc) {
      makeLink(assoc);
   }

   public ELHNameBean() {
      this(new ELHName(""));
   }

   public String getName() { return assoc_.name; }
   public void setName(String name) { assoc_.name = name; }

   public void makeLink(Entry assoc) {
      assoc_ = (ELHName)assoc;
      super.makeLink(assoc);
   }

   public String _getDisplayName() {
      return getName();
   }

   public ECFIcon _getDisplayIcon(boolean expanded) {
      return getECFIcon("threshold", expanded);
   }

   public boolean leaf() {
      return true;
   }
}
