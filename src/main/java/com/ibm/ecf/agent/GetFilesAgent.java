/*
 * Lists files under /var/svcagent/<resourceId>. The path is passed to the base class as its host
 * value, and RemoteCommand.getFiles fills a Vector that is then returned.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteCommand;

import java.rmi.RemoteException;
import java.util.Vector;

public class GetFilesAgent extends RemoteCommandAgent {

  public GetFilesAgent( String resourceId ) {
    super( "/var/svcagent/" + resourceId ) ;
  }

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    Vector vec = new Vector( ) ;
    try {
      RemoteCommand.getFiles( getHost(), vec ) ;
      return vec ;
    } catch (Exception e ) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
