/*
 * Base class for agents that carry out one operation in execute. It holds only the target host, an
 * optional gateway or file, a file array and a platform. Subclasses set these through whichever
 * constructor they call and read them back through the getters.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public abstract class RemoteCommandAgent implements ESpaceAgent 
{
	String host_;
	String gateway_;
	String file_;
	Object[] files;
    /**
     * Stays AIX when a constructor takes no platform.
     */
    SAPlatformEnum platform_ = SAPlatformEnum.AIX;
	
	public RemoteCommandAgent()
	{
	}

	public RemoteCommandAgent( String host )
	{		
		host_ = host;
	}
	
	public RemoteCommandAgent( String host, SAPlatformEnum platform)
	{		
		host_ = host;
        platform_ = platform;
	}

	public RemoteCommandAgent( String host, String gateway )
	{		
		host_ = host;
		gateway_ = gateway;
	}
	/**
	 * The int is ignored; it only separates this overload from (host, gateway), which has the same
	 * two String parameters.
	 */
	public RemoteCommandAgent( String host, String file, int dummy )
	{		
		host_ = host;
		file_ = file;
	}
    public RemoteCommandAgent( String host, String gateway,
        SAPlatformEnum platform )
    {       
        host_ = host;
        gateway_ = gateway;
        platform_ = platform;
    }
    
    /**
     * Leaves host, gateway and file null; RemoveFilesAgent uses this constructor for local
     * deletions.
     */
    public RemoteCommandAgent( Object[] files )
    {       
        this.files = files;
    }

	public abstract Object execute(ESpace espace) throws RemoteException, AgentException;
	
	public String getFile()
	{
		return file_;
	}

	public Object[] getFiles(){
		return files;
	}
	public String getGateway()
	{
		return gateway_;
	}
	
	public String getHost()
	{
		return host_;
	}
    public SAPlatformEnum getPlatform()
    {
        return platform_;
    }
}
