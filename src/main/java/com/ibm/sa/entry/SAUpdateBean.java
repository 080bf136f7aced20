/*
 * Bean view of an SAUpdate: the constructor links a fresh entry, and the accessors read and write
 * its status and version fields directly.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.komo.entry.Entry;

public class SAUpdateBean extends AbstractBean {

  protected SAUpdate assoc_;

  public SAUpdateBean() {
    makeLink(new SAUpdate());
  }

  public String getStatus() {
    return assoc_.status;
  }

  public void setStatus(String arg) {
    assoc_.status = arg;
  }

  public String getVersion() {
    return assoc_.version;
  }

  public void setVersion(String arg) {
    assoc_.version = arg;
  }

  public void makeLink(Entry arg) {
    // A non-SAUpdate argument throws ClassCastException here, before the superclass is linked.
    assoc_ = (SAUpdate)arg;
    super.makeLink(arg);
  }
}
