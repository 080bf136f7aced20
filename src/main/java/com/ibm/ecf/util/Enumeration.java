package com.ibm.ecf.util;

import java.io.Serializable;

/**
 * Enumeration is the common interface implemented by all flat data type classes
 * to identify them by an id
 */

public interface Enumeration extends Serializable {

/**
 * getEnumID returns the int that uniquely identifies a given subclass
 */

int getEnumID();

} // Enumeration interface
