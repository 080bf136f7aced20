/*
 * Enumeration entry with an integer id, a key and a value.
 */
package com.ibm.ecf.jx;

public interface JxiEnum
  {
    int getEnumID();

    Object getEnumKey();

    Object getEnumValue();
  }
