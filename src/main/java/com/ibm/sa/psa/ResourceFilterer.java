package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Checks PMR resources for text match against hardware resources to exclude.
 */
public class ResourceFilterer extends AbstractEntry {
}
