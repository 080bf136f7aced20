/*
 * Exports itself as an RMI remote object when constructed and forwards every notify to the wrapped
 * listener, so that listener can be reached remotely.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteEventListenerTieImpl
extends
	UnicastRemoteObject
implements
	RemoteEventListener
{
  protected RemoteEventListener listener_;

  public RemoteEventListenerTieImpl(RemoteEventListener listener) 
  throws RemoteException
  {
    listener_ = listener;
  } 

  public void notify(RemoteEvent e)
  throws UnknownEventException, RemoteException
  {
    // Exceptions from the wrapped listener pass straight back to the remote caller.
    listener_.notify(e);
  }
}
