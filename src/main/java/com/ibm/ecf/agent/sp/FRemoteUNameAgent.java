/*
 * Runs "uname -m" through Rexec with the stored user and password and returns its output. The
 * command is sent to getDestHost() itself, so the host given to the constructor is not used by
 * execute. Any exception becomes an AgentException with the message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.Rexec;

import java.rmi.RemoteException;

public class FRemoteUNameAgent extends RemoteRemoteCommandAgent {

    String user_ = null;
    String password_ = null;

    /**
     * Constructor for FRemoteUNameAgent.
     */
    public FRemoteUNameAgent(
        String host, 
        String destHost,
        String user,
        String password) 
    {
        super(host, destHost);
        user_ = user;
        password_ = password;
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
            // The target is the destination host, not getHost().
            Rexec rexec = new Rexec(
                getDestHost(), 
                user_, 
                password_, 
                "uname -m");
            
            return rexec.getOutput();
        } 
        catch (Exception e) 
        {
            throw new AgentException("Failed", e);
        }
    }
}
