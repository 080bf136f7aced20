/*
 * Removes the service agent from a node by running an uninstall command over rexec with the node's
 * credentials, and returns the Rexec object. It uses installp -u by default and rpm -e for
 * HSCLINUXI386.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.Rexec;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class RexecUninstallSAgent extends RemoteCommandAgent 
{
    String nodeUser_;
    String nodePassword_;
    
    String uninstallcmd_ = "installp -u svcagent";

    public RexecUninstallSAgent(String host, String nodeUser, String nodePassword, SAPlatformEnum platform)
    {
        super(host);
        nodeUser_ = nodeUser;
        nodePassword_ = nodePassword;
        // platform must be non-null. It is only compared here, never stored, so getPlatform()
        // still reports AIX.
        if (platform.equals(SAPlatformEnum.HSCLINUXI386))
        	uninstallcmd_ = "rpm -e SvcAgentHSC";
    }
        
    public Object execute(ESpace espace) throws RemoteException, AgentException
    {
    	Object result = null;
      try
      {
          result = new Rexec(getHost(), nodeUser_, nodePassword_, uninstallcmd_);
      }catch (Exception e)
      {
             throw new AgentException("Failed", e); 
      }
      return result;
    }
}
