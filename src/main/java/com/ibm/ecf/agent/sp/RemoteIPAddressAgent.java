/*
 * Agent that asks the first host for the destination host's IP address and returns the result
 * unchanged. Every exception from the lookup is rewrapped as AgentException, so callers see one
 * failure type.
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RemoteIPAddressAgent extends RemoteRemoteCommandAgent {

	public RemoteIPAddressAgent(String parHost, String parDestHost) {
		super(parHost, parDestHost);
	}

	/**
	 *  Get the IP address of the destination host.
	 */
	public Object execute(ESpace parSpace)
		throws RemoteException, AgentException {

		try {
			return RemoteRemoteCommand.getIPAddress(getHost(), getDestHost());
		} catch (Exception ex) {
			throw new AgentException("Failed",ex);
		}
	}
}
