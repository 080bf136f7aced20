package com.ibm.ecf.komo.entry;

import java.io.Serializable;

/**
 * A marker interface that must be implemented by all serializable metadata
 * objects with attributes.
 */
public interface Entry extends Serializable{

}
