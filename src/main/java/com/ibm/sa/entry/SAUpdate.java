/*
 * Entry carrying an update status and version as public strings, both null after the no-argument
 * constructor.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class SAUpdate extends AbstractEntry {

  public String status;
  public String version;
  public SAUpdate() {}
  public SAUpdate(String newStatus, String newVersion) {
    status = newStatus;
    version = newVersion;
  }
}
