/*
 * Entry data for a forwarder bean: the RMI URL it is exported at.
 */
package com.ibm.ecf.css.forwarder;

public class Forwarder extends com.ibm.ecf.komo.entry.AbstractEntry
{
    public String exportURL; // rmi URL

    public Forwarder() { /* For Bean */ }

    public Forwarder(String exportURL) { this.exportURL = exportURL; }
    
}
