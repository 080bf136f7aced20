/*
 * Uninstalls the agent from a host through a gateway with RemoteRemoteCommand.uninstallSADsh,
 * turning any exception into an AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteRemoteCommand;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class DshUninstallSAgent extends RemoteCommandAgent {

  /**
   * Kept here, not in the base class, because both constructors pass super only the host, or the
   * host and platform.
   */
  String gateway_ ;

  public DshUninstallSAgent( String host, String gateway ) {
    super( host ) ;
    gateway_ = gateway ;
  }
  
  public DshUninstallSAgent( String host, String gateway, SAPlatformEnum platform ) {
    super( host, platform ) ;
    gateway_ = gateway ;
  }
  
  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      return RemoteRemoteCommand.uninstallSADsh( gateway_, getHost(), getPlatform() ) ;
    } catch (Exception e) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
