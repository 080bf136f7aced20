/*
 * Abstract base for agents that act on a destination host by way of another host; it stores both
 * host names for subclasses, which supply execute. The names are set once in the constructor and
 * are never checked for null.
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;

import java.rmi.RemoteException;

public abstract class RemoteRemoteCommandAgent implements ESpaceAgent {

	String host_;
	String destHost_;

	public RemoteRemoteCommandAgent(String parHost, String parDestHost) {
		host_ = parHost;
		destHost_ = parDestHost;
	}

	public abstract Object execute(ESpace parSpace)
		throws RemoteException, AgentException;

	public String getDestHost() {
		return destHost_;
	}
	
	public String getHost() {
		return host_;
	}
}
