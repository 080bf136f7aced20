/*
 * Entry pairing an alternate IP address with a host name, both public fields, with a no-argument
 * constructor beside the value constructor.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class alternateIPAddress extends AbstractEntry
{
    public alternateIPAddress()
    {
    }
    public alternateIPAddress(String ip,String hn)
    {
       ipAddress=ip;
       hostname=hn;

    }

    public String ipAddress;
    public String hostname;
}
