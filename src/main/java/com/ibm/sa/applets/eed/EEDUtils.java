/*
 * Static helpers for the extended-data directory: one builds a nested list mirroring a directory
 * tree, the other splits a file name into its dot-separated parts.
 */
package com.ibm.sa.applets.eed;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class EEDUtils {
	
	public static String baseDirEED_default = "/var/svcagent/eed/";
	
	// Builds a tree of names: each subdirectory becomes a nested list headed by its name
	public static void getDirStructure (String d, ArrayList node) {
		
		String allFiles[] = null;
		
		String dir = "";
		
		dir = d;
		
		// File.list returns null when the path is not a readable directory, so that case adds
		// nothing to node.
		allFiles = new File(dir).list();
		
		if (allFiles == null)
			return;
		
		for (int m=0; m<allFiles.length; m++) {
			
			// Names are appended straight to dir, so d must end with a separator, as the recursive
			// call below ensures.
			File myfile = new File(dir + allFiles[m]);
			
			if (!allFiles[m].equals(".") &&
				 !allFiles[m].equals("..") &&
						myfile.isDirectory()) {
				
				// descend into the subdirectory
				ArrayList list = new ArrayList ();
				list.add(allFiles[m]);
				getDirStructure (dir + allFiles[m] + File.separator, list);
				node.add(list);
					
			}else {
				node.add(allFiles[m]);
			}
		}
		
	}
	
	// Parse the file name
	public static String[] parseFileName2MTMS (String n) {
		
		String ret_type[] = {"", "", ""};      
		
		// For example "/var/x/report.txt.SvcAgent" gives {"report","txt","SvcAgent"}; with fewer
		// than three parts the exception from nextToken is swallowed and the remaining slots stay
		// "".
		String filename = n.substring(n.lastIndexOf("/") + 1);
				        
		try {
			StringTokenizer rtokens = new StringTokenizer (filename, ".");
			ret_type[0] = rtokens.nextToken().trim();  //file name
			ret_type[1] = rtokens.nextToken().trim();  //txt
			ret_type[2] = rtokens.nextToken().trim();  //SvcAgent
			
		}
			        
		catch (Exception e) {
		
		}
			
		System.out.println("EEDUtils.parseFileName2MTMS -> " + filename + " -> " + ret_type[0]+ " " + ret_type[1] + " " + ret_type[2]);
		
		return ret_type;   
	}

	
}
