/*
 * Agent that returns the uname of the destination host as reported through the first host; like
 * the IP address agent, it wraps every exception from the remote call in AgentException.
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RemoteUNameAgent extends RemoteRemoteCommandAgent {

	public RemoteUNameAgent(String parHost, String parDestHost) {
		super(parHost, parDestHost);
	}

	/**
	 *  Get the uname of the destination host.
	 */
	public Object execute(ESpace parSpace)
		throws RemoteException, AgentException {

		try {
			return RemoteRemoteCommand.getUName(getHost(), getDestHost());
		} catch (Exception ex) {
			throw new AgentException("Failed",ex);
		}
	}
}
