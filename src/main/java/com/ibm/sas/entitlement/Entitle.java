/*
 * Empty entry type that EntitleBean stores and returns as its link.
 */
package com.ibm.sas.entitlement;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class Entitle extends AbstractEntry
{

}
