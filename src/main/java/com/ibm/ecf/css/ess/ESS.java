/*
 * Entry data for the ESS bean: the RMI URL its ESpace is exported at.
 */
package com.ibm.ecf.css.ess;

public class ESS extends com.ibm.ecf.komo.entry.AbstractEntry
{
    public String exportURL; // rmi URL

    public ESS() { /* For Bean */ }

    public ESS(String exportURL) { this.exportURL = exportURL; }
    
}
