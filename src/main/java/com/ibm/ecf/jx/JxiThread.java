/*
 * Runnable job that exposes a name, text and window to the JxThreadRunner set on it.
 */
package com.ibm.ecf.jx;

import java.awt.Window;

public interface JxiThread
  extends Runnable
  {
    String getRunnerName();
    
    String getRunnerText();

    Window getRunnerWindow();

    void setRunner(JxThreadRunner runner);
  }
