package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EID;

import java.util.Date;

/**
 * Wrapping class used to handle sorting of distinct objects.
 */
class Reapee {
  
  public long time ;
  public EID eid ;

  public Reapee(long time, EID eid) {
    this.time = time ;
    this.eid = eid ;
  }
  public Reapee(Date date, EID eid) {
    this(date.getTime(), eid) ;
  }
}
