/*
 * Entry that SyncRequestor places in the remote space. It carries the local space's server
 * provider and the EID of the keep-alive entry whose change ends the requestor's wait.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.server.ESpaceServer;
import com.ibm.ecf.komo.entry.AbstractEntry;

public class SyncRequest extends AbstractEntry {

  public ESpaceServer espace;
  public EID keepAlive;

  public SyncRequest () {    // Empty Constructor
    super();
  }

  public SyncRequest (ESpaceServer myESpaceServer,EID myKeepAlive) {
    espace = myESpaceServer; 
    keepAlive = myKeepAlive;
  }

}
