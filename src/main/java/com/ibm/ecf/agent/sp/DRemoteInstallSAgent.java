/*
 * Installs on destHost through installSADsh, issued via the host. It always uses the fixed
 * directory "/tmp/svcagent" and passes forwarder_ as the final argument. With the two-argument
 * constructor, one string serves as both host and forwarder; the three-argument form lets them
 * differ. An ExecCommandException becomes an AgentException with the message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class DRemoteInstallSAgent extends RemoteRemoteCommandAgent 
{
    /**
     * Passed as the last argument of installSADsh on every execute.
     */
    String forwarder_ = null;

    /**
     * @param forwarder
     * @param destHost
     */
    public DRemoteInstallSAgent(String forwarder, String destHost) 
    {
        // The forwarder also becomes the host that the command goes through.
        super(forwarder, destHost);
        forwarder_ = forwarder;
    }
    
    public DRemoteInstallSAgent(String host, String destHost,String forwarder)
    {
        super(host,  destHost);
        forwarder_ = forwarder;
    }

    /**
     * 
     * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
     */
    public Object execute(ESpace espace)
        throws RemoteException, AgentException 
    {
        try 
        {
            return RemoteRemoteCommand.installSADsh(
                getHost(),
                getDestHost(),
                "/tmp/svcagent",
                forwarder_);
        } 
        catch (ExecCommandException e) 
        {
            throw new AgentException("Failed", e);
        }
    }
}
