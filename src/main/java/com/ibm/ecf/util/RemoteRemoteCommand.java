/*
 * Builds shell command lines that reach a server and its nodes through rsh, dsh, rcp and rexec, or
 * through the local SAInstall and GenTicket tools, and runs them with ExecCommand.executeOutput,
 * returning that output. All methods are static and keep no state apart from the four public path
 * fields that say where dsh lives. Methods that go through rexec or SAInstall first issue a
 * CreateNetRC for the target server and login, and only then send the call that uses it. The dsh
 * variants try a command built with the SPBIN path (or LINSPBIN). If that throws, they rebuild it
 * with SPINS (or LINSPINS) and try once more; if the retry also fails, both error texts go into
 * the exception.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.espace.AgentException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.util.StringTokenizer;

public class RemoteRemoteCommand
{

	/**
	 * These path fields are public, static and not final, so any reassignment changes every
	 * command built afterwards. SPBIN holds the first dsh location tried; SPINS holds the
	 * fallback.
	 */
	public static String SPBIN = "/usr/lpp/ssp/bin/";
	public static String SPINS = "/usr/lpp/ssp/install/bin/";
	/**
	 * LINSPBIN has the same value as SPBIN and is used only when the media is HSCLINUXI386.
	 */
	public static String LINSPBIN = "/usr/lpp/ssp/bin/";
	/**
	 * LINSPINS is the Linux fallback dsh location, used on the second attempt for HSCLINUXI386
	 * media.
	 */
	public static String LINSPINS = "/usr/sbin/";


	/**
	 * The result depends only on whether any of the three steps throws, never on their output:
	 * TRUE when all complete, FALSE otherwise.
	 */
	public static Boolean accessEnabled(String server, String login, String password)
	{

		try
		{
			// Clears the NetRC entries first, then writes one for server, login and password, and
			// only then checks access. If an earlier step throws, the later steps do not run.
			ExecCommand.executeOutput(
				"Check I",
				"/usr/svcagent/sbin/SAInstall Direct " + "RemoveNetRC ");

			ExecCommand.executeOutput(
				"Check II",
				"/usr/svcagent/sbin/SAInstall Direct "
					+ "CreateNetRC "
					+ server
					+ " "
					+ login
					+ " "
					+ password);

			ExecCommand.executeOutput(
				"Check III",
				"/usr/svcagent/sbin/SAInstall Direct " + "CheckAccess " + server);

		} catch (Exception e)
		{
			// Any Exception, including a runtime one, is turned into FALSE here. The cause is
			// dropped.
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Joins cmd and each argument with single spaces after stripping every space from the
	 * argument. For example, cmd "x" with args {"a b","c"} gives "x ab c". A null args array
	 * yields cmd alone, but a null element throws NullPointerException inside trim.
	 */
	private static String buildCmdString(String cmd, String[] args)
	{

		StringBuffer b = new StringBuffer(cmd);

		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				b.append(" ");
				// Stripping spaces keeps each argument a single word in the command line. The
				// other methods concatenate their arguments directly and do not do this.
				b.append(trim(args[i]));
			}
		}

		return b.toString();
	}

	/**
	 * Runs saclientinit on the node as svcagent, with a second rsh hop through host.
	 * importantArguments is appended as given, so any spaces in it become separate words.
	 */
	public static String configureSA(String host, String node, String importantArguments)
		throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"configureSA",
			"rsh "
				+ host
				+ " -l svcagent -n rsh "
				+ node
				+ " /usr/svcagent/bin/saclientinit "
				+ node
				+ " "
				+ importantArguments);

	}
	public static String copyFile(String ftpFrom, String ftpTo, String source, String destin)
		throws ExecCommandException
	{
		String cmd = "";

		// On a Windows JVM the rcp form is "rcp -b host.root:path"; on other systems it is "rcp
		// root@host:path". Both copy from ftpFrom/source to ftpTo/destin.
		if (System.getProperty("os.name").startsWith("Win"))
			cmd = "rcp -b " + ftpFrom + ".root:" + source + " " + ftpTo + ".root" + ":" + destin;
		else
			cmd = "rcp root@" + ftpFrom + ":" + source + " root@" + ftpTo + ":" + destin;

		return ExecCommand.executeOutput("copyFile", cmd);

	}
	/**
	 * Builds exactly the same rcp command as copyFile; only the executeOutput label differs.
	 */
	public static String copyFileDsh(String from, String to, String source, String destin)
		throws ExecCommandException
	{
		String cmd = "";

		if (System.getProperty("os.name").startsWith("Win"))
			cmd = "rcp -b " + from + ".root:" + source + " " + to + ".root" + ":" + destin;
		else
			cmd = "rcp root@" + from + ":" + source + " root@" + to + ":" + destin;

		return ExecCommand.executeOutput("PCP File", cmd);

	}

	/**
	 * Runs mkdir -p on the node through a nested rsh on server, so an existing directory or
	 * missing parents do not make the mkdir itself fail.
	 */
	public static String createDir(String server, String node, String directory)
		throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"createDir",
			"rsh " + server + " -l root -n rsh " + node + " mkdir -p " + directory);
	}

	/**
	 * Runs mkdir through dsh at SPBIN first. If that throws, it retries with the dsh at SPINS.
	 */
	public static String createDirDsh(String server, String node, String directory)
		throws ExecCommandException
	{
		String previousError = "";

		try
		{
			return ExecCommand.executeOutput(
				"createDirDsh",
				"rsh " + server + " -l root -n " + SPBIN + "dsh  -w " + node + " mkdir -p " + directory);
		} catch (Exception e)
		{

			// The first failure is kept so that, if the retry also fails, the thrown message shows
			// both attempts.
			previousError = e.toString();

			try
			{
				return ExecCommand.executeOutput(
					"createDirDsh",
					"rsh " + server + " -l root -n " + SPINS + "dsh  -w " + node + " mkdir -p " + directory);
			} catch (Exception e2)
			{

				// The message reads: first error text, a note that SPINS dsh was retried, then the
				// second error text. The original exception objects are not chained.
				throw new ExecCommandException(
					previousError
						+ " \n\nRetrying with "
						+ SPINS
						+ "dsh \n\n"
						+ e2.toString());
			}
		}
	}

	/**
	 * Order matters: the NetRC entries are cleared, then the entry for ftpServer is written, and
	 * only then does SaFtp copy from "from" to "to". An exception from either preparatory step
	 * stops the transfer.
	 */
	public static String ftpSA(String ftpServer, String login, String password, String from, String to)
		throws ExecCommandException
	{
		ExecCommand.executeOutput(
				"Cleaning FTP ",
				"/usr/svcagent/sbin/SAInstall Direct " + "RemoveNetRC ");
				
		ExecCommand.executeOutput(
			"Cleaning FTPII ",
			"/usr/svcagent/sbin/SAInstall Direct "
				+ "CreateNetRC "
				+ ftpServer
				+ " "
				+ login
				+ " "
				+ password);

		return ExecCommand.executeOutput(
			"File Transfer",
			"/usr/svcagent/sbin/SAInstall Direct "
				+ "SaFtp "
				+ ftpServer
				+ " "
				+ from
				+ " "
				+ to);
	}

	public static Object genTicket() throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"AddTicket",
			"/usr/svcagent/sbin/GenTicket SvcAgent 1-1-1-1");
	}

	public static String getDefaultHostname(String server)
		throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"getHostName",
			"rsh " + server + "  -l root hostname");
	}

	/**
	 * Sends the same rsh hostname command as getDefaultHostname; no dsh is involved.
	 */
	public static String getDefaultHostnameDsh(String server)
		throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"getHostName",
			"rsh " + server + "  -l root hostname");
	}

	/**
	 * Writes the NetRC entry for server and login before running hostname via rexec. Unlike
	 * accessEnabled, existing entries are not removed first.
	 */
	public static String getDefaultHostnameRexec(String server, String login, String password)
		throws ExecCommandException
	{
		ExecCommand.executeOutput(
			"Authorizing",
			"/usr/svcagent/sbin/SAInstall Direct " +
			"CreateNetRC " +
			server+
			" "+
			login+
			" "+
			password);															 

		return ExecCommand.executeOutput(
			"getHostName",
			"rexec " + server + "  hostname");
	}

	/**
	 * Parses the node's address from the output of "host" run on server. Any exception, including
	 * one from executeOutput, is wrapped in AgentException with the message "IP Failed".
	 */
	public static String getIPAddress(String server, String node)
		throws AgentException
	{
		try
		{
			String rr =
				ExecCommand.executeOutput(
					"getIP",
					"rsh " + server + " -l root -n  host " + node);

			StringTokenizer st = new StringTokenizer(rr);

			if (st.hasMoreTokens())
				st.nextToken();

			if (st.hasMoreTokens())
				st.nextToken();

			// If the output has fewer than three tokens, body stays empty and an empty string is
			// returned rather than an exception.
			String body = "";

			if (st.hasMoreTokens())
				body = st.nextToken();

			// The comma is cut only when it is not the first character. A body of ",x" has endpos
			// 0 and is returned unchanged.
			int endpos = body.indexOf(",");
			if (endpos > 0)
				return body.substring(0, endpos);
			else
				return body;
		} catch (Exception e)
		{
			throw new AgentException("IP Failed", e);
		}
	}

	/**
	 * Identical in command and parsing to getIPAddress. No dsh is used.
	 */
	public static String getIPAddressDsh(String server, String node)
		throws AgentException
	{
		try
		{
			String rr =
				ExecCommand.executeOutput(
					"getIP",
					"rsh " + server + " -l root -n  host " + node);

			StringTokenizer st = new StringTokenizer(rr);

			if (st.hasMoreTokens())
				st.nextToken();

			if (st.hasMoreTokens())
				st.nextToken();

			String body = "";

			if (st.hasMoreTokens())
				body = st.nextToken();

			int endpos = body.indexOf(",");
			if (endpos > 0)
				return body.substring(0, endpos);
			else
				return body;
		} catch (Exception e)
		{
			throw new AgentException("IP Failed", e);
		}
	}

	/**
	 * Runs "host node" through the Rexec class using the login and password, then parses the
	 * output the same way as getIPAddress: the third whitespace token, cut at a comma.
	 */
	public static String getIPAddressRexec(String server, String node, String login, String password)
		throws AgentException
	{
		try
		{
			String command = "host " + node;
			Rexec r = new Rexec(server, login, password, command);
			String rr =r.getOutput();

			StringTokenizer st = new StringTokenizer(rr);

			if (st.hasMoreTokens())
				st.nextToken();

			if (st.hasMoreTokens())
				st.nextToken();

			String body = "";

			if (st.hasMoreTokens())
				body = st.nextToken();

			int endpos = body.indexOf(",");
			if (endpos > 0)
				return body.substring(0, endpos);
			else
				return body;

		} catch (Exception e)
		{
			throw new AgentException("IP Failed", e);
		}
	}

	public static String getSPSdrInfo(String server) throws ExecCommandException {

		return ExecCommand.executeOutput("getSPSdrInfo",
		 "rsh " +
		 server +
		 " -l root /usr/lpp/ssp/bin/SDRGetObjects -x -G Node " +
		 "reliable_hostname");


	}

	/**
	 * Sends the same SDRGetObjects command as getSPSdrInfo, with the same label.
	 */
	public static String getSPSdrInfoDsh(String server) throws ExecCommandException {

		return ExecCommand.executeOutput("getSPSdrInfo",
			"rsh " +
			server +
			" -l root /usr/lpp/ssp/bin/SDRGetObjects -x -G Node " +
			"reliable_hostname");


	}

	/**
	 * Writes the NetRC entry for server first, then runs SDRGetObjects via rexec to list
	 * reliable_hostname for every Node object.
	 */
	public static String getSPSdrInfoRexec(String server, String login, String password)
		throws ExecCommandException {

		ExecCommand.executeOutput(
			"Check II",
			"/usr/svcagent/sbin/SAInstall Direct " +
			"CreateNetRC " +
			server+
			" "+
			login+
			" "+
			password);

		return ExecCommand.executeOutput("getSPSdrInfo",
		 "rexec " +
		 server +
		 " /usr/lpp/ssp/bin/SDRGetObjects -x -G Node " +
		 "reliable_hostname");


	}

	public static String getUName(String server, String node)
		throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"getUName",
			"rsh " + server + " -l root -n rsh " + node + " uname -m");
	}

	/**
	 * Gets the node's machine type through dsh at SPBIN, falling back to SPINS when the first call
	 * throws. An exception from the fallback propagates without the first error.
	 */
	public static String getUNameDsh(String server, String node)
		throws ExecCommandException
	{
		String cmd = "rsh  " + server + " -l root " + SPBIN + "dsh  -w " + node + " uname -m";
			
		String RRS;

		try
		{
			RRS = ExecCommand.executeOutput("getUName", cmd);
		} catch (Exception e)
		{
			RRS = ExecCommand.executeOutput(
				"getUName",
				"rsh  " + server + " -l root "  + SPINS + "dsh  -w " + node + " uname -m");
		}

		// dsh output is split at colons and the second piece is kept and trimmed. For example,
		// "n1: 00C4" gives "00C4". Output with no colon is returned trimmed and whole. Empty
		// output makes nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(RRS, ":");
		String body = st.nextToken();
		if ( st.hasMoreTokens() ) body = st.nextToken();
		body = body.trim();
		return body;
	}

	/**
	 * The parameter order is node first, then server. uname runs on node through rsh, sent via
	 * rexec to server after its NetRC entry is written.
	 */
	public static String getUNameRexec(String node, String server, String login, String password)
		throws ExecCommandException {

		ExecCommand.executeOutput(
					"Authorizing",
					"/usr/svcagent/sbin/SAInstall Direct " +
					"CreateNetRC " +
					server +
					" " +
					login +
					" " +
					password);

		return ExecCommand.executeOutput(
			"getUName",
			"rexec " + server + " rsh " + node + " uname -m");

	}

	/**
	 * The SvcAgentHOST and SvcAgentGATEWAY variables are exported inside the single-quoted remote
	 * shell so that installp sees them. The dir parameter plays no part in the command.
	 */
	public static String installSA(String server, String node, String dir, String gateway)
		throws ExecCommandException
	{
		// install Service Agent
		return ExecCommand.executeOutput(
			"installSA",
			"rsh "
				+ server
				+ " -l root  rsh "
				+ node
				+ " ' SvcAgentHOST="+node +"; export SvcAgentHOST; SvcAgentGATEWAY=" + gateway +
				"; export SvcAgentGATEWAY; /usr/sbin/installp -aFcXd /tmp/svcagent svcagent '");
	}

	/**
	 * Same installation as installSA, but through dsh: SPBIN first, then SPINS if the first call
	 * throws.
	 */
	public static String installSADsh(String server, String node, String dir, String gateway)
		throws ExecCommandException
	{
		String cmd =
			"rsh "
				+ server
				+ " -l root  "
				+ SPBIN
				+ "dsh -w  "
				+ node
				+ " ' SvcAgentHOST="+node+"; export SvcAgentHOST; SvcAgentGATEWAY="+gateway+
				"; export SvcAgentGATEWAY; /usr/sbin/installp -aFcXd /tmp/svcagent svcagent '";

		String previousError = "";

		try
		{
			return ExecCommand.executeOutput("installSA-dsh", cmd);
		} catch (Exception e)
		{

			previousError = e.toString();

			cmd =
				"rsh "
					+ server
					+ " -l root  "
					+ SPINS
					+ "dsh -w  "
					+ node
					+ " ' SvcAgentHOST="+node+"; export SvcAgentHOST; SvcAgentGATEWAY="+gateway+
					"; export SvcAgentGATEWAY; /usr/sbin/installp -aFcXd /tmp/svcagent svcagent '";

			try
			{
				return ExecCommand.executeOutput("installSA-dsh", cmd);
			} catch (Exception e2)
			{

				throw new ExecCommandException(
					previousError
						+ " \n\nRetrying with "
						+ SPINS
						+ "dsh \n\n"
						+ e2.toString());
			}
		}
	}

	/**
	 * Like the four-argument installSADsh, but HSCLINUXI386 media switches to the
	 * LINSPBIN/LINSPINS dsh paths and installs with rpm instead of installp.
	 */
	public static String installSADsh(String server, String node, String dir, String gateway, SAPlatformEnum media)
		throws ExecCommandException
	{
		String cmd =
			"rsh "
				+ server
				+ " -l root  "
				+ SPBIN
				+ "dsh -w  "
				+ node
				+ " ' SvcAgentHOST="+node+"; export SvcAgentHOST; SvcAgentGATEWAY="+gateway+
				"; export SvcAgentGATEWAY; /usr/sbin/installp -aFcXd /tmp/svcagent svcagent '";

		// media must not be null, since equals is called on it. Any value other than HSCLINUXI386
		// keeps the installp command.
		if (  media.equals(SAPlatformEnum.HSCLINUXI386) )
		{
				cmd =
					"rsh "
						+ server
						+ " -l root  "
						+ LINSPBIN
						+ "dsh -w  "
						+ node
						+ " ' SvcAgentHOST="+node+"; export SvcAgentHOST; SvcAgentGATEWAY="+gateway+
						"; export SvcAgentGATEWAY; rpm -i --force  /tmp/svcagent/svcagent.installp '";
		}

		String previousError = "";

		try
		{
			return ExecCommand.executeOutput("installSA-dsh", cmd);
		} catch (Exception e)
		{

			// The fallback rebuilds the command from scratch, so the media check is repeated to
			// pick LINSPINS with rpm rather than SPINS with installp.
			previousError = e.toString();

			cmd =
				"rsh "
					+ server
					+ " -l root  "
					+ SPINS
					+ "dsh -w  "
					+ node
					+ " ' SvcAgentHOST="+node+"; export SvcAgentHOST; SvcAgentGATEWAY="+gateway+
					"; export SvcAgentGATEWAY; /usr/sbin/installp -aFcXd /tmp/svcagent svcagent '";

			if (  media.equals(SAPlatformEnum.HSCLINUXI386) )
			{
					cmd =
						"rsh "
							+ server
							+ " -l root  "
							+ LINSPINS
							+ "dsh -w  "
							+ node
							+ " ' SvcAgentHOST="+node+"; export SvcAgentHOST; SvcAgentGATEWAY="+gateway+
							"; export SvcAgentGATEWAY; rpm -i --force  /tmp/svcagent/svcagent.installp '";
			}

			try
			{
				return ExecCommand.executeOutput("installSA-dsh", cmd);
			} catch (Exception e2)
			{

				throw new ExecCommandException(
					previousError
						+ " \n\nRetrying with "
						+ SPINS
						+ "dsh \n\n"
						+ e2.toString());
			}
		}
	}


	/**
	 * @param hostname
	 * @return TRUE if the host answered a single ping, FALSE otherwise
	 */
	public static Boolean ping(String hostname)
	{
		try
		{
			// Sends exactly one echo request. Only a return code of 0 counts as reachable; any
			// other code or an exception gives FALSE.
			int rc = ExecCommand.executeRC("ping -c 1 " +hostname);
			if (rc == 0)
			{ return Boolean.TRUE; }
			else
			{ return Boolean.FALSE; }
		} catch (Exception e)
		{
			return Boolean.FALSE;
		}
	}

	/**
	 * Prepares credentials in two layers before running command. It clears and writes the local
	 * NetRC entry for server, then has SAInstall on server clear and write the entry for host with
	 * nodeUser and nodePassword.
	 */
	public static String remoteRexec(String server, String login, String password, String command, String host,
		 		String nodeUser, String nodePassword, String arg1, String arg2)
		 		
		throws ExecCommandException
	{
		// Build NetRC
		ExecCommand.executeOutput(
			"Cleaning MKDIR ",
			"/usr/svcagent/sbin/SAInstall" + " Direct RemoveNetRC");

		String installer = "/usr/svcagent/sbin/SAInstall";

		// Build NetRC
		ExecCommand.executeOutput(
			"Cleaning MK II ",
			installer + " Direct " + "CreateNetRC " + server + " " + login + " " + password);

		// arg1 and arg2 are passed to the remote NetRC steps as well as to the final command. A
		// null in either becomes the word "null".
		ExecCommand.executeOutput(
			"remote",
			installer
				+ " Remote "
				+ server
				+ " "
				+ "RemoveNetRC"
				+ " "
				+ host
				+ " "
				+ nodeUser
				+ " "
				+ nodePassword
				+ " "
				+ arg1
				+ " "
				+ arg2);

		ExecCommand.executeOutput(
			"remote",
			installer
				+ " Remote "
				+ server
				+ " "
				+ "CreateNetRC"
				+ " "
				+ host
				+ " "
				+ nodeUser
				+ " "
				+ nodePassword
				+ " "
				+ arg1
				+ " "
				+ arg2);

		// The final call leaves out nodeUser and nodePassword. It relies on the remote NetRC entry
		// written just before it.
		return ExecCommand.executeOutput(
			"remote",
			"/usr/svcagent/sbin/SAInstall"
				+ " Remote "
				+ server
				+ " "
				+ command
				+ " "
				+ host
				+ " "
				+ arg1
				+ " "
				+ arg2);

	}

	public static String removeNetrc() throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"Cleaning INS",
			"/usr/svcagent/sbin/SAInstall Direct RemoveNetRC ");
	}

	/**
	 * The only user of buildCmdString, so spaces are stripped from server, login, password and
	 * dir. A directory path containing spaces therefore reaches CreateDir with those spaces
	 * removed.
	 */
	public static String rexecCreateDir(String server, String login, String password, String dir)
		throws ExecCommandException
	{
		// Build NetRC
		ExecCommand.executeOutput(
			"Cleaning MKDIR ",
			buildCmdString(
				"/usr/svcagent/sbin/SAInstall",
				new String[] { "Direct", "RemoveNetRC" }));

		// Build NetRC
		ExecCommand.executeOutput(
			"Cleaning MK II ",
				buildCmdString("/usr/svcagent/sbin/SAInstall", new String[] { "Direct", "CreateNetRC", server, login, password }) );

		return ExecCommand.executeOutput(
			"mkdir",
			buildCmdString(
				"/usr/svcagent/sbin/SAInstall",
				new String[] { "Direct", "CreateDir", server, dir }));

	}

	/**
	 * Parameters are node, then server. The NetRC entry for server is written before SAInstall
	 * InstallSA is run for node on that server.
	 */
	public static String rexecInstallSA(String node, String server, String login, String password)
		throws ExecCommandException
	{
		// install Service Agent
		ExecCommand.executeOutput(
					"Authorizing",
					"/usr/svcagent/sbin/SAInstall Direct" +
					" CreateNetRC " +
					server +
					" " +
					login +
					" " +
					password);

		return ExecCommand.executeOutput(
			"Install",
			"/usr/svcagent/sbin/SAInstall Direct InstallSA " + node + " " + server);

	}

	public static String rexecUninstallSA(String server, String login, String password)
		throws ExecCommandException
	{
		// uninstall Service Agent
		ExecCommand.executeOutput(
			"Authorizing",
			"/usr/svcagent/sbin/SAInstall Direct " +
					"CreateNetRC " +
					server +
					" " +
					login +
					" " +
					password);

		return ExecCommand.executeOutput(
			"Uninstall",
			"/usr/svcagent/sbin/SAInstall Direct SaUninstall " + server);
	}

	public static Object rmTicket() throws ExecCommandException
	{
		return ExecCommand.executeOutput(
			"DelTicket",
			"/usr/svcagent/sbin/GenTicket SvcAgent 2-2-2-2");
	}

	/**
	 * Removes every space by recursion on the first one. For example, "a b c" becomes "a" +
	 * trim("b c"), then "ab" + trim("c"), giving "abc". Tabs are kept, and a null s throws
	 * NullPointerException.
	 */
	private static String trim(String s)
	{
		// remove all spaces
		int beginl = s.indexOf(' ');

		if (beginl == -1)
			return s;
		else
			return s.substring(0, beginl) + trim(s.substring(beginl +1));

	}

	/**
	 * Removes the svcagent package with installp on the node through a nested rsh from server.
	 */
	public static String uninstallSA(String server, String node)
		throws ExecCommandException
	{

		return ExecCommand.executeOutput(
			"uninstallSA",
			"rsh " + server + " -l root -n  rsh " + node + " /usr/sbin/installp -u svcagent");
	}


	/**
	 * HSCLINUXI386 media uses rpm -e SvcAgentHSC instead of installp. The command and the media
	 * are printed to standard error before running.
	 */
	public static String uninstallSA(String server, String node, SAPlatformEnum media)
		throws ExecCommandException
	{

		String cmd = "rsh " + server + " -l root -n  rsh " + node + " /usr/sbin/installp -u svcagent";

		if (  media.equals(SAPlatformEnum.HSCLINUXI386) )
		{
				cmd = "rsh "+server+ " -l root -n  rsh "+node+" rpm -e SvcAgentHSC";
			
				System.err.println("This is an HSC."+cmd);
		}
		System.err.println("The Command is "+cmd);
		System.err.println("Media is "+media);

		return ExecCommand.executeOutput(
			"uninstallSA",
			cmd);
	}

	/**
	 * The uninstall mirrors installSADsh: dsh at SPBIN first, then SPINS, with both errors joined
	 * if both attempts fail.
	 */
	public static String uninstallSADsh(String server, String node)
		throws ExecCommandException
	{
		String cmd = "rsh " + server + " -l root -n  " + SPBIN + "dsh -w " + node + " /usr/sbin/installp -u svcagent";

		String previousError = "";

		try
		{
			return ExecCommand.executeOutput("uninstallSA-dsh", cmd);
		} catch (Exception e)
		{

			previousError = e.toString();

			cmd = "rsh " + server + " -l root -n  " + SPINS + "dsh -w " + node + " /usr/sbin/installp -u svcagent";

			try
			{
				return ExecCommand.executeOutput("uninstallSA-dsh", cmd);
			} catch (Exception e2)
			{

				throw new ExecCommandException(
					previousError
						+ " \n\nRetrying with "
                        + SPINS
						+ "dsh \n\n"
						+ e2.toString());
			}
		}
	}

	/**
	 * Media selects the command on both attempts: rpm through LINSPBIN, then LINSPINS, for
	 * HSCLINUXI386, and installp through SPBIN, then SPINS, otherwise. media must not be null.
	 */
	public static String uninstallSADsh(String server, String node, SAPlatformEnum media)
		throws ExecCommandException
	{
		String cmd = "rsh " + server + " -l root -n  " + SPBIN + "dsh -w " + node + " /usr/sbin/installp -u svcagent";

		if (  media.equals(SAPlatformEnum.HSCLINUXI386) )
		{
				cmd = "rsh "+server+ " -l root -n  "+LINSPBIN+"dsh -w "+node+" rpm -e SvcAgentHSC";
		}

		String previousError = "";

		try
		{
			return ExecCommand.executeOutput("uninstallSA-dsh", cmd);
		} catch (Exception e)
		{

			previousError = e.toString();

			cmd = "rsh " + server + " -l root -n  " + SPINS + "dsh -w " + node + " /usr/sbin/installp -u svcagent";

			// The HSCLINUXI386 check is repeated because the fallback command is rebuilt from the
			// SPINS installp form.
			if (  media.equals(SAPlatformEnum.HSCLINUXI386) )
			{
					cmd = "rsh "+server+ " -l root -n  "+LINSPINS+"dsh -w "+node+" rpm -e SvcAgentHSC";
			}


			try
			{
				return ExecCommand.executeOutput("uninstallSA-dsh", cmd);
			} catch (Exception e2)
			{

				throw new ExecCommandException(
					previousError
						+ " \n\nRetrying with "
                        + LINSPINS
						+ "dsh \n\n"
						+ e2.toString());
			}
		}
	}

}
