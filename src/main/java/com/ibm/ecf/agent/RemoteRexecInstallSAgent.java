/*
 * Asks a forwarding host to run the InstallSA rexec command on the target node with the node's
 * credentials, and returns its result. The forwarder is stored as the inherited gateway.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RemoteRexecInstallSAgent extends RemoteCommandAgent 
{
    String forUser_;
    String forPassword_;
    String nodeUser_;
    String nodePassword_;
    
    public RemoteRexecInstallSAgent(String host)
    {
        // Leaves the forwarder and all credentials null.
        super(host);
    }

    public RemoteRexecInstallSAgent(String forwarder, String forUser, String forPassword, String host, String nodeUser, String nodePassword)
    {
        super(host, forwarder);
        forUser_ = forUser;
        forPassword_ = forPassword;
        nodeUser_ = nodeUser;
        nodePassword_ = nodePassword;
    }
        
    public Object execute(ESpace espace) throws RemoteException, AgentException
    {
    	Object result = null;
        try
        {
        	// InstallSA takes no extra arguments, so both trailing arguments are null.
        	result = RemoteRemoteCommand.remoteRexec(getGateway(), forUser_, forPassword_, "InstallSA", getHost(), nodeUser_, nodePassword_, null, null);
        }catch(ExecCommandException e)
        {
            throw new AgentException("Failed", e); 
        }
        return result;
    }
}
