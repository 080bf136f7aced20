package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.vpd_microcode.HSC_MTMS;

/**
* A HSC MicroCode VPD data collection command stategy,  override invscout
*/
public class HSCMicroCodeCommandInvscout  extends VPDCommandTypes {
	 
	  private HSC_MTMS hsc_mtms;// SFDP VPD  related, MTMS HSC
	 	    
    /**
    * initialize HSCMicroCodeCommandInvscout command execution.
    */
    public HSCMicroCodeCommandInvscout() {
	    
    }

    public HSCMicroCodeCommandInvscout(HSC_MTMS aMtms) {
	    hsc_mtms = aMtms;
			    
    }
    
    public void init(HSC_MTMS aMtms) {	    
	    hsc_mtms = aMtms;
	    
    }
           
    /**
    * executes HSCMicroCodeCommandInvscout command execution.
    * @param input
    */
    public Object execute(Entry input) {
    
      return HSCVPDCommandSFPD.getSFPD_Invscout(hsc_mtms,true);
    }
      
		
}
