/*
 * Entry type with no members of its own; all behaviour is inherited from AbstractEntry.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class SubNode extends AbstractEntry {
}
