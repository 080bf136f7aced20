/*
 * Asks RemoteRemoteCommand's Dsh variant, run from getHost(), for the IP address of getDestHost()
 * and returns its result. Every exception, checked or runtime, is wrapped in an AgentException
 * with the message "Failed", so the declared RemoteException is never thrown directly.
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;

public class DRemoteIPAddressAgent extends RemoteRemoteCommandAgent {
    
        /**
         * Constructor for DRemoteIPAddressAgent.
         */
        public DRemoteIPAddressAgent(String host, String destHost) {
            super(host, destHost);
        }
    
        /**
         * 
         * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
         */
        public Object execute(ESpace espace)
            throws RemoteException, AgentException 
        {
            try 
            {
                return RemoteRemoteCommand.getIPAddressDsh(
                    getHost(), 
                        getDestHost());
            } 
            catch (Exception e) 
            {
                throw new AgentException("Failed", e);
            }
        }
    }
