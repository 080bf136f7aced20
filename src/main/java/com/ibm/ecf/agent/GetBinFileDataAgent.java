/*
 * Reads a whole file on the machine running the agent into a byte array. It returns null when no
 * file name is set or the file does not exist.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;

import java.io.File;
import java.io.FileInputStream;
import java.rmi.RemoteException;

public class GetBinFileDataAgent extends RemoteCommandAgent {

  public GetBinFileDataAgent( String host, String file ) {
    super( host, file, -1 ) ;
  }

  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
    	
    	byte[] data = null;
    	
    	if(getFile() != null){
    		File f = new File(getFile());
    		
    		if(f.exists()){
    			// The array is sized from the file length cast to int, so an empty file gives a
    			// zero-length array.
    			data = new byte[(int)f.length()];
    			FileInputStream input = new FileInputStream(f);
    			try {
    				input.read(data);
    			} finally {
    				input.close();
    			}
    		}
    	} 
      
    	return data;
              
    } catch (Exception e ) {
      throw new AgentException( "Failed "+ e.toString( ), e ) ;
    }
  }
}
