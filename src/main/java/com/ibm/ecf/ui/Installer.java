/*
 * Copies the service agent to a host and then installs it there, each step as an agent run on the
 * shared ESpace, for the platform chosen at construction. The install is reached only if the copy
 * returns. Success cancels the runner, and each failure is reported to it instead. Agent failures
 * of either kind become an InternalErr entry posted under the control ID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.CopySAAgent;
import com.ibm.ecf.agent.InstallSAAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class Installer extends AbstractInstaller{

    /**
     * Passed to the install agent as the gateway; it stays null unless a gateway constructor is
     * used. The platform defaults to AIX.
     */
    private String gateway_= null;
	private SAPlatformEnum platform_= SAPlatformEnum.AIX;

    public Installer(ESpace space, EID control, String host){
		super(space, control, host);
	}

    public Installer(ESpace space, EID control, String host, SAPlatformEnum	platform_){
		super(space, control, host);
		this.platform_=platform_;
	}

    public Installer(ESpace space, EID control, String host, String gateway){
        super(space, control, host);
		gateway_=gateway;
	}

    public Installer(ESpace space, EID control, String host, String gateway, SAPlatformEnum	platform_){
        super(space, control, host);
		gateway_=gateway;
		this.platform_=platform_;
	}

	@Override
	public void run() {

	    	InternalErr internalErr=null;
	    	
	    	try{
		       text_="CopyServiceAgent";
	        	   System.out.println(espace_.execute(new CopySAAgent(host_,platform_)));
		        		
			text_="InstallServiceAgent";
		        System.out.println(espace_.execute(new InstallSAAgent(host_, gateway_,platform_)));

			// Reached only when both agent calls return without throwing.
			runner_.cancel();
		        	
	        	}
	    		catch(RemoteException e){
		    			
		    		if(e.detail instanceof AgentException){
		    			
		    			AgentException ae = (AgentException)e.detail;
		    			
		    			if(ae.detail instanceof ExecCommandException){       			
	       	    			ExecCommandException ece=(ExecCommandException)ae.detail;
	       	    			internalErr=new InternalErr("exec", "failed", -1, ece.getMessage());	
		    				runner_.error(ece.getMessage());	
	       	    			
	       	    		}
	       	    		else{
	       	    			// An AgentException without a command failure also records an
	       	    			// InternalErr here, using the AgentException's own message.
	       	    			internalErr=new InternalErr("exec", "failed", -1, ae.getMessage());
	       	    			runner_.error(ae.getMessage());
	       	    		}
		    		}
		    		else{	    		
		    			// A RemoteException whose detail is not an AgentException is only
		    			// reported, not posted.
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
