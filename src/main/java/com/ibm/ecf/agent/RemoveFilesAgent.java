/*
 * Deletes local files named by the string forms of the array's items and logs each attempt. It
 * then throws a RemoteException listing the names that could not be deleted, or returns null.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;

import java.io.File;
import java.rmi.RemoteException;

public class RemoveFilesAgent extends RemoteCommandAgent 
{
	public RemoveFilesAgent(Object[] files){
		super(files);
	}
	public Object execute(ESpace espace) throws RemoteException, AgentException
	{
		String fs;
		StringBuffer failed = new StringBuffer();
		for (int i=0; i<getFiles().length; i++){
			try{
				fs = getFiles()[i].toString().trim();
				// strip a " -> target" suffix
				int index = fs.indexOf("->");
				// For "/tmp/a -> /tmp/b", index is 7, so substring(0, 6) keeps "/tmp/a". A name
				// that starts with "->" throws here and is only printed.
				if (index != -1)
					fs = fs.substring(0,index-1).trim();
				
				System.out.print("Removing " + fs + "...");
				if (!fs.equals("")){
					File f = new java.io.File(fs);
					if (f.delete())
						System.out.println("done");
					else {
						System.out.println("failed");
						failed.append(fs).append(' ');
					}
				}else
					System.out.println("the file name is empty");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Only names whose delete() returned false are listed; names that threw an exception were
		// printed but not collected.
		if (failed.length() > 0)
			throw new RemoteException("Could not remove: " + failed.toString().trim());
        return null;
    }
}
