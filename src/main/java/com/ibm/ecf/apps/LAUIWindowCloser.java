package com.ibm.ecf.apps;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LAUIWindowCloser
  extends WindowAdapter
{
  private final LAUI laui;

  LAUIWindowCloser(LAUI paramLAUI)
  {
    laui = paramLAUI;
  }
  public void windowClosing(WindowEvent paramWindowEvent) {
    if (laui.app_.equals("help"))
      laui.impl_.dispose();
    else
      System.exit(0);
  }
}
