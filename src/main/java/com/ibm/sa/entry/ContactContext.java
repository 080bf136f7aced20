/*
 * Holds a free-text comment tied to an EID; isEmpty counts a null or whitespace-only comment as
 * empty.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.Context;
import com.ibm.ecf.espace.EID;

public class ContactContext extends Context {
   public String comment;

   public ContactContext() {}

   public ContactContext(EID eid, String comment) {
      super(eid);
      this.comment = comment;
   }

   public boolean isEmpty() {
      return !(comment != null && comment.trim().length() > 0);
   }

   // limits the logged text to 1024 characters
   public String toString() {
      String s = comment;
      // The length test uses the trimmed text but the cut uses the untrimmed text, so leading
      // spaces count toward the 1024 characters kept.
      if (s != null && s.trim().length() > 1024)
         s = s.substring(0,1024);
      return s;
   }
}
