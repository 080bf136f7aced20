/*
 * Fetches the micro list for one host and file through RemoteCommand and returns it unchanged.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;

import java.rmi.RemoteException;

public class MicroListAgent extends RemoteCommandAgent {

    public MicroListAgent(String host, String file) {
        // The -1 picks the (host, file) superclass constructor, so the file is stored as file_ and
        // the gateway stays null.
        super(host, file, -1);
    }

    public Object execute(ESpace espace) throws RemoteException, AgentException {
        Object result = null;
        try {
            result = RemoteCommand.getMicroList(getHost(), getFile());
        }catch( ExecCommandException e ) {
            throw new AgentException( "Failed", e );
        } catch (Exception e) {
        	// Unlike ExecCommandException, any other exception is printed before it is wrapped.
        	e.printStackTrace();
            throw new AgentException( "Failed", e );
        }
        return result;
    }
}
