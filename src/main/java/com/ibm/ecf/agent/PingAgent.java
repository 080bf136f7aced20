/*
 * Pings the agent's host through RemoteRemoteCommand and returns the outcome, turning any
 * exception into an AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class PingAgent extends RemoteCommandAgent 
{    

    public PingAgent(String host)
    {
        super(host);
    }
        
    public Object execute(ESpace espace) throws RemoteException, AgentException
    {
    	Object result = null;
        try
        {
            result = RemoteRemoteCommand.ping(getHost());
        }catch(Exception e)
        {
            throw new AgentException("Failed", e); 
        }
        return result;
    }
}
