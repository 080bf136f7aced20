/*
 * Uninstalls the service agent from one AIX node through a single rexec step executed on the
 * shared ESpace. Errors go to the runner with the node name and two newlines in front. A failed
 * remote command is also posted as an InternalErr under the control ID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.RexecUninstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.SpInstallerThreadRunner;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class FSpNodeUnInstaller extends SpAbstractInstaller{

    String forwarder_, user_, password_;
	
     public FSpNodeUnInstaller(ESpace space, EID control, String host, String destination, String user, String password, SpInstallerThreadRunner runner){
        // The destination goes to the superclass as host_, so run targets that node; the host
        // argument is kept in forwarder_.
        super(space, control, destination);

        forwarder_=host;

        user_=user;
        password_=password;

        runner_= runner;
    }     
   
    public void run(){

	    InternalErr internalErr=null;

	    try{
		       		      
		   text_=" Rexec UnInstallSAgent From " + host_;

           System.out.println(espace_.execute(new RexecUninstallSAgent(host_, user_, password_, SAPlatformEnum.AIX)));

	    }
	    catch(RemoteException e){

			if(e.detail instanceof AgentException){

				AgentException ae = (AgentException)e.detail;
			    	
			    if(ae.detail instanceof ExecCommandException){        			
	 
				    ExecCommandException ece=(ExecCommandException)ae.detail;
				    internalErr=new InternalErr("exec", "failed", -1, ece.getMessage());
					runner_.error(host_+"\n\n"+ece.getMessage());	
       	    	}
			    else{
			    	// Here the outer RemoteException's message is reported, not the
			    	// AgentException's.
			    	runner_.error(host_+"\n\n"+e.getMessage());
			    }
    			
	    	}
			else{				    		
				    runner_.error(host_+"\n\n"+e.getMessage());				    		
	    		}	    			
			}
	    catch(Exception e){
	    	runner_.error(host_+"\n\n"+e.getMessage());
	    	}
	    	

	    // Posted only after an ExecCommandException and when a control ID exists; a failed add is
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
