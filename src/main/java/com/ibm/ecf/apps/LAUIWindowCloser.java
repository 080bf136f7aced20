/*
 * When the window closes, the LAUI window is disposed if its app_ is "help"; for any other app the
 * whole JVM exits.
 */
package com.ibm.ecf.apps;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LAUIWindowCloser
  extends WindowAdapter
{
  private final LAUI laui;

  LAUIWindowCloser(LAUI owner)
  {
    laui = owner;
  }
  public void windowClosing(WindowEvent evt) {
    if (laui.app_.equals("help"))
      laui.impl_.dispose();
    else
      System.exit(0);
  }
}
