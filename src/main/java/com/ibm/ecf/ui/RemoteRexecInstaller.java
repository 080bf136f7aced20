/*
 * Installs a service agent on a destination node through a forwarder. An FTP agent sends a fixed
 * image to the destination, then a rexec install agent installs it, each given the forwarder's and
 * the destination's logins. Both run in order on the shared ESpace. Success cancels the runner and
 * failures are reported to it. A failed remote command is also posted as an InternalErr under the
 * control ID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.RemoteFtpSAgent;
import com.ibm.ecf.agent.RemoteRexecInstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;

import java.rmi.RemoteException;

public class RemoteRexecInstaller extends AbstractInstaller{

    /**
     * Forwarder and destination hosts, with a login for each.
     */
    String destHost_, forwarder_;	
    String forUser_, forPass_;
    String destUser_, destPass_;

    /**
     * This constructor and the next set no logins, so those fields stay null for the agents in
     * run.
     */
    public RemoteRexecInstaller(ESpace space, EID control, String host, String destination){
		super(space, control, host);
        destHost_= destination;
        forwarder_=host;
    }


    public RemoteRexecInstaller(ESpace space, EID control, String host, String destination, String forwarder){
		super(space, control, host);
        destHost_= destination;
        forwarder_=forwarder;
    }

    /**
     * Here forwarder_ is always host, and this is the only constructor that sets the runner.
     */
    public RemoteRexecInstaller(ESpace space, EID control, String host, String destination, JxThreadRunner runner,
					String forwardUser, String forwardPass, String destUser, String destPass){
		super(space, control, host);
        destHost_= destination;
		forUser_= forwardUser;
		forPass_ = forwardPass;
		destUser_= destUser;
		destPass_= destPass;
        runner_= runner;
		forwarder_= host;

		
	}

    public RemoteRexecInstaller(ESpace space, EID control, String host, String destination, 
        	String forwardUser, String forwardPass, String destUser, String destPass){
		super(space, control, host);
        destHost_= destination;
		forUser_= forwardUser;
		forPass_ = forwardPass;
		destUser_= destUser;
		destPass_= destPass;
		forwarder_=host;
	}

   	@Override
	public void run() {

    		InternalErr internalErr=null;
    		
	    	try{
		        text_= " FTP SAgent-Remote";
        	    System.out.println(text_);
				// The asterisks mark where each host name ends in the printed line.
				System.out.println("RemoteRexecInstaller "+forwarder_+ "*" + destHost_+ "**");

	    		 
	    		// The image path is fixed; both logins are passed so the forwarder and destination
	    		// can each be reached.
	    		System.out.println(espace_.execute(new RemoteFtpSAgent(forwarder_,forUser_, forPass_, destHost_, destUser_, destPass_, "/tmp/svcagent/svcagent.installp")));
	
	            text_= "InstallSAgent-Remote";            
	    		System.out.println(text_);
				// Runs only after the FTP agent returned without throwing.
				System.out.println(espace_.execute(new RemoteRexecInstallSAgent(forwarder_, forUser_, forPass_, destHost_, destUser_, destPass_)));
	            runner_.cancel();
	    		
	        }catch(RemoteException e){
		    			
		    		if(e.detail instanceof AgentException){
		    			
		    			AgentException ae = (AgentException)e.detail;
		    			
		    			if(ae.detail instanceof ExecCommandException){       			
	       	    			ExecCommandException ece=(ExecCommandException)ae.detail;
	       	    			internalErr=new InternalErr("exec", "failed", -1, ece.getMessage());	
		    				runner_.error(ece.getMessage());	
	       	    		}else{
		    				// When the AgentException wraps some other cause, the outer
		    				// RemoteException's message is reported and nothing is posted.
		    				runner_.error(e.getMessage());
	       	    		}	    			
		    		}
		    		else{	    		
			    		
		    			runner_.error(e.getMessage());
		    		}
		    	}catch(Exception e){	    		
	    			runner_.error(e.getMessage());
	    		}
		    		
		    	// Posting needs both a recorded command failure and a control ID; a failed add is
		    	// ignored.
		    	if(internalErr!=null){
		    		if(eid_!=null){
			    		try{
							espace_.add(new Entry[]{internalErr, new ParentContext(eid_)},ESpaceUtils.getLease(espace_)); 
						}catch(Exception e){}
		    		}		    		
		    	}		    		     
    	
	}
}
