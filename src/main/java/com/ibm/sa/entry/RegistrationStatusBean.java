/*
 * RegistrationStatusBean exposes a linked RegistrationStatus as a bean with a single status
 * property, a host icon and a display name taken from the status.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class RegistrationStatusBean extends AbstractBean
{
  protected RegistrationStatus assoc_;

  public RegistrationStatusBean()
  {
    makeLink(new RegistrationStatus());
  }

  public RegistrationStatusEnum getStatus()
  {
    return assoc_.status;
  }

  public void setStatus(RegistrationStatusEnum v)
  {
    assoc_.status = v;
  }

  public void makeLink(Entry e)
  {
    assoc_ = (RegistrationStatus)e;
    super.makeLink(e);
  }

  /**
   * Needs a non-null status; the no-argument constructor leaves it null.
   */
  public String _getDisplayName()
  {
    return (getStatus().toString());
  }

  public ECFIcon _getDisplayIcon(boolean opened)
  {
    return (getECFIcon("host", opened));
  }

  public boolean leaf()
  {
    return (true);
  }
}
