/*
 * Starts the space server. It loads properties, writes progress to a status log whose path comes
 * from ecf.stat.ess, installs an RMI security manager, and opens the space named by
 * ecf.ess.provider. It then optionally wraps the space in a trace layer and registers it under the
 * ecf.ess.url or ecf.url address. A bad URL or a failure to create the space logs the error and
 * exits with status 1. After a successful start the main thread suspends itself.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.css.forwarder.ForwarderBean;
import com.ibm.ecf.espace.ESpaceException;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.server.ESpaceServer;
import com.ibm.ecf.espace.server.TraceImpl;
import com.ibm.ecf.util.PropertyLoader;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class ESS  {
  public static boolean side_ess = false;
  public static void main(String[] args) { 
    side_ess=true;
    PropertyLoader.loadProperties();

  	RandomAccessFile out = null;
  	String  defaultLog = "/var/svcagent/logs/stat.ess";
  	String  log  = System.getProperty("ecf.stat.ess", defaultLog); 
  	
  	// The old log is removed first so that the file holds only this run's messages, with no
  	// leftover tail from an earlier, longer run.
  	File file = new File(log);
  	try {
  	  if (file.exists())
  	    file.delete(); /* Delete the file if it exists */
  	} catch (Exception ex) {
  	    System.out.println("Cannot delete file " + log);
  	}  	 	
  	 
  	try {
  		// If the log cannot be opened, out stays null and every later write is skipped.
  		out = new RandomAccessFile(log,"rw");
  	} catch (Exception e) {
  	    System.out.println("Error Creating log file " + log + ": " + e);
  	  }
		 
  	try {    
      try {
	        // A refused security manager is only logged, and startup continues.
	        System.setSecurityManager(new RMISecurityManager());
      } catch (SecurityException e) {
	        try {
	            if (out != null)
		              out.writeBytes("Security Exception " + e + "\n");
	          } catch (Exception o) {
        }
      }

  	  try {
    		if (out != null) 	
    		  out.writeBytes("Please wait - Connecting to " +
  	      System.getProperty("ecf.ess.provider","espace:file:/var/svcagent/saspace/saspace") + " \n");
  	  } catch (Exception o) {
      }  

      // The message and the call use the same provider default, so the log names the space that is
      // actually opened.
      ESpaceServer espace =
        ESpaceManager.getESpaceServer(System.getProperty("ecf.ess.provider","espace:file:/var/svcagent/saspace/saspace"),
	                                          System.getProperties());
        // A null server is handled like a creation failure: the message is printed and logged,
        // then the process exits with status 1.
        if (espace == null) {
	        System.err.println("Unable to create ESpace.");
          try {
	            if (out != null)
	              out.writeBytes("Unable to create ESpace.\n");
          } catch (Exception o) {}

          System.exit(1);
      }
      
      try {
	        if (out != null) 	
	            out.writeBytes("Connected. \n");
        } catch (Exception o) {
      }
      
      String trace = System.getProperty("ecf.ess.trace", "");
      // Any non-empty value other than "false" turns tracing on, for example "true" or "1".
      if ((trace.length() > 0) && (!trace.equals("false")))
	        espace = new TraceImpl(espace);
      // The address falls back from ecf.ess.url to ecf.url and then to espace:remote:/ESpaceSrv.
      ForwarderBean.registerESpace(System.getProperty("ecf.ess.url",
				   System.getProperty("ecf.url", "espace:remote:/ESpaceSrv")),
				   espace);	 
    }
    catch (MalformedURLException e) {
      System.err.println(e);
      try {
        if (out != null)
          out.writeBytes(e.toString()+"\n");
      } catch (Exception o) {}
      System.exit(1);
    } catch (ESpaceException e) {
      System.err.println("Unable to create ESpace: " + e);
      try {
        if (out != null)
		     out.writeBytes("Unable to create ESpace: " + e + "\n");
	    } catch (Exception o) {}
      System.exit(1);
    }
    catch (RemoteException e) {
      System.err.println("Unable to create ESpace: " + e);
      try {
        if (out != null) 	
          out.writeBytes("Unable to create ESpace: " + e + "\n");
      } catch (Exception o) {}
      System.exit(1);
    }
    // Suspending the main thread keeps main from returning after registration.
    Thread.currentThread().suspend();
  }
}
