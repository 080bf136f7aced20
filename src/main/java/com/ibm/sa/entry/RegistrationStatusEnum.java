/*
 * RegistrationStatusEnum has two registration states, PROPOSED (0) and PENDING (1); the private
 * constructor stops other code from adding more.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class RegistrationStatusEnum extends AbstractEnumeration
{
  public final static RegistrationStatusEnum PROPOSED = new RegistrationStatusEnum(0);
  public final static RegistrationStatusEnum PENDING = new RegistrationStatusEnum(1);

  private RegistrationStatusEnum(int i)
  {
    super(i);
  }
}
