/*
 * Checks that a node accepts a login by running echo through Rexec with the stored user and
 * password, returning true, or an AgentException labelled Login Failed when creating the Rexec
 * throws.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.Rexec;

import java.rmi.RemoteException;

public class AccessAgent extends RemoteCommandAgent {
  String nodeUser_ ;
  String nodePassword_ ;
  public AccessAgent( String node, String nodeUser, String nodePassword ) {
    super( node ) ;
    nodeUser_ = nodeUser ;
    nodePassword_ = nodePassword ;
  }
  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      Rexec rexec = new Rexec( getHost(), nodeUser_, nodePassword_, "echo" ) ;
      return new Boolean(true) ;
    } catch (Exception e ) {
      throw new AgentException( "Login Failed", e ) ;
    }
  }
}
