/*
 * Removes the service agent from a node with one rexec uninstall agent run on the shared ESpace,
 * using the node's login and platform. Success cancels the runner and failures are reported to it.
 * A failed remote command is also posted as an InternalErr under the control ID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.RexecUninstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class InteractiveUninstaller extends AbstractInstaller{

	String nodeUser_, nodePassword_;
    SAPlatformEnum imedia_;


	public InteractiveUninstaller(ESpace space, EID control, String host, String user, String pass, SAPlatformEnum imedia){
		super(space, control, host);

        nodeUser_=user;
        nodePassword_=pass;
        imedia_=imedia;
	}
	
	@Override
	public void run() {

	    	InternalErr internalErr=null;
	    	
	    	try{
		       text_="UnInstallSAgent";

               System.out.println(espace_.execute(new RexecUninstallSAgent(host_, nodeUser_, nodePassword_,imedia_)));
               // Skipped if execute throws, so the runner is cancelled only after a successful
               // uninstall.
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
						// Other agent failures are reported but not posted to the space.
						runner_.error(ae.getMessage());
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
