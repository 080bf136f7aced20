/*
 * Background thread that advances the progress bar one step per second for as long as the bar
 * shows a non-empty string; any exception is ignored.
 */
package com.ibm.ecf.apps;

import javax.swing.JProgressBar;

class LAUIProgressTicker extends Thread
{
  private final JProgressBar loading;
  private final LAUI laui;

  LAUIProgressTicker(LAUI owner, JProgressBar progressBar)
  {
    laui = owner;
    loading = progressBar;
  }
  public void run() {
    int i = 0;
    while ((loading.getString().length() > 0))
      try {
        sleep(1000L);
        loading.setValue(i++);
        // Once the bar is full, the counter restarts at zero, so the bar cycles instead of staying
        // full.
        if (loading.getPercentComplete() >= 1.0D)
          i = 0;
      }
      catch (Exception ignore) {
      }
  }
}
