/*
 * Installs a service agent on a destination node in two remote steps run through the shared
 * ESpace. First an FTP transfer sends an install image to the destination. Then a rexec install
 * for the AIX platform is issued through a forwarder host. The constructors only fill the
 * destination, forwarder and login fields, and the third one also sets runner_. Failures are
 * reported through runner_, and a failed remote command is also posted back to the space as an
 * InternalErr entry under the control ID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.FtpSAgent;
import com.ibm.ecf.agent.RexecInstallSAgent;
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

public class FSpNodeInstaller extends SpAbstractInstaller{

     /**
      * Destination node, the host that issues the rexec install, and the login used for both the
      * FTP and the rexec steps.
      */
     String destHost_,forwarder_, user_, password_;

     /**
      * Without an explicit forwarder, the host itself issues the install; the login fields and
      * runner_ are not set here.
      */
     public FSpNodeInstaller(ESpace space, EID control, String host, String destination){
		    super(space, control, host);
		    destHost_= destination;
        forwarder_=host;
    }     

     public FSpNodeInstaller(ESpace space, EID control, String host, String destination, String forwarder){
		    super(space, control, host);
        destHost_= destination;
        forwarder_=forwarder;
    }  

     /**
      * Only this constructor sets runner_ and the login.
      */
     public FSpNodeInstaller(ESpace space, EID control, String host, String destination, String forwarder, SpInstallerThreadRunner runner, String user, String password){
		    super(space, control, host);
		    destHost_= destination;
        forwarder_=forwarder;
        runner_= runner;
        user_ = user;
        password_= password;
		    
    } 

     public void run(){

	       InternalErr internalErr=null;
	       
	        try{
	    	    
				text_ = "Ftp SAgent";
	        	System.out.println(text_);
		        // fall back to the temporary image location if the first transfer fails
		        try{	
                    System.out.println(espace_.execute(new FtpSAgent(destHost_, user_, password_,"/usr/svcagent/lib/client.installp")));
                 }catch(Exception ex){
                    // If this second transfer also throws, its exception leaves the outer try, so
                    // the rexec step is skipped.
                    System.out.println(espace_.execute(new FtpSAgent(destHost_, user_, password_,"/tmp/svcagent/svcagent.installp")));
                 }

	        //Rexec installp Command                
				 text_ = "Rexec Install-SPNode";
                 System.out.println(text_);
	        	 // Runs only after one of the transfers returned without throwing; forwarder_
	        	 // issues the install for destHost_ with the same user and password.
	        	 System.out.println(espace_.execute(new RexecInstallSAgent(forwarder_, destHost_, user_, password_, SAPlatformEnum.AIX))); 	    	
           	
	        }
	        catch(java.lang.NullPointerException ne){
	            ne.printStackTrace();
	            // NullPointerException must be caught before the general Exception clause. When it
	            // has no message, the runner gets a generic per-node text naming destHost_.
	            if(runner_!=null) runner_.error(ne.getMessage()==null?"\n\n     Node :  "+ destHost_+ "\n\n\nInstall failed on this Node":ne.getMessage());
	        }
	    	catch(RemoteException e){

				// Unwraps two levels: the RemoteException's detail as an AgentException, then that
				// exception's detail as an ExecCommandException.
				if(e.detail instanceof AgentException){

					AgentException ae = (AgentException)e.detail;
		    		
		    		if(ae.detail instanceof ExecCommandException){       			
                             
						ExecCommandException ece=(ExecCommandException)ae.detail;
						// Only this branch records an InternalErr, so only a failed remote command
						// is posted to the space below.
						internalErr=new InternalErr("exec", "failed", -1, ece.getMessage());
						try{
                            System.out.println(" ERROR ON N " + (ae.getMessage()==null?"Rsh Command Failed on this Node":ae.getMessage()));
                            
                            runner_.error(ece.getMessage()==null?" \n\n  Node   "+destHost_+ "\n\n\nRexec Command Failed on this Node":
                                                                 "\n\n     Node :  "+ destHost_+ "\n\n\n\n"+ece.getMessage());
                            // The rethrow is caught by the clause right after it, so it only
                            // prints the stack trace and run still reaches the posting step.
                            throw ece;
                        }catch(Throwable t){System.out.println(" TW- I ");t.printStackTrace();}
       	    		}
       	        	else{
                        runner_.error(ae.getMessage());
                        try{
                            throw ae;
                        }catch(Throwable t){System.out.println(" TW- II ");t.printStackTrace();}	           	        	 
       	        	}	   			
	    		}
				else{
                    runner_.error(e.getMessage());
                    try {
                        throw e;
                    }catch(Throwable t) {t.printStackTrace();}
                 }    			
	        }
	        catch(Exception e){
	            runner_.error(e.getMessage());
                try {
                    throw e;
                }catch(Throwable t) {t.printStackTrace();}
            }
	    	

        // Posting needs a control ID; the entry is tied to eid_ through a ParentContext with a
        // lease from ESpaceUtils, and any failure to add is ignored.
        if(internalErr!=null){
	    	if(eid_!=null){
		    	try {
					espace_.add(new Entry[]{internalErr, new ParentContext(eid_)},ESpaceUtils.getLease(espace_));
				}catch(Exception e){}
	    	}
	    }	    	 	
    }

}
