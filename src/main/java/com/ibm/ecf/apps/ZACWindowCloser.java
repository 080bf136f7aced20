/*
 * When the window closes, the help app only disposes its window; any other app stops the ZAC if
 * fromWSM_ is set and otherwise exits the JVM.
 */
package com.ibm.ecf.apps;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ZACWindowCloser extends WindowAdapter
{
  ZACWindowCloser(ZAC zac)
  {
    this.zac = zac;
  }

  public void windowClosing(WindowEvent evt)
  {
    if(!zac.app_.equals("help"))
    {
      if(zac.fromWSM_)
        zac.stop();
      else
        System.exit(0);
    }
    else
      zac.impl_.dispose();
  }

  private final ZAC zac;
}
