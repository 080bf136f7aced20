/*
 * Installs a service agent on a node by sending an install image to it over FTP with the node's
 * own login. It then runs a rexec install through a gateway; both steps are agents on the shared
 * ESpace. The image path depends on the platform given to the constructor. On success the runner
 * is cancelled; on failure it gets the error, and agent failures are also posted as an InternalErr
 * under the control ID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.FtpSAgent;
import com.ibm.ecf.agent.RexecInstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class InteractiveInstaller extends AbstractInstaller{

    private  String gateway_;        	
	private  String nodeUser_;
	private  String nodePassword_;
    private  SAPlatformEnum imedia_; 

    /**
     * Default image; it is replaced by the i386 rpm only for the HSCLINUXI386 platform.
     */
    private  String image_ = "/usr/svcagent/lib/client.installp";


	public InteractiveInstaller(ESpace space, EID control, String host){
		super(space, control, host);
        
    }

	public InteractiveInstaller(ESpace space, EID control, String host, String gateway, String nodeuser, String nodePassword, SAPlatformEnum imedia){
		super(space, control, host);
		gateway_= gateway;
		nodeUser_= nodeuser;		
		nodePassword_= nodePassword;
		imedia_= imedia;

        
        // imedia must not be null here, since equals is called on it. For example, HSCLINUXI386
        // selects the rpm path, while AIX keeps the default.
        if(imedia_.equals(SAPlatformEnum.HSCLINUXI386))
            image_="/usr/svcagent/lib/sa.client.i386.rpm";
          
        
	}
	
	@Override
	public void run() {

	    	InternalErr internalErr=null;
	    	
	    	try{
						text_ = "FTP Service Agent";
			        	System.out.println(espace_.execute(new FtpSAgent(host_, nodeUser_, nodePassword_, image_)));
		
						
						text_ = "InstallServiceAgent";

						// The gateway issues the install for host_ on the platform imedia_, after
						// the image transfer has returned.
						System.out.println(espace_.execute(new RexecInstallSAgent(gateway_, host_, nodeUser_, nodePassword_, imedia_)));
						runner_.cancel();
						
	        	}catch(RemoteException e){
		    			
		    		if(e.detail instanceof AgentException){
		    			
		    			AgentException ae = (AgentException)e.detail;
		    			
		    			if(ae.detail instanceof ExecCommandException){       			
	       	    			ExecCommandException ece=(ExecCommandException)ae.detail;
	       	    			internalErr=new InternalErr("exec", "failed", -1, ece.getMessage());
		    				runner_.error(ece.getMessage());	
							
	       	    		}
	       	        	else{       	        		
	       	        		// When the AgentException wraps some other cause, that cause's message
	       	        		// is used for both the entry and the runner.
	       	        		internalErr=new InternalErr("Exec", "Failed", -1, ae.detail.getMessage());
		    				runner_.error(ae.detail.getMessage());
	       	        	}	    			
		    		}
		    		else{	    		
		    			runner_.error(e.getMessage());
		    		}
		    	}
	    		catch(Exception e){
	    			runner_.error(e.getMessage());
	    		}
		    		
		    	if(internalErr!=null){
		    		if(eid_!=null){
			    		try{
							espace_.add(new Entry[]{internalErr, new ParentContext(eid_)},ESpaceUtils.getLease(espace_)); 
						}catch(Exception e){}
		    		}
					}
	    }
}
