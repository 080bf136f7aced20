/*
 * RemoteException for agent failures. Its own public detail field hides the inherited one, and the
 * two-argument constructor sets both to the cause.
 */
package com.ibm.ecf.espace;

import java.rmi.RemoteException;

public class AgentException extends RemoteException
{
  public Throwable detail;

  public AgentException () 
  {
    super();
  }

  public AgentException (String msg) 
  {
    super (msg);
  }

  public AgentException (String msg, Throwable ex) 
  {
    super (msg, ex);
    detail = ex;
  }
}
