package com.ibm.ecf.espace;

/**
 * A generic Espace runtime exception.
 * 
 */
public class ESpaceRuntimeException extends java.lang.RuntimeException {

  public Throwable detail;

  /**
   * Default constructor.
   */
  public ESpaceRuntimeException() {
    super();
  }

  /**
   * Constructor with a detail message.
   */
  public ESpaceRuntimeException(String msg) {
    super(msg);
  }

  /**
   * Constructor with a detail message and a cause kept in <code>detail</code>.
   */
  public ESpaceRuntimeException(String msg, Throwable ex) {
    super(msg);
    detail = ex;
  }

}
