/*
 * Entry that carries one collection request: the host name, the zip archive name and the list of
 * file or directory paths to pack, while the database type it reports is fixed to "eed".
 */
package com.ibm.sa.applets.eed;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.ArrayList;

/**
*
* This is the Entry Type for Extended Data 
* 
*/

public class EEDFiles extends AbstractEntry {
	
	private String hostname;
	private String zipfilename;
	/**
	 * Holds path strings; ZipEEDFiles casts each element to String.
	 */
	private ArrayList filenames;
	
	public String getHostName() { return hostname; }
	
	public void setHostName(String hostname) { this.hostname = hostname; }
	
	public String getZipFileName() { return zipfilename; }
	
	public void setZipFileName(String zipfilename) { this.zipfilename = zipfilename; }
	
	
	public ArrayList getFileNames() { return filenames; }
	
	public void setFileNames(ArrayList filenames) { this.filenames = filenames; }
		
	public String getDBType() { return "eed"; }
		
		
}
