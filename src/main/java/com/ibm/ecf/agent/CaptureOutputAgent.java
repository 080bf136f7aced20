/*
 * Looks up a command by key through CommandsManager and returns its captured output, or an empty
 * string when the key gives no command or one that is only whitespace.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.CommandsManager;

import java.rmi.RemoteException;

public class CaptureOutputAgent extends RemoteCommandAgent {
  
	/**
	 * Key into CommandsManager; the command text is looked up only when execute runs.
	 */
	private Integer cmd_key;

  public CaptureOutputAgent(Integer key) {
    super();
    this.cmd_key = key;
  }
	       
  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
      final String command = CommandsManager.getCommand(this.cmd_key);
      if ( (command != null) && (command.trim().length() > 0) ) {
          return CaptureBean.captureOutput( command );
      }
      
      return "";
    } catch (Exception e ) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
