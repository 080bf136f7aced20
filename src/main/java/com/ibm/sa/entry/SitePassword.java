/*
 * Entry holding one public password string, which is null unless set.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class SitePassword extends AbstractEntry {

  public String password;
  public SitePassword() {}
  public SitePassword(String arg) {
    password = arg;
  }
}
