/*
 * Exposes the two listeners passed in as the connect and disConnect properties; they stay null
 * with the no-argument constructor.
 */
package com.ibm.sa.applets.connect;

import java.awt.event.ActionListener;

public class ConnectionTestBean {

  public ConnectionTestBean() {
  }

  public ConnectionTestBean(ActionListener a, ActionListener b) {
    connect_ = a;
    disConnect_ = b;
  }

  private ActionListener connect_, disConnect_;

  public ActionListener getConnect() {
      return connect_;
  }

  public ActionListener getDisConnect() {
      return disConnect_;
  }

}
