/*
 * Wraps an ELHErrorID as a leaf bean whose display name is the error ID and whose icon is
 * "threshold". The no-arg constructor links an entry with an empty ID, so the display name starts
 * out empty rather than null.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class ELHErrorIDBean extends AbstractBean {

   protected ELHErrorID assoc_;
   
   public ELHErrorIDBean(ELHErrorID assoc) {
      makeLink(assoc);
   }

   public ELHErrorIDBean() {
      this(new ELHErrorID(""));
   }

   public String getErrorID() { return assoc_.errorID; }
   public void setErrorID(String errorID) { assoc_.errorID = errorID; }

   public void makeLink(Entry assoc) {
      assoc_ = (ELHErrorID)assoc;
      super.makeLink(assoc);
   }

   public String _getDisplayName() {
      return getErrorID();
   }

   public ECFIcon _getDisplayIcon(boolean expanded) {
      return getECFIcon("threshold", expanded);
   }

   public boolean leaf() {
      return true;
   }
}
