package com.ibm.ecf.entry;

/**
 * Marker interface for topology entries.
 */

public interface TopologyEntry {

}
