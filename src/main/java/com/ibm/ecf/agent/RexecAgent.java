/*
 * Runs a named rexec command on a node through a forwarding host. It passes the forwarder's
 * credentials, the node's credentials and up to two arguments to RemoteRemoteCommand.remoteRexec
 * and returns the result. The shorter constructors delegate to the nine-argument one, so any
 * argument left out is null. The forwarder is kept as the inherited gateway.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RexecAgent extends RemoteCommandAgent 
{
    String forUser_;
    String forPass_;
    String nodeUser_;
    String nodePassword_;
    String command_;
    String arg1_;
    String arg2_;

    public RexecAgent(String host)
    {
        // Leaves the command, credentials and arguments null.
        super(host);
    }
    public RexecAgent(String forwarder, String forUser, String forPass, String command, String host, String nodeUser, String nodePassword)
    {
        this(forwarder,forUser,forPass,command,host,nodeUser,nodePassword,null,null);
    }
    public RexecAgent(String forwarder, String forUser, String forPass, String command, String host, String nodeUser, String nodePassword, String arg1)
    {
        this(forwarder,forUser,forPass,command,host,nodeUser,nodePassword,arg1,null);
    }
    
    public RexecAgent(String gateway, String forUser, String forPass, String command, String host, String nodeUser, String nodePassword, String arg1, String arg2)
    {
        // The superclass takes (host, gateway), so the two values are passed in the reverse of
        // this constructor's order.
        super(host, gateway);
        forUser_ = forUser;
        forPass_ = forPass;
        nodeUser_ = nodeUser;
        nodePassword_ = nodePassword;
        command_ = command;
        arg1_ = arg1;
        arg2_ = arg2;
            	 
    }
        
    public Object execute(ESpace espace) throws RemoteException, AgentException
    {
    	Object result = null;
        try
        {
            // Only ExecCommandException from this call is wrapped in an AgentException.
            result = RemoteRemoteCommand.remoteRexec(getGateway(), forUser_, forPass_, command_, getHost(), 
            	nodeUser_,nodePassword_, arg1_,arg2_);
        }catch(ExecCommandException e)
        {
            throw new AgentException("Failed", e); 
        }
        return result;
    }
}
