package com.ibm.ecf.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Command Manager simply maps kind of command to its real text,
 * keeping all those commands in a central place.
 */
public class CommandsManager {
	public static final String CMD_SFPD = "/usr/svcagent/bin/sfpd";
	public static final String CMD_VPD_CHECKSUM = "/usr/svcagent/bin/sa_vpd_checksum";
	public static final String CMD_PM = "/usr/svcagent/bin/sa_pm";

	public static final Integer CMDKEY_SFPD_LSHSC = new Integer(1);
	public static final Integer CMDKEY_SFPD_LSHSC_1 = new Integer(2);
	public static final Integer CMDKEY_PM_LSHSC = new Integer(3);
	public static final Integer CMDKEY_PM_LPAR = new Integer(4);
	public static final Integer CMDKEY_PM_RUNACT = new Integer(5);
	public static final Integer CMDKEY_SFPD_FSVPD = new Integer(6);
	public static final Integer CMDKEY_SFPD_FSVPD_CHECK = new Integer(7);

	private static Map CMDS = new HashMap();
	static {
		CMDS.put(CMDKEY_SFPD_LSHSC, CMD_SFPD + " -l ");
		CMDS.put(CMDKEY_SFPD_LSHSC_1, CMD_SFPD + " -l1 ");

		CMDS.put(CMDKEY_PM_LSHSC, CMD_PM + " -l ");
		CMDS.put(CMDKEY_PM_LPAR, CMD_PM + " -p ");
		CMDS.put(CMDKEY_PM_RUNACT, CMD_PM + " -r ");
		
		CMDS.put(CMDKEY_SFPD_FSVPD, CMD_SFPD + " -fs ");
		CMDS.put(CMDKEY_SFPD_FSVPD_CHECK, CMD_SFPD + " -fsc ");
	}

	/**
	 * Get the real command for a specified command key.
	 */
	public static String getCommand(Integer key) {
		return String.valueOf(CMDS.get(key));
	}

}
