package com.ibm.sa.psa;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.File;

/**
* A General OS VPD data collection command stategy, extends to include invscout
*/
public class GenLinuxVPDCommands implements VPDCommand  {

    public static final String INVSCOUT = "/usr/sbin/invscout";
		
    public static final String GENERIC = "/proc/modules";
   
    protected String command_   = null;
    protected String serialNo_  = null;
    
    protected VPDCommandTypes vpdcommands_;
    
    /**
    * assign GenVPDCommands properties.
    * @pre properties != null && space != null
    * @param properties
    * @param space
    */
    public void setProperties(EID vpdFolderEID, ESpace space) {

    }
    
    /**
    * initialize GenVPDCommands command execution.
    */
    public void init(NodeInfo nodeInfo) {
      
      String cmd = checkCommands();
      
      if(cmd == null) return;
      
      if(cmd.startsWith("invscout")) {
        vpdcommands_ = new VPDCommandInvscout(nodeInfo);
      }
      else if (cmd.startsWith("lsvpd")) {
        vpdcommands_  = new VPDCommandLsvpd();
      }
      else {
        vpdcommands_  = new VPDCommandGenericLinux();
      }
    }

    /**
    * execute GenVPDCommands command execution.
    * @param input
    * @return result an Object containing the command response
    * @see VPDCommand
    **/
    public Object execute(Entry input) {

      if(vpdcommands_ == null) {
        return "No VPD Command available for execution";
      }
      
      return vpdcommands_.execute(input);
    }
    
    /**
    * check which VPD command is available on the machine.
    * @return String signature of the available command.
    **/
    public String checkCommands() {
      
    	String sig        = null;
    	File   scout      = null;
  		
      try {
   			//1st check if invscout is on machine
      	scout = new File(INVSCOUT);
      	
  			if(scout.isFile()) {
  				sig = "invscout";
          return sig;
        }
        
        sig = "generic";

		  } 
		  catch(Exception e) {
		  	return sig;
	  	}

		  return sig;
	  }
}
