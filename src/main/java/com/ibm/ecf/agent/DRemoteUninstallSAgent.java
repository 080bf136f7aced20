/*
 * Uninstalls the agent on a destination host by running RemoteRemoteCommand.uninstallSADsh from a
 * source host. The source comes from getHost, the destination from getDestHost, and command
 * failures are wrapped in AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.agent.sp.RemoteRemoteCommandAgent;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class DRemoteUninstallSAgent extends RemoteRemoteCommandAgent {

  public DRemoteUninstallSAgent( String srcHost, String destHost ) {
    super( srcHost, destHost ) ;
  }

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      return RemoteRemoteCommand.uninstallSADsh( getHost(), getDestHost() ) ;
    } catch (ExecCommandException e) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
