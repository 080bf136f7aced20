/*
 * Agent that runs the service agent installation on the destination host, through the first host,
 * from the /tmp/svcagent directory that RemoteCopySAgent copies the package into. The forwarder
 * passed to the installer is the first host unless the three-argument constructor names another.
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RemoteInstallSAgent extends RemoteRemoteCommandAgent {

	/**
	 * Forwarder handed to installSA; set only by the constructors.
	 */
	String forwarder_;

	public RemoteInstallSAgent(String parHost, String parDestHost) {
		super(parHost, parDestHost);
		forwarder_ = parHost;
	}
	
	public RemoteInstallSAgent(String parHost, String parDestHost, String parSvc) {
		super(parHost, parDestHost);
		forwarder_ = parSvc;
	}

	public Object execute(ESpace parSpace)
		throws RemoteException, AgentException {

		try {
			return RemoteRemoteCommand.installSA(
				getHost(), getDestHost(), "/tmp/svcagent", forwarder_);
		} catch (ExecCommandException ex) {
			throw new AgentException("Failed",ex);
		}
	}
}
