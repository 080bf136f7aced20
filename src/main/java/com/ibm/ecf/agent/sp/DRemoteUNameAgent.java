/*
 * Asks RemoteRemoteCommand's Dsh variant, run from getHost(), for the uname output of
 * getDestHost() and returns it unchanged. Any exception at all is wrapped in an AgentException
 * with the message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class DRemoteUNameAgent extends RemoteRemoteCommandAgent {

    /**
     * Constructor for DRemoteUNameAgent.
     */
    public DRemoteUNameAgent(String host, String destHost) {
        super(host, destHost);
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
            // Argument order is the host first, then the destination host.
            return RemoteRemoteCommand.getUNameDsh(
                getHost(), 
                    getDestHost());
        } 
        catch (Exception e) 
        {
            throw new AgentException("Failed", e);
        }
    }
}
