/*
 * Fetches a file's contents from a host through RemoteCommand.getFileData and reports any failure
 * as an AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteCommand;

import java.rmi.RemoteException;

public class GetFileDataAgent extends RemoteCommandAgent {

  public GetFileDataAgent( String host, String file ) {
    super( host, file, -1 ) ;
  }

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      return RemoteCommand.getFileData( getHost( ), getFile( ) ) ;
    } catch (Exception e ) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
