/*
 * Installs the service agent on a node by running one shell command over rexec with the node's
 * credentials. The command exports the gateway and host as SvcAgentGATEWAY and SvcAgentHOST, then
 * installs the staged package. On AIX the line is wrapped in ksh -c "..." around installp; for
 * HSCLINUXI386 the constructor replaces it with plain exports followed by rpm.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.Rexec;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class RexecInstallSAgent extends RemoteCommandAgent
{
	String nodeUser_;
	String nodePassword_;
	String installcmd_ = "installp -acFXd /tmp/svcagent/svcagent.installp svcagent";
	String shell = "ksh -c ";
	/**
	 * Field initializers run after super(...) returns, so getGateway() and getHost() already hold
	 * the constructor's values here.
	 */
	String fullcommand = shell + "\"" + inDoubleQuotes("export SvcAgentGATEWAY=" + shellQuote(getGateway()) + ";"
			+ "export SvcAgentHOST=" + shellQuote(getHost()) + ";") + installcmd_
			+ " \"";

	public RexecInstallSAgent(String host)
	{
		super(host);
	}

	public RexecInstallSAgent(String forwarder, String host, String nodeUser,
			String nodePassword, SAPlatformEnum platform)
	{
		super(host, forwarder);
		nodeUser_ = nodeUser;
		nodePassword_ = nodePassword;
		// platform must be non-null, because equals is called on it.
		if (platform.equals(SAPlatformEnum.HSCLINUXI386))
		{
			installcmd_ = "rpm -i --force  /tmp/svcagent/svcagent.installp";
			shell = "sh ";
			fullcommand = "export SvcAgentGATEWAY=" + shellQuote(getGateway()) + ";"
							+ "export SvcAgentHOST=" + shellQuote(getHost()) + ";"
							+ installcmd_;
		}
	}

	private static String shellQuote(String value)
	{
		// Wraps the value in single quotes and turns each ' into '\'' so it cannot close the
		// quoting early; for example, a'b becomes 'a'\''b'.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	private static String inDoubleQuotes(String text)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// These four characters are still special inside double quotes, so escaping them lets
			// the exports survive inside ksh -c "...".
			if (c == '\\' || c == '$' || c == '`' || c == '"')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	public Object execute(ESpace espace) throws RemoteException, AgentException
	{
		Object result = null;
		try
		{
			// The Rexec object itself is returned as the result.
			result = new Rexec(getHost(), nodeUser_, nodePassword_, fullcommand);
		} catch (Exception e)
		{
			throw new AgentException("Failed", e);
		}
		return result;
	}
}
