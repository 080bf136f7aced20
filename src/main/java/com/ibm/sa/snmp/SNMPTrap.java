/*
 * Holds the SNMP trap settings as a stored entry: which PMR states and warnings trigger traps,
 * plus the community, target host and port.
 */
package com.ibm.sa.snmp;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;

public class SNMPTrap extends AbstractEntry {

	
	static final long serialVersionUID = 2401121137155382720L;
	/**
	 * 162 is the standard SNMP trap port.
	 */
	public static final Integer DEFAULT_PORT = new Integer(162);

	public 	Boolean enablePending;
	public	Boolean enableHeld;
	public  Boolean enableWarnings;
	public 	String community;
	public	String snmpHost;
	public 	Integer port;
	
	public SNMPTrap(){ 
		super();
	}
	
	public SNMPTrap(Boolean enablePending, Boolean enableHeld , Boolean enableWarnings,String community,
					String snmpHost,Integer port){
		super();
		this.enablePending	= enablePending;
		this.enableHeld		= enableHeld;
		this.enableWarnings	= enableWarnings;
		this.community = community;
		this.snmpHost = snmpHost;
		this.port = port;
	}
	
	/**
	 * Fills unset enable flags with FALSE so callers can unbox them; port is left unchanged and is
	 * defaulted by the bean's getPort.
	 */
	public Entry repair(){
		super.repair();
		if ( this.enableHeld == null )
			this.enableHeld = Boolean.FALSE;

		if ( this.enablePending == null )
			this.enablePending = Boolean.FALSE;

		if ( this.enableWarnings == null )
			this.enableWarnings = Boolean.FALSE;

		return this;
	}		

}
