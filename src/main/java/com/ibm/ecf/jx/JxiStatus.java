/*
 * Three levels of status report: message, caution and error.
 */
package com.ibm.ecf.jx;

public interface JxiStatus
  {
    void caution(String message);

    void error(String message);

    void message(String message);
  }
