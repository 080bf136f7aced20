package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Miscellaneous information for the eservice contact.
 */

public class EServiceInfo extends AbstractEntry { 
   public String userid;

   public EServiceInfo() {}

   public EServiceInfo(String userid) {
      this.userid = userid;
   }
}
