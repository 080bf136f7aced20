package com.ibm.sa.nulldialer;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * <code>NullDialer</code> is an entry holding the proxy settings
 * used to reach an SDR.
 */
public class NullDialer extends AbstractEntry
{
   /**
    * The Network Address or Name of Proxy for communication to the SDR.
    */
   public String proxyIp2Sdr;

   /**
    * The Port used by the Proxy for communication to the SDR.
    */
   public Integer proxyPort2Sdr;

   /**
    * Indicates whether Socks and the above proxy information should be used for the connection to
    * the SDR.
    */
   public Boolean useSocks;

}
