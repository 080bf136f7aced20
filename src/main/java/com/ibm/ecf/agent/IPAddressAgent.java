/*
 * Asks RemoteCommand.getIPAddress for the address of the given node and returns it, wrapping any
 * exception in an AgentException labelled Failed.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteCommand;

import java.rmi.RemoteException;

public class IPAddressAgent extends RemoteCommandAgent {

  
  public IPAddressAgent( String node ) {
    super( node ) ;
  }
	       
  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      return RemoteCommand.getIPAddress(getHost());
    } catch (Exception e ) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
