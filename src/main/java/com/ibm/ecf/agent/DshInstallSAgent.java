/*
 * Installs the agent on a host by way of its gateway with RemoteRemoteCommand.installSADsh. The
 * package directory is fixed at /tmp/svcagent, the directory CopySAAgent and FtpSAgent put the
 * package in.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class DshInstallSAgent extends RemoteCommandAgent {

  public DshInstallSAgent( String host ) {
    super( host ) ;
  }
  
  public DshInstallSAgent( String host, SAPlatformEnum platform ) {
    super( host, platform ) ;
  }

  public DshInstallSAgent( String host, String gateway ) {
    super( host, gateway ) ;
  }

  public DshInstallSAgent( String host, String gateway, SAPlatformEnum platform ) {
	super( host, gateway, platform ) ;
  }

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      // The gateway fills both the first and the fourth argument, so constructors without a
      // gateway leave both to the base class's value.
      return RemoteRemoteCommand.installSADsh( getGateway(), getHost(),
                                   "/tmp/svcagent", getGateway(), getPlatform() ) ;
    } catch (ExecCommandException e) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
