/*
 * Stands in for IBM's com.tivoli.snmp library (not served): only the members that
 * com.ibm.sa.snmp.SNMPTool and SNMPTrapBean use. The encoding and sending of the
 * SNMPv1 trap is handed to snmp4j (org.snmp4j).
 */
package com.tivoli.snmp;

import com.tivoli.snmp.data.IPAddress;
import com.tivoli.snmp.data.OID;
import com.tivoli.snmp.data.OctetString;
import com.tivoli.snmp.data.TimeTicks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An SNMPv1 trap PDU: public fields as in the Tivoli library, variable bindings
 * kept in order. toPDU() builds the snmp4j PDUv1.
 */
public class SnmpTrap implements Serializable
{
	public OID enterprise;
	public OctetString communityString;
	public IPAddress agentAddr;
	public int genericTrap;
	public int specificTrap;
	public TimeTicks timeStamp;

	private final List oids = new ArrayList();
	private final List values = new ArrayList();

	public SnmpTrap()
	{
	}

	/**
	 * Adds a variable binding. The value may be one of the data types of
	 * com.tivoli.snmp.data, an Integer (or other Number) or a String.
	 */
	public void addVarBind(OID oid, Serializable value)
	{
		oids.add(oid);
		values.add(value);
	}

	public int getVarBindCount()
	{
		return oids.size();
	}

	/** The snmp4j PDUv1 for this trap. */
	org.snmp4j.PDUv1 toPDU() throws SnmpSocketException
	{
		org.snmp4j.PDUv1 pdu = new org.snmp4j.PDUv1();
		pdu.setType(org.snmp4j.PDU.V1TRAP);
		if (enterprise != null)
			pdu.setEnterprise(enterprise.toSnmp4j());
		if (agentAddr != null)
			pdu.setAgentAddress(agentAddr.toSnmp4j());
		pdu.setGenericTrap(genericTrap);
		pdu.setSpecificTrap(specificTrap);
		if (timeStamp != null)
			pdu.setTimestamp(timeStamp.getValue());
		for (int i = 0; i < oids.size(); i++)
		{
			pdu.add(new org.snmp4j.smi.VariableBinding(
				((OID) oids.get(i)).toSnmp4j(),
				toVariable(values.get(i))));
		}
		return pdu;
	}

	private static org.snmp4j.smi.Variable toVariable(Object value)
	{
		if (value == null)
			return new org.snmp4j.smi.Null();
		if (value instanceof OctetString)
			return ((OctetString) value).toSnmp4j();
		if (value instanceof OID)
			return ((OID) value).toSnmp4j();
		if (value instanceof IPAddress)
			return ((IPAddress) value).toSnmp4j();
		if (value instanceof TimeTicks)
			return new org.snmp4j.smi.TimeTicks(((TimeTicks) value).getValue());
		if (value instanceof Number)
			return new org.snmp4j.smi.Integer32(((Number) value).intValue());
		return new OctetString(value.toString(), true).toSnmp4j();
	}
}
