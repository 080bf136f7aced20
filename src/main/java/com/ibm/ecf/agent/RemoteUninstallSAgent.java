/*
 * Runs the service-agent uninstall through RemoteRemoteCommand.uninstallSA, using the two host
 * values held by RemoteRemoteCommandAgent, and wraps ExecCommandException in an AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.agent.sp.RemoteRemoteCommandAgent;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RemoteUninstallSAgent extends RemoteRemoteCommandAgent 
{
   
    public RemoteUninstallSAgent(String gateway, String host)
    {
        super(gateway, host);
    }
    
   
    public Object execute(ESpace espace) throws RemoteException, AgentException
    {
    	Object result = null;
        try
        {
            // getHost() and getDestHost() come from the superclass, which the (gateway, host)
            // constructor fills.
            result = RemoteRemoteCommand.uninstallSA(getHost(), getDestHost());
        }catch(ExecCommandException e)
        {
            throw new AgentException("Failed", e); 
        }
        return result;
    }
}
