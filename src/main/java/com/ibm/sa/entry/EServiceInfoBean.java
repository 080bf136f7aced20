/*
 * Edits the userid of an EServiceInfo entry, with USERID_INFO holding the validation settings for
 * that field. When order is compared against a NetworkBean it returns -2; for any other bean it
 * defers to the base ordering.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.NetworkBean;
import com.ibm.ecf.jx.JxChecker;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class EServiceInfoBean extends AbstractBean {

   // -------------------------------------------------------------------------
   // Information
   // -------------------------------------------------------------------------

   private static final JxInfo USERID_INFO = new JxInfo(1);

   static {
      // An empty userid is accepted; other values are held to a minimum of 3 and a maximum of 31
      // and checked by JxChecker.USERID.
      USERID_INFO.setEmptyValid(true);
      USERID_INFO.setMin(3);
      USERID_INFO.setMax(31);
      USERID_INFO.setChecker(JxChecker.USERID);
   }

   public JxInfo getUserId_info() { return USERID_INFO; }

   // -------------------------------------------------------------------------
   // Attributes
   // -------------------------------------------------------------------------

   protected EServiceInfo assoc_;

   public EServiceInfoBean() {
      makeLink(new EServiceInfo());
   }

   public String getUserId() { return assoc_.userid; }
   public void setUserId(String userid) { assoc_.userid = userid; }

   public void makeLink(Entry assoc) {
      assoc_ = (EServiceInfo)assoc;
      super.makeLink(assoc);
   }

   public boolean leaf() {
      return true;
   }

   // Network before eservice

   public int order(AbstractBean org) {
      if (org instanceof NetworkBean) return -2;
      return super.order(org);
   }
}
