/*
 * Host entry holding a node's machine type, model, serial, processor ID, address, manufacturer,
 * three server addresses and installation type. The shorter constructors chain into the fuller
 * ones, defaulting the servers to empty strings and the installation type to FTP.
 * toStringForFileName builds a file name from these fields.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.Host;
import com.ibm.ecf.entry.InstallationTypeEnum;

/**
 *	NodeInfo is a host entry carrying machine type, model, serial and server information.
 */
public class NodeInfo extends Host { 
	
	public String model;   
	public String type;
	public String serialNo;   
	public String address;  
	public String processorID;   
	public String manufacturer;  
	public String serverPrimary;
	public String serverSecondary;
	public String serverTertiary;
   
	public InstallationTypeEnum installationType;

	/**
	 * Leaves every field null. Other code uses such an instance as a lookup template or as a fresh
	 * entry.
	 */
	public NodeInfo(){}

	public NodeInfo(String alias,String type,String serial,String proc)
	{
		this(alias, null, null, null, type, serial, proc);
	}
	
	public NodeInfo(String alias,
				String address, 
				String manufacturer,  
				String model,  
				String type, 
				String serial, 
				String proc) {
		

		super(alias);
								
		this.address     = address;
		this.manufacturer = manufacturer;
		this.model = model;
		this.type   = type;
		this.serialNo   = serial;
		this.processorID  = proc;
		
		this.serverPrimary = "";
		this.serverSecondary = "";
		this.serverTertiary = "";	
		
		this.installationType =InstallationTypeEnum.FTP;

	}
	public NodeInfo(String alias,
				String address, 
				String manufacturer,  
				String model,  
				String type,
				String serial, 
				String proc, 
				String primary,
				String secondary,
				String tertiary,
				InstallationTypeEnum instType){
		this(alias, address,  manufacturer,  model, type, serial, proc);
		this.serverPrimary = primary;
		this.serverSecondary = secondary;
		this.serverTertiary =	tertiary;
		this.installationType = instType;

	}

	public String toStringForFileName ()
	{
	    String fileNameForNode = null;
	    // A null or blank type falls back to the host name. Otherwise the result is
	    // type_model_serial: type 9117, model MMA and serial 1234 give 9117_MMA_1234. A null model
	    // or serial is appended as the text null.
	    if(type == null || type.trim().length() == 0)
	    {
		fileNameForNode = name;
	    }
	    else
	    {
		fileNameForNode = new StringBuffer(type).append("_").append(model).append("_").append(serialNo).toString();
	    }

	    return fileNameForNode;
	}                                   
}
