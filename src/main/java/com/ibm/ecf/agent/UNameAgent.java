/*
 * Asks RemoteCommand for the uname output of the host given at construction and returns it as is;
 * an ExecCommandException is rethrown as an AgentException with the message "Failed".
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;

import java.rmi.RemoteException;

public class UNameAgent extends RemoteCommandAgent 
{
    /**
     * Constructor for UNameAgent.
     */
    public UNameAgent(String hostname) 
    {
        super(hostname);
    }

    /**
     * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
     */
    public Object execute(ESpace espace)
        throws RemoteException, AgentException 
    {
        try 
        {
            return RemoteCommand.getUName(getHost());
        } 
        catch (ExecCommandException e) 
        {
            throw new AgentException("Failed", e);
        } 
    }
}
