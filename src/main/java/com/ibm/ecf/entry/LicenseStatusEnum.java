/*
 * Defines the allowed license status values as seven constants, each created once when the class
 * loads with its own integer code from 0 to 6, passed to the shared enumeration base class.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.util.AbstractEnumeration;

/**
 * Name:  LicenseStatusEnum  
 * Description:  This enumeration represents valid values of the 
 * LicenseStatus attribute 
 */
public class LicenseStatusEnum extends AbstractEnumeration {
  
  public final static LicenseStatusEnum PROPOSED     = new LicenseStatusEnum(0);
  public final static LicenseStatusEnum PENDING      = new LicenseStatusEnum(1);
  public final static LicenseStatusEnum EXPIRED      = new LicenseStatusEnum(2);
  public final static LicenseStatusEnum BADLICENSE   = new LicenseStatusEnum(3);
  public final static LicenseStatusEnum LICENSED     = new LicenseStatusEnum(4);
  public final static LicenseStatusEnum DENIED       = new LicenseStatusEnum(5);
  public final static LicenseStatusEnum FAILED		 = new LicenseStatusEnum(6);

  /**
   * Constructor
   */
  private LicenseStatusEnum(int value) {
    // The constructor is private, so these constants are the only instances; adding a status means
    // adding a constant here with an unused code.
    super(value);
  }
}
