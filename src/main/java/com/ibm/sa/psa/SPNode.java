/*
 * Holder for one node's host name, IP address, processor id and manufacturer, filled by its
 * constructor or by direct field writes.
 */
package com.ibm.sa.psa;

public class SPNode 
{
	public String hostName;
	public String ipAddress;
	public String processorId;
	public String manufacturer;
	
	public SPNode() {}
	
	public SPNode(String mHostName,String mIPAddress,String mProcessorId,String mManufacturer) 
	{
		hostName=mHostName;
		ipAddress=mIPAddress;
		processorId=mProcessorId;
		manufacturer=mManufacturer;
	}
}
