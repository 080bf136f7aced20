/*
 * Defines the thirteen mail kinds as fixed constants of an enumeration type. Each constant has its
 * own integer code, from 0 to 12, and the private constructor allows no other instances.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

/**
 * The kind of mail queued under the MailQueue network.
 */
public class MailEIDType extends AbstractEnumeration
{
  /**
   * The code is passed to the superclass. EmailAlertBean stores one of these constants in each
   * queued MailEIDEntry and looks up its display name through EnumTable.
   */
  public final static MailEIDType PENDING = new MailEIDType(0);
  public final static MailEIDType OPENED = new MailEIDType(1);
  public final static MailEIDType CLOSED = new MailEIDType(2);
  public final static MailEIDType HELD = new MailEIDType(3);
  public final static MailEIDType DUP = new MailEIDType(4);
  public final static MailEIDType FAILED = new MailEIDType(5);
  public final static MailEIDType CAUTION = new MailEIDType(6);
  public final static MailEIDType INTERNAL = new MailEIDType(7);
  public final static MailEIDType SAUPDATE = new MailEIDType(8);
  public final static MailEIDType PTFUPDATE = new MailEIDType(9);
  public final static MailEIDType TESTEMAIL = new MailEIDType(10);
  public final static MailEIDType HEALTHCHECK = new MailEIDType(11);
  public final static MailEIDType LICENSE = new MailEIDType(12);

  private MailEIDType(int i)
  {
    super(i);
  }
}
