/*
 * Pushes a package from src_ to a node through a forwarding host in two rexec steps. CreateDir
 * makes /tmp/svcagent, then SaFtp copies to a fixed file there, and the second step's result is
 * returned. The forwarder and both credential pairs are kept in this class's own fields; only the
 * host goes to the superclass.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RemoteFtpSAgent extends RemoteCommandAgent 
{
    String forwarder_;
    String forUser_;
    String forPassword_;
    String nodeUser_;
    String nodePassword_;
    String src_;  

    public RemoteFtpSAgent(String forwarder, String forUser, String forPassword, String host, String nodeUser, String nodePassword, String src)
    {
        super(host);
        forwarder_ = forwarder;
        nodeUser_ = nodeUser;
        nodePassword_ = nodePassword;
        forUser_ = forUser;
        forPassword_ = forPassword;
        src_ = src;
    }
        
    public Object execute(ESpace espace) throws RemoteException, AgentException
    {
        Object result = null;
        try
        {
            String dsttmpdir = "/tmp/svcagent";
            // The directory is created first so the transfer has a target. Its result is
            // discarded, and if this call throws, the copy is never attempted.
            RemoteRemoteCommand.remoteRexec(forwarder_, forUser_, forPassword_, "CreateDir", getHost(), nodeUser_, nodePassword_, dsttmpdir, null);
               
            String dstfile = "/tmp/svcagent/svcagent.installp";
            result = RemoteRemoteCommand.remoteRexec(forwarder_, forUser_, forPassword_, "SaFtp", getHost(), nodeUser_, nodePassword_, src_ , dstfile);
        }catch(ExecCommandException e)
        {
            throw new AgentException("Failed", e); 
        }
        return result;
    }
}
