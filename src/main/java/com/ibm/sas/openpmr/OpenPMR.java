/*
 * Empty entry type that OpenPMRBean stores and returns as its link.
 */
package com.ibm.sas.openpmr;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class OpenPMR extends AbstractEntry
{

}
