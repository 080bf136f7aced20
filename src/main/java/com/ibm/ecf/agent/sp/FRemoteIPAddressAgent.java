/*
 * Runs "host <destHost>" on the host through Rexec with the stored credentials and parses out an
 * address. It takes the third whitespace token of the output and drops everything from its first
 * comma on. For example, output "A is B,C" returns "B". Output with fewer than three tokens
 * returns an empty string, and any exception becomes an AgentException with the message "Failed".
 */
package com.ibm.ecf.agent.sp;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.Rexec;

import java.rmi.RemoteException;
import java.util.StringTokenizer;

public class FRemoteIPAddressAgent extends RemoteRemoteCommandAgent 
{
    String user_ = null;
    String password_ = null;

    /**
     * Constructor for FRemoteIPAddressAgent.
     */
    public FRemoteIPAddressAgent(
        String host, 
        String destHost,
        String user,
        String password) 
    {
        super(host, destHost);
        user_ = user;
        password_ = password;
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
            String command = "host " + getDestHost();
            Rexec rexec = 
                new Rexec(
                    getHost(),
                    user_,
                    password_,
                    command);

            StringTokenizer tok = new StringTokenizer(rexec.getOutput());
            // The first two tokens are discarded unread; each skip is guarded, so short output
            // cannot throw here.
            if (tok.hasMoreTokens()) 
            {
                tok.nextToken(); // skip this token
            }
            if (tok.hasMoreTokens()) 
            {
                tok.nextToken(); // skip this token
            }
            // Stays empty when the output has fewer than three tokens.
            String IPAddressWithComma = "";
            if (tok.hasMoreTokens()) 
            {
                IPAddressWithComma = tok.nextToken();
            }
            int commaIndex = IPAddressWithComma.indexOf(",");
            // The cut happens only for a comma after position 0, so a token starting with a comma,
            // or one with no comma, is returned whole.
            if (commaIndex > 0) 
            {
                IPAddressWithComma = IPAddressWithComma.substring(0, commaIndex);
            }
            return IPAddressWithComma;
        } 
        catch (Exception e) 
        {
            throw new AgentException("Failed", e);
        }
    }
}
