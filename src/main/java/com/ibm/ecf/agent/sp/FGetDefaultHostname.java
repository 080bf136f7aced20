/*
 * Runs the command "hostname" on the constructor's host through Rexec with the stored user and
 * password. The command's output text is returned, and any exception is wrapped in an
 * AgentException with the message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.agent.RemoteCommandAgent;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.Rexec;

import java.rmi.RemoteException;

public class FGetDefaultHostname extends RemoteCommandAgent 
{
	/**
	 * Stored as given and handed to Rexec on each execute.
	 */
	String user_ = null;
	String password_ = null;

	/**
	 * Constructor for FGetDefaultHostname.
	 * @param hostname
	 */
	public FGetDefaultHostname(String hostname, String user, String password) {
		super(hostname);
        user_ = user;
        password_ = password;
	}

	/**
	 * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
	 */
	public Object execute(ESpace espace)
		throws RemoteException, AgentException 
    {
		try 
        {

			Rexec rexec = new Rexec(
				getHost(), 
				user_, 
				password_,
				"hostname");
			
			return rexec.getOutput();
		} 
        catch (Exception e) 
        {
			throw new AgentException("Failed", e);
		}
	}

}
