package com.ibm.sas.openvpd;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Entry of the "OpenVPD" service (FillESpace), sibling of
 * com.ibm.sas.openpmr.OpenPMR: it carries no fields, its presence starts the
 * {@link OpenVPDBean}.
 */
public class OpenVPD extends AbstractEntry
{

}
