/*
 * Runs the remote master-list command and returns its result, wrapping any failure in an
 * AgentException. The agent is always built with the fixed host name "host".
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteCommand;

import java.rmi.RemoteException;

public class MasterListAgent extends RemoteCommandAgent {

    public MasterListAgent() {
        super("host");
    }

    public Object execute(ESpace espace) throws RemoteException, AgentException {
    	Object result = null;
        try {
        	result = RemoteCommand.getMasterList();
        }catch( Exception e ) {
            throw new AgentException( "Failed", e );
        }
        return result;
    }
}
