/*
 * Builds and sends enterprise-specific SNMP traps for the service agent. A caller starts with
 * createTrap, which fills the trap header and the description and system-name varbinds. It may
 * then append hardware fields with addHwInfo and the agent name and platform with addSAInfo, and
 * finally passes the trap to sendTrap. Each varbind OID joins the enterprise OID, the specific
 * trap number and a fixed suffix. String values are trimmed to per-field limits, and the timestamp
 * comes from the clamped age of a status file.
 */
package com.ibm.sa.snmp;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.apps.SAversion;
import com.tivoli.snmp.SnmpAPI;
import com.tivoli.snmp.SnmpSocketException;
import com.tivoli.snmp.SnmpTrap;
import com.tivoli.snmp.SnmpTrapSession;
import com.tivoli.snmp.data.IPAddress;
import com.tivoli.snmp.data.OID;
import com.tivoli.snmp.data.OctetString;
import com.tivoli.snmp.data.TimeTicks;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class SNMPTool
{
	// index into trap varbinds
	public static String saoid = "1.3.6.1.4.1.2.6.205";
	/**
	 * These suffixes follow saoid plus the specific trap number; with trap 2, vbSaEventDesc gives
	 * 1.3.6.1.4.1.2.6.205.2.1.0.
	 */
	public static String vbSaEventDesc = ".1.0";
	public static String vbSaSysName = ".2.0";
	public static String vbSaEventType = ".3.0";
	public static String vbSaMTMS = ".4.0";
	public static String vbSaResource = ".5.0";
	public static String vbSaName = ".6.0";
	public static String vbSaOS = ".7.0";

	/**
	 * Specific trap numbers, each also used as the middle component of its varbind OIDs.
	 */
	public static int saTestEvent = 1;
	public static int saHwEventDetected = 2;
	public static int saInternalError = 3;

	/**
	 * Limits passed to trimToMaxSize for the message, resource, system name and machine
	 * description fields.
	 */
	private static int max_size_message = 550;
	private static int max_size_resource = 80;
	private static int max_size_sysname = 255;
	private static int max_size_mach_desc = 120;

	private static String SNMP_PLATFORM =
		SAversion.ODSTYPE+"-p4";

	public static SnmpTrap createTrap(
		int specificTrap,
		String community,
		String eventDesc,
		String sysName)
		throws UnknownHostException
	{

		SnmpTrap trap = new SnmpTrap();
		trap.enterprise = new OID(saoid);
		trap.communityString = new OctetString(community, true);
		// The agent address is this host's own address; getLocalHost can throw the declared
		// UnknownHostException.
		trap.agentAddr = new IPAddress(InetAddress.getLocalHost().getHostAddress());

		trap.genericTrap = 6; //  enterpriseSpecific(6)
		trap.specificTrap = specificTrap;

		String oidvb = saoid + "." + specificTrap;
		// Milliseconds divided by 10 give hundredths of a second, the TimeTicks unit; 5000 ms
		// becomes 500.
		trap.timeStamp = new TimeTicks(howLongAmIRunning() / 10);

		// A null description or system name simply leaves that varbind out.
		if (eventDesc != null)
		{
			trap.addVarBind(
				new OID(oidvb + vbSaEventDesc),
				new OctetString(trimToMaxSize(eventDesc, max_size_message), true));
		}

		if (sysName != null)
		{
			trap.addVarBind(
				new OID(oidvb + vbSaSysName),
				new OctetString(trimToMaxSize(sysName, max_size_sysname), true));
		}

		return trap;
	}

	public static SnmpTrap addSAInfo(SnmpTrap trap, int specificTrap)
	{
		String oidvb = saoid + "." + specificTrap;

		trap.addVarBind(
			new OID(oidvb + vbSaName),
			new OctetString(
				" pSeries Service Agent.  Ver " + SAversion.VERSION,
				true));

		trap.addVarBind(
			new OID(oidvb + vbSaOS),
			new OctetString(SNMP_PLATFORM, true));

		return trap;
	}

	public static SnmpTrap addHwInfo(
		SnmpTrap trap,
		int specificTrap,
		int eventType,
		String mtms,
		String resource)
	{
		String oidvb = saoid + "." + specificTrap;

		trap.addVarBind(new OID(oidvb + vbSaEventType), new Integer(eventType));

		if (mtms != null)
		{
			trap.addVarBind(
				new OID(oidvb + vbSaMTMS),
				new OctetString(trimToMaxSize(mtms, max_size_mach_desc), true));
		}

		if (resource != null)
		{
			trap.addVarBind(
				new OID(oidvb + vbSaResource),
				new OctetString(trimToMaxSize(resource,max_size_resource) , true));
		}

		return trap;
	}

	public static long howLongAmIRunning()
	{
			/*
			 * return 1 day (86400000) if the status file cannot be checked
			 */
			long time = SaDateTime.ONE_DAY;

			/*
			 * return max (30 days, 2592000000) if our file is older than that
			 */
			long maxTime = 2592000000l;

			/* 
			 * return min (1 sec, 1000) if we have been running under a sec
			 */
			long minTime = SaDateTime.ONE_SECOND;

			long runningTime = 0;

			try	{

				File file_check = new
				 File("/var/svcagent/logs/stat.ods");

				// File.lastModified returns 0 for a missing file, so the difference is the whole
				// epoch time and is clamped to maxTime below.
				runningTime = System.currentTimeMillis() - file_check.lastModified();

			}catch(Exception e)	{
				runningTime = time;
			}

			// Clamping keeps the result between one second and thirty days, also covering a
			// modification time in the future.
			if (runningTime < minTime)
				runningTime = minTime;
			if (runningTime > maxTime)
				runningTime = maxTime;

			return runningTime;

	}

	public static void sendTrap(SnmpTrap trap, String host, Integer port)
		throws SnmpSocketException, Exception
	{

		// The SNMP API is initialized and terminated around a single session, so each call stands
		// alone.
		SnmpAPI.initialize(-1);
		SnmpTrapSession session = SnmpTrapSession.open(host, port);
		session.send(trap);
		SnmpAPI.terminate();
	}
	
	public static String trimToMaxSize( String input, int maxsize){
		if ( input == null )
			return input;

		input = input.trim();
		if ( input.length() > maxsize){
			// A trimmed string longer than maxsize is cut to maxsize-1 characters; with maxsize
			// 80, a 100-character input returns 79.
			return input.substring(0,(maxsize-1));
		}else
			return input;
	}
}
