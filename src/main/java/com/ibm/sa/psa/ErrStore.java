/*
 * Declares an entry type that adds no fields or methods to AbstractEntry.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ErrStore extends AbstractEntry {
}
