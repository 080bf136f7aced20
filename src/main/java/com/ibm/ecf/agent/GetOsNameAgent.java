/*
 * Returns the os.name system property of the JVM where execute runs, or null if that property is
 * not set.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;

import java.rmi.RemoteException;

public class GetOsNameAgent implements ESpaceAgent {
	static final long serialVersionUID = 5724313917103672527L;

	@Override
	public Object execute(ESpace eSpace) throws RemoteException, AgentException {
		return System.getProperty("os.name");
	}
}
