/*
 * Computes the error lease in milliseconds from the errLease days in the StandardTemplateSettings
 * entry found under the Network entry. It uses a fixed long lease when the setting is below one.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.standard.StandardTemplateSettings;

import java.rmi.RemoteException;
import java.util.List;

/**
 * lease time agent
 *
 */

public class LeaseAgent implements ESpaceAgent {
  public Object execute ( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      List reply = (EntryList) eSpace.lookup( new Entry[] { new Network( "Network" ) } ).get(0) ;
      StandardTemplateSettings s = (StandardTemplateSettings)reply.get(reply.indexOf(new StandardTemplateSettings()));
      Long lease = s.errLease;
      // Worked example: errLease 30 gives 30 × 86,400,000 = 2,592,000,000 ms, and 0 or less takes
      // the fixed value.
      if (lease < 1L)
          return new Long (155520000000L);    // 5 years
      else
          return new Long(lease.longValue() * 24L * 60L * 60L * 1000L); // days to msec
          
    } catch ( Exception e ) {
      throw new AgentException( "Failed: " + e.toString(), e ) ;
    }
  }
}
