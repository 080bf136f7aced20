package com.ibm.ecf.espace;

/**
 * A generic Espace exception.
 * 
 */
public class ESpaceException extends java.lang.Exception {

  /**
   * Default constructor.
   */
  public ESpaceException() {
    super();
  }

  /**
   * Constructor with a detail message.
   */
  public ESpaceException(String msg) {
    super(msg);
  }
}
