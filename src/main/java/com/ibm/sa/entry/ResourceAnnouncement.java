/*
 * ResourceAnnouncement describes an announced resource by catalog number, short and long
 * descriptions, and status; the no-argument constructor leaves all four fields null.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ResourceAnnouncement extends AbstractEntry
{
  public String catalogNum;
  public String shortDesc;
  public String longDesc;
  public ResourceStatusEnum status;

  public ResourceAnnouncement()
  {
  }

  public ResourceAnnouncement(String catalogNum, String shortDesc, String longDesc, ResourceStatusEnum status)
  {
    this.catalogNum = catalogNum;
    this.shortDesc = shortDesc;
    this.longDesc = longDesc;
    this.status = status;
  }
}
