/*
 * RegistrationStatus holds one registration status value, which is null after the no-argument
 * constructor.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class RegistrationStatus extends AbstractEntry
{
  public RegistrationStatusEnum status;

  public RegistrationStatus()
  {
  }
  public RegistrationStatus(RegistrationStatusEnum status)
  {
    this.status = status;
  }
}
