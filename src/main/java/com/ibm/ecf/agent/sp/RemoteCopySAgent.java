/*
 * Copies the client install package from the first host to the destination host's /tmp/svcagent
 * directory, first directly and, if that fails, by staging it in /tmp on the first host. The host
 * names come from the base class, and execute returns whatever the last successful copy call
 * returns.
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class RemoteCopySAgent extends RemoteRemoteCommandAgent {

	public RemoteCopySAgent(String parHost, String parDestHost) {
		super(parHost, parDestHost);
	}

	public Object execute(ESpace parSpace)
		throws RemoteException, AgentException {

		try {
			// A failure to create the directory is ignored, so a directory that already exists
			// does not stop the copy.
			RemoteRemoteCommand.createDir(getHost(), getDestHost(), "/tmp/svcagent");
		} catch (Exception ex) {
		}
		try {
			return RemoteRemoteCommand.copyFile(
				getHost(),
				getDestHost(),
				"/usr/svcagent/lib/client.installp",
				"/tmp/svcagent/svcagent.installp");
		} catch (Exception e) {
			;
		}
		// fall back to copying through /tmp on the intermediate host
		try {
			try {
		 		// Any failure of this staging copy ends the method with AgentException before the
		 		// second remote copy is tried.
		 		System.out.println(RemoteCommand.copyFile(getHost(), "/usr/svcagent/lib/client.installp", "/tmp/client.installp"));
			} catch (Exception ex) {
				throw new AgentException("Failed", ex);
			}
			return RemoteRemoteCommand.copyFile(
				getHost(),
				getDestHost(),
				"/tmp/client.installp",
				"/tmp/svcagent/svcagent.installp");
		} catch (ExecCommandException ex) {
			throw new AgentException("Failed",ex);
		}
	}
}
