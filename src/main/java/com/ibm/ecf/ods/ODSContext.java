package com.ibm.ecf.ods;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;

/**
 * 
 * An assembled ODS is an aggregation of VMs, each with some number of ODSContexts.
 * Each context has an associated Entry Space (ESpace) and an associated EID. The EID
 * represents the virtual identity or address for the context. The Context is used by
 * assembly elements, or modules that run in that context, to access the application/management
 * ESpace they represent.
 */
public interface ODSContext extends ODSEventListener {
	
	public EID getEID();
	
	public ESpace getESpace();

	public void log(String message);

	public void log(String category, String message);
	
	public void log(String category, String message, Throwable e);
	
	public void log(String message, Throwable e);
}
