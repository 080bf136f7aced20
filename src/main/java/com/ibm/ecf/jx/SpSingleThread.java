/*
 * Runnable job reporting a name and text to an assigned SpInstallerThreadRunner.
 */
package com.ibm.ecf.jx;

public interface SpSingleThread
  extends Runnable
  {
    public void setRunner(SpInstallerThreadRunner runner);
    String getRunnerText();
    String getRunnerName();
  }
