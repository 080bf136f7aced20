/*
 * Installs the agent on a host with RemoteCommand.installSA, reading from /tmp/svcagent, the
 * directory CopySAAgent copies the package into. The four constructors differ only in whether they
 * set a gateway and a platform on the base class.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class InstallSAAgent extends RemoteCommandAgent {
  
  public InstallSAAgent( String host ) {
    super( host ) ;
  }

  public InstallSAAgent( String host, SAPlatformEnum platform ) {
    super( host, platform ) ;
  }

  public InstallSAAgent( String host, String gateway ) {
    super( host, gateway ) ;
  }

  public InstallSAAgent( String host, String gateway, SAPlatformEnum platform ) {
    super( host, gateway, platform ) ;
  }

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      return RemoteCommand.installSA(getHost(), "/tmp/svcagent", getGateway(), getPlatform());
    } catch (ExecCommandException e) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
