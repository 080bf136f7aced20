package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

/** 
* This agent is responsible for generating a ticket on the server and 
* return the ticket number to the caller.
*
*/

public class GenerateTicketAgent implements ESpaceAgent {
  
  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      return RemoteRemoteCommand.genTicket() ;
    } catch (Exception e ) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
