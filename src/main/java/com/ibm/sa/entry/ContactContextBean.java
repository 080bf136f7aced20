/*
 * Exposes a ContactContext's comment as an editable bean property, with COMMENT_INFO supplying the
 * field's JxInfo through getComment_info. The no-arg constructor links a blank ContactContext so
 * the accessors have an entry to read and write. makeLink swaps in the typed reference.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class ContactContextBean extends AbstractBean {

   // -------------------------------------------------------------------------
   // Information
   // -------------------------------------------------------------------------

   private static final JxInfo COMMENT_INFO = new JxInfo(1);

   static {
      COMMENT_INFO.setField(1);
   }

   public JxInfo getComment_info() { return COMMENT_INFO; }

   // -------------------------------------------------------------------------
   // Attributes
   // -------------------------------------------------------------------------

   protected ContactContext	assoc_;

   public ContactContextBean() {
      makeLink(new ContactContext());
   }

   /**
    * Reads and writes the linked entry directly, so an edit shows up in the ContactContext itself.
    */
   public String getComment() { return assoc_.comment; }
   public void setComment(String comment) { assoc_.comment = comment; }

   public void makeLink(Entry assoc) {
      assoc_ = (ContactContext)assoc;
      super.makeLink(assoc);
   }

   public boolean leaf() {
      return true;
   }
}
