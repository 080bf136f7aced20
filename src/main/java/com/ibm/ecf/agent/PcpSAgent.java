/*
 * Stages the service-agent package on a host through a gateway. It first creates /tmp/svcagent
 * there, then copies the platform's package to a fixed file name and returns the copy result.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class PcpSAgent extends RemoteCommandAgent 
{
    /**
     * This is the class's own field, separate from the inherited gateway_, so getGateway() does
     * not return this value.
     */
    String gateway_;

    public PcpSAgent(String gateway, String host)
    {
        super(host);
        gateway_ = gateway;
    }
    

    public PcpSAgent(String gateway, String host, SAPlatformEnum platform)
    { 
        super(host, platform);        
        gateway_ = gateway;
    }
    
    public Object execute(ESpace espace) throws RemoteException, AgentException
    {
    	Object result = null;
        try
        {
            String dsttmpdir = "/tmp/svcagent";
            RemoteRemoteCommand.createDirDsh(gateway_, getHost(), dsttmpdir);
            // AIX, the inherited default platform, gets the installp image; only HSCLINUXI386
            // switches to the i386 rpm.
            String srcfile = "/usr/svcagent/lib/client.installp";
            if (getPlatform().equals(SAPlatformEnum.HSCLINUXI386))
            	srcfile = "/usr/svcagent/lib/sa.client.i386.rpm";
            // Both package kinds land under this one name, which is the path the install agents
            // use.
            String dstfile = "/tmp/svcagent/svcagent.installp";
            result = RemoteRemoteCommand.copyFileDsh(gateway_, getHost(), srcfile, dstfile);
        }catch(ExecCommandException e)
        {
            throw new AgentException("Failed", e); 
        }
        return result;
    }
}
