/*
 * Fetches a node listing string from the host through RemoteRemoteCommand's non-Dsh getSPSdrInfo.
 * The string is split on whitespace and the tokens are returned in a Vector, in order. For
 * example, "a b\nc" yields [a, b, c]. An ExecCommandException becomes an AgentException with the
 * message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.agent.RemoteCommandAgent;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteRemoteCommand;

import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

public class GetSPSdrInfo extends RemoteCommandAgent 
{

	/**
	 * Constructor for GetSPSdrInfo.
	 * @param hostname
	 */
	public GetSPSdrInfo(String hostname) 
    {
		super(hostname);
	}

	/**
	 * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
	 */
	public Object execute(ESpace espace)
		throws RemoteException, AgentException 
    {
		try 
        {
            String NodeString = RemoteRemoteCommand.getSPSdrInfo(getHost());

            System.out.println("The Nodes ..." + NodeString);
			// Default delimiters; consecutive spaces or blank lines add no empty entries.
			StringTokenizer tok = new StringTokenizer(NodeString);
			Vector NodeVector = new Vector();
			while (tok.hasMoreTokens()) 
            {
				try 
                {
					NodeVector.addElement(tok.nextToken());
					// Prints the vector so far after every token.
					System.out.println("So far" + NodeVector);
				} 
                catch (NullPointerException e) 
                {
					System.out.println("A Null Line");
				}
			}
			return NodeVector;
		} 
        catch (ExecCommandException e) 
        {
			throw new AgentException("Failed", e);
		}
	}

}
