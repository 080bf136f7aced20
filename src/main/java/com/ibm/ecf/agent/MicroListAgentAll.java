/*
 * Collects the full micro list for a host by letting RemoteCommand fill a new Vector, then returns
 * that Vector. Any failure is printed and rethrown as an AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;

import java.rmi.RemoteException;
import java.util.Vector;

public class MicroListAgentAll extends RemoteCommandAgent {

    public MicroListAgentAll(String host) {
        super(host);
    }

    public Object execute(ESpace espace) throws RemoteException, AgentException {
        Object result = null;
        try {
            Vector ml = new Vector();
            // The list is filled in place, so the result is the vector passed in here, not a
            // return value of the call.
            RemoteCommand.getMicroListAll(getHost(), ml);
            result =ml;
        }catch( ExecCommandException e ) {
        	e.printStackTrace();
            throw new AgentException( "Failed", e );
        } catch (Exception e) {
        	e.printStackTrace();
            throw new AgentException( "Failed", e );
        }
        return result;
    }
}
