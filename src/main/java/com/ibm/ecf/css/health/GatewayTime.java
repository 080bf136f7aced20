package com.ibm.ecf.css.health;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;

import java.rmi.RemoteException;

/**
 * This class is used to obtain the CSS gateway's system time in milli-seconds.
 */
public class GatewayTime
  implements ESpaceAgent {
 public Object execute(ESpace espace)
  throws RemoteException, AgentException {
  return new Long(System.currentTimeMillis());
 }
}
