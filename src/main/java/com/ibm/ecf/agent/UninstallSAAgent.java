/*
 * Uninstalls on a host by first calling RemoteCommand directly. If that throws anything, it
 * retries through RemoteRemoteCommand with gateway_ as the intermediate host. The platform passed
 * to getPlatform comes from the three-argument constructor, or from the base class when only host
 * and gateway are given.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;
import com.ibm.ecf.util.RemoteRemoteCommand;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class UninstallSAAgent extends RemoteCommandAgent 
{
    /**
     * Gateway host used only by the fallback path in execute.
     */
    String gateway_ = null;
    /**
     * Constructor for UninstallSAAgent.
     */
    public UninstallSAAgent(String host, String gateway) 
    {
        super(host);
        gateway_ = gateway;
    }
    
    /**
     * Variant with the platform of the host.
     * @param host
     * @param gateway
     * @param platform
     */
    public UninstallSAAgent(String host, String gateway, SAPlatformEnum platform)
    {
        super(host,  platform);
        gateway_ = gateway;
    }

    /**
     * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
     */
    public Object execute(ESpace espace)
        throws RemoteException, AgentException 
    {
        try 
        {
            return RemoteCommand.uninstallSA(getHost(), getPlatform());
        } 
        catch (Exception e1) 
        {
            // Reached on any exception from the direct attempt, runtime ones included.
            try 
            {
                return RemoteRemoteCommand.uninstallSA(
                    gateway_,
                    getHost(),
                    getPlatform());
            } 
            catch (ExecCommandException e) 
            {
                // The message records the direct attempt's exception and the cause is the gateway
                // attempt's, so both failures are kept.
                throw new AgentException("Failed: " + e1, e);
            }
        }
    }
}
