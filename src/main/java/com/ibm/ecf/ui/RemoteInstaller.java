/*
 * Installs a service agent on a destination reached through another host. A remote copy agent
 * moves it from host_ to the destination, then a remote install agent installs it, with a
 * forwarder host passed along. Both run on the shared ESpace in that order. Success cancels the
 * runner and failures are reported to it. A failed remote command is also posted as an InternalErr
 * under the control ID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.sp.RemoteCopySAgent;
import com.ibm.ecf.agent.sp.RemoteInstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;

import java.rmi.RemoteException;

public class RemoteInstaller extends AbstractInstaller{

    /**
     * The forwarder defaults to host when not given.
     */
    String destHost_, forwarder_;
    
    public RemoteInstaller(ESpace space, EID control, String host, String destination){
    	super(space, control, host);
        destHost_= destination;
        forwarder_=host;

    }
    
    public RemoteInstaller(ESpace space, EID control, String host, String destination, String forwarder){
    	super(space, control, host);
        destHost_= destination;
        forwarder_=forwarder;

    }
    
    /**
     * Only this constructor sets runner_.
     */
    public RemoteInstaller(ESpace space, EID control, String host, String destination, JxThreadRunner runner) {
        super(space, control, host);
        destHost_= destination;
        forwarder_=host;
        runner_= runner;
    }
    
   	@Override
	public void run() {
    		InternalErr internalErr=null;
    		
	    	try{
		        text_= "CopySAgent-Remote";
        	    System.out.println(text_);
        	    System.out.println(espace_.execute(new RemoteCopySAgent(host_, destHost_)));
	
	            text_= "InstallSAAgent-Remote";      
	            System.out.println(text_);	            
	    		// Runs only if the copy returned without throwing.
	    		System.out.println(espace_.execute(new RemoteInstallSAgent(host_,destHost_, forwarder_)));
	            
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
	       	    			// Other agent failures are reported but not posted.
	       	    			runner_.error(ae.getMessage());
	       	    		}
		    		}
		    		else{	    		
			    		
		    			runner_.error(e.getMessage());
		    		}
		    	}catch(Exception e){	    		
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
