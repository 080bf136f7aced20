package com.ibm.ecf.apps;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

final class ZACPasswordFocuser extends WindowAdapter
{
  ZACPasswordFocuser(JPasswordField passwd)
  {
    passwd_ = passwd;
  }

  public void windowActivated(WindowEvent evt)
  {
    // move the focus to the password field once the window is up
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        passwd_.requestFocus();
      }
    });
  }

  private final JPasswordField passwd_;
}
