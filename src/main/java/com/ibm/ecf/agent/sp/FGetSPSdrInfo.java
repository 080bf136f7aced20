/*
 * Runs a fixed SDRGetObjects command on the host through Rexec with the stored user and password.
 * The output is split on whitespace and the tokens are returned in a Vector, in output order. Any
 * exception, including one from Rexec, becomes an AgentException with the message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.agent.RemoteCommandAgent;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.Rexec;

import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

public class FGetSPSdrInfo extends RemoteCommandAgent 
{
	String user_ = null;
	String password_ = null;

	/**
	 * Constructor for FGetSPSdrInfo.
	 * @param hostname
	 */
	public FGetSPSdrInfo(String hostname, String user, String password) 
    {
		super(hostname);
        user_ = user;
        password_ = password;
	}

	/**
	 * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
	 */
	public Object execute(ESpace espace)
		throws RemoteException, AgentException 
    {
		try 
        {

			Rexec rexec = new Rexec(
				getHost(), 
				user_, 
				password_,
				"/usr/lpp/ssp/bin/SDRGetObjects -x -G Node reliable_hostname");
				
			// Default delimiters, so line breaks and spaces both separate tokens; empty output
			// gives an empty Vector.
			StringTokenizer tok = new StringTokenizer(rexec.getOutput());
			Vector SdrVector = new Vector();
			while (tok.hasMoreTokens()) 
            {
				try 
                {
					SdrVector.addElement(tok.nextToken());
				} 
                catch (NullPointerException e) 
                {
	
				}
			}
			return SdrVector;
		} 
        catch (Exception e) 
        {
			throw new AgentException("Failed", e);
		}
	}

}
