package com.ibm.sa.applets.eed;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
*
* This is the Entry Type for Collect Extended Data 
* 
*/

public class CollectExtendedData extends AbstractEntry {
	
	public EEDFiles eedFiles;
	
	public CollectExtendedData() {}
	
	public CollectExtendedData(EEDFiles eedFiles) { this.eedFiles = eedFiles; }

}
