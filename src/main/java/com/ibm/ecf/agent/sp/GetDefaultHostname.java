/*
 * Fetches the default host name of the constructor's host through RemoteRemoteCommand's non-Dsh
 * getDefaultHostname, prints it and returns it. Only ExecCommandException is caught and turned
 * into an AgentException with the message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.agent.RemoteCommandAgent;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class GetDefaultHostname extends RemoteCommandAgent 
{

	/**
	 * Constructor for GetDefaultHostname.
	 * @param hostname
	 */
	public GetDefaultHostname(String hostname) {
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
            // Same flow as DGetDefaultHostname, differing only in the RemoteRemoteCommand call
            // used.
            String DefaultHostName = RemoteRemoteCommand.getDefaultHostname(getHost());
            System.out.println("The DefaultHostName is  ..." + DefaultHostName);
			
			return DefaultHostName;
		} 
        catch (ExecCommandException e) 
        {
			throw new AgentException("Failed", e);
		}
	}

}
