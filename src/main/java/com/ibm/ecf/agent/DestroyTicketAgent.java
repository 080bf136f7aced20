/*
 * Runs RemoteRemoteCommand.rmTicket in the e-space and returns its result. Any exception, checked
 * or not, comes back as an AgentException labelled Failed with the cause kept.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

/**
* This agent destroys the ticket on the server.
*
*/

public class DestroyTicketAgent implements ESpaceAgent {

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      return RemoteRemoteCommand.rmTicket() ;
    } catch (Exception e ) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
