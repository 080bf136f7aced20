/*
 * Empty entry type that OpenVPDBean creates and keeps as its link.
 */
package com.ibm.sas.openvpd;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class OpenVPD extends AbstractEntry
{

}
