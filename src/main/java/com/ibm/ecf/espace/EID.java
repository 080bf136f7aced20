/*
 * Serializable identifier built from an origin service ID, a millisecond timestamp and a short
 * uniquifier. Two EIDs are equal only when all three parts match, and hashCode and toString use
 * the same three parts.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.komo.lookup.ServiceID;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class EID
implements Serializable
{
  /**
   * SimpleDateFormat is not thread-safe and this instance is shared, hence the synchronized block
   * in toString; kk prints hours from 1 to 24.
   */
  static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd-kk:mm.SSS");

  protected ServiceID origin_;
  protected long      time_;
  protected short     uniquifier_;
  
  public EID (ServiceID origin, long time, short uniquifier)
  {
    origin_     = origin;
    time_       = time;
    uniquifier_ = uniquifier;
  }

  public boolean equals (Object obj) {
    if (obj == null) return false;
 
    if (! (obj instanceof EID)) return false;

    EID eid = (EID)obj;
    return 
      eid.origin_.equals(origin_)           &&
      eid.time_       == time_              &&
      eid.uniquifier_ == uniquifier_;
  }

  public long getTime()
  {
    return time_;
  }

  public int hashCode() { 
    // XORs the high and low halves of time_ before truncating to int. For example, a time_ of
    // 0x100000001 contributes 0 because both halves are 1.
    return (int)(origin_.hashCode() ^ time_ ^ (time_ >>> 32) ^ uniquifier_);
  }
 
  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    buf.append(origin_.getLeastSignificantBits());
    buf.append(":");
    buf.append(origin_.getMostSignificantBits());
    buf.append(",");
    synchronized (DATE_FORMAT) { buf.append(DATE_FORMAT.format(new Date(time_))); }
    if (uniquifier_ != 0) { buf.append("."); buf.append(uniquifier_); }
    return buf.toString();
  }


}
