/*
 * Serializable unit of work run against the ESpace it is handed, returning any result.
 */
package com.ibm.ecf.espace;

import java.io.Serializable;
import java.rmi.RemoteException;

public
interface ESpaceAgent 
extends Serializable
{
  public
  Object execute (ESpace espace)
  throws RemoteException, AgentException;
}
