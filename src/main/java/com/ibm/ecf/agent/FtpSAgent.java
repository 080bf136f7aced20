/*
 * Copies a local package to a node by FTP. It first tries to create /tmp/svcagent with a remote
 * mkdir, and both steps log in with the stored user and password.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.Rexec;
import com.ibm.ecf.util.SaFtp;

import java.rmi.RemoteException;

public class FtpSAgent extends RemoteCommandAgent {

  String nodeUser_ ;
  String nodePassword_ ;
  String src_ ;

  public FtpSAgent( String node, String nodeUser, 
                    String nodePassword, String src ) {
    super( node ) ;
    nodeUser_ = nodeUser ;
    nodePassword_ = nodePassword ;
    src_ = src ;
  }

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    // Holds the mkdir failure text so an FTP failure report carries both errors.
    String msg1 = "" ;
    try {
      try {
        Rexec rexec = new Rexec( getHost(), nodeUser_, nodePassword_, "mkdir /tmp/svcagent" ) ;
      } catch (Exception e) {
        msg1 = e.toString();
        System.out.println( "Mkdir Failed" ) ;
      }
      return new SaFtp( getHost(),nodeUser_,
          nodePassword_, src_, "/tmp/svcagent/svcagent.installp" ) ;
    } catch (Exception e ) {
      throw new AgentException(
        "FTP Failed",
        new ExecCommandException(
          "\n\n" + msg1 + "\n\n" + e.toString()
        )
      ) ;
    }
  }
}
