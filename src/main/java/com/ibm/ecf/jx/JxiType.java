/*
 * Marker interface with no methods; implementers only promise to be Serializable.
 */
package com.ibm.ecf.jx;

import java.io.Serializable;

public interface JxiType
  extends Serializable
  {
  }
