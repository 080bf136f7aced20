/*
 * Stages the agent install package on a host. It picks the package path by platform, creates
 * /tmp/svcagent there, copies the package into that directory under a fixed name, and returns the
 * result of the copy.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class CopySAAgent extends RemoteCommandAgent {
  
  public CopySAAgent( String host ) {
    super( host ) ;
  }

  public CopySAAgent( String host, SAPlatformEnum platform ) {
    super( host, platform ) ;
  }
	       
  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      String agentFilename="/usr/svcagent/lib/client.installp";
      // Only HSCLINUXI386 takes the rpm path and every other platform keeps the default. The copy
      // target name is the same either way.
      if (getPlatform().equals(SAPlatformEnum.HSCLINUXI386)){
        agentFilename="/usr/svcagent/lib/sa.client.i386.rpm";
      }
      // The directory is created first so the copy has a destination.
      RemoteCommand.createDir(getHost(), "/tmp/svcagent");
      return RemoteCommand.copyFile( getHost(), agentFilename, "/tmp/svcagent/svcagent.installp" );
    } catch (ExecCommandException e) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
