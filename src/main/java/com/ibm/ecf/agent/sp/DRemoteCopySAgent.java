package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class DRemoteCopySAgent extends RemoteRemoteCommandAgent {

    /**
     * Constructor for DRemoteCopySAgent.
     * @param host The host I'm talking to
     * @param destHost The host I'm talking about
     */
    public DRemoteCopySAgent(String host, String destHost) {
        super(host, destHost);
    }

    /**
     * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
     */
    public Object execute(ESpace espace)
        throws RemoteException, AgentException 
    {
        try
        {
            // make the dir we want to target the file to
            RemoteRemoteCommand.createDirDsh(getHost(), getDestHost(), "/tmp/svcagent");    
        }
        catch( Exception excp )
        {
            // ignore this error, may already there 
        }
        
        try 
        {
            return RemoteRemoteCommand.copyFileDsh(
                        getHost(),
                        getDestHost(),
                        "/usr/svcagent/lib/client.installp",
                        "/tmp/svcagent/svcagent.installp");

        } 
        catch (Exception e) 
        {
            // ok  then try the other way.
            try 
            {
                try 
                {
                    // first copy the SA file to /tmp
                    System.out.println(RemoteCommand.copyFile(getHost(),"/usr/svcagent/lib/client.installp","/tmp/client.installp"));
                }
                catch( Exception ex )
                {
                    throw new AgentException("Failed", ex);
                
                }
                // then copy it from /tmp to the destination host
                return RemoteRemoteCommand.copyFileDsh(
                    getHost(),
                    getDestHost(),
                    "/tmp/client.installp",
                    "/tmp/svcagent/svcagent.installp");
            }
            catch (ExecCommandException excp) 
            {
                throw new AgentException("Failed", excp);
            }
        }
    }
}
