/*
 * Supplies a context string and an info string for status display.
 */
package com.ibm.ecf.jx;

public interface JxiStatusUpdater
  {
    String getStatusContext();

    String getStatusInfo();
  }
