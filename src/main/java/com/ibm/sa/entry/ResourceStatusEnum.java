/*
 * Enumeration of resource states with ids 0 to 2; the private constructor keeps other code from
 * creating further values.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

/**
 * Announced, requested, fulfilled
 */
public class ResourceStatusEnum extends AbstractEnumeration {

  public static final ResourceStatusEnum ANNOUNCED = new ResourceStatusEnum(0);
  public static final ResourceStatusEnum REQUESTED = new ResourceStatusEnum(1);
  public static final ResourceStatusEnum FULFILLED = new ResourceStatusEnum(2);

  private ResourceStatusEnum(int arg) { super(arg); }
}
