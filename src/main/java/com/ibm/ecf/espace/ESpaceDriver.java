package com.ibm.ecf.espace;

import com.ibm.ecf.espace.server.ESpaceServer;

import java.util.Properties;

/**
 * Implemented by all ESpace subprotocol driver classes.
 */
public
interface ESpaceDriver
{
  public boolean    acceptsURL (String url);

  public ESpaceServer connect (String url, Properties p)
  throws ESpaceException;
}
