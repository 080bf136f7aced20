package com.ibm.ecf.jx;

import java.awt.Window;

public interface SpThread
  extends Runnable
  {
    void setRunner(SpInstallerThreadRunner runner);
    String getRunnerText();
    String getRunnerName();
    Window getRunnerWindow();
    String getRunnerLog();// string log of errors that can be displayed afterwards.
    boolean isSkip();
    public void setSkip(boolean newval);
  }
