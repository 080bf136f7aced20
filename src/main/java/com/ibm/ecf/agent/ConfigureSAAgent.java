/*
 * Configures the agent on a host with one, two or three gateway addresses, and the constructor
 * used decides how many. execute uses that count to pick the matching RemoteCommand.configureSA
 * overload. It wraps host-lookup and command failures in AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.RemoteCommand;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

public class ConfigureSAAgent extends RemoteCommandAgent {
  
  String           secondary;
  String           tertiary;
  /**
   * The number of gateways given: 1, 2 or 3 from the matching constructor. The host-only
   * constructor leaves it at 0, so execute falls to the default branch.
   */
  int              noOfUrls;
  
  public ConfigureSAAgent( String host ) {
    super( host ) ;
  }

  public ConfigureSAAgent( String host, String prime ) {
    super( host, prime );
    this.noOfUrls = 1 ;
  }
  
  public ConfigureSAAgent( String host, String prime, String sec ) {
    super( host, prime );
    this.secondary = sec ;
    this.noOfUrls = 2 ;
  }

  public ConfigureSAAgent( String host, String prime, String sec, String tertiary ) {
	super( host, prime );
	this.secondary = sec ;
	this.tertiary = tertiary ;
	this.noOfUrls = 3 ;
  }

	       
  public Object execute( ESpace eSpace ) throws RemoteException, AgentException {
    try {
  	
      switch (noOfUrls) {
      case 1: 
        return RemoteCommand.configureSA( getHost(), getGateway() );
      case 2:
        return RemoteCommand.configureSA( getHost(), getGateway(), secondary);        
      case 3:
        return RemoteCommand.configureSA( getHost(), getGateway(), secondary, tertiary);        
      // Count 0 lands here, for example new ConfigureSAAgent("n1"), because that constructor sets
      // no gateway.
      default:
        // no gateway given: use the local host
        return RemoteCommand.configureSA( getHost(), InetAddress.getLocalHost().getHostName() );
      }

    } catch (UnknownHostException e) {
      throw new AgentException( "Failed", e );
    } catch (ExecCommandException e) {
      throw new AgentException( "Failed", e ) ;
    }
  }
}
