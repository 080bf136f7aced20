/*
 * Enumeration of serial ports tty0 to tty16, whose text form is kept in id_str. The private
 * constructor derives id_str from the id, for example id 5 gives "tty5". The static factories
 * build fresh instances on demand. repair and toString rebuild a missing id_str from the enum id.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;
import com.ibm.ecf.util.Enumeration;

public class TTYPortEnum extends AbstractEnumeration {
  public static final TTYPortEnum TTY0  = new TTYPortEnum(0);
  public static final TTYPortEnum TTY1  = new TTYPortEnum(1);
  public static final TTYPortEnum TTY2  = new TTYPortEnum(2);
  public static final TTYPortEnum TTY3  = new TTYPortEnum(3);
  public static final TTYPortEnum TTY4  = new TTYPortEnum(4);
  public static final TTYPortEnum TTY5  = new TTYPortEnum(5);
  public static final TTYPortEnum TTY6  = new TTYPortEnum(6);
  public static final TTYPortEnum TTY7  = new TTYPortEnum(7);
  public static final TTYPortEnum TTY8  = new TTYPortEnum(8);
  public static final TTYPortEnum TTY9  = new TTYPortEnum(9);
  public static final TTYPortEnum TTY10  = new TTYPortEnum(10);
  public static final TTYPortEnum TTY11  = new TTYPortEnum(11);
  public static final TTYPortEnum TTY12  = new TTYPortEnum(12);
  public static final TTYPortEnum TTY13  = new TTYPortEnum(13);
  public static final TTYPortEnum TTY14  = new TTYPortEnum(14);
  public static final TTYPortEnum TTY15  = new TTYPortEnum(15);
  public static final TTYPortEnum TTY16  = new TTYPortEnum(16);

  public String id_str;

  private TTYPortEnum(int arg) { 
    super(arg); 
    id_str = new StringBuffer("tty").append(arg).toString();
  }
  public String getTTYPort() {
    return id_str;
  }
  public static TTYPortEnum getTTYPortEnum(int arg) {
    // Returns a new instance on each call, not the matching constant.
    return new TTYPortEnum(arg);
  }
  public static TTYPortEnum getTTYPortEnum(String arg) {
    // The instance keeps enum id 1 while its text becomes arg, so getTTYPortEnum("ttyS0") has id 1
    // and prints "ttyS0".
    TTYPortEnum t = getTTYPortEnum(1); // Any value
    t.id_str = arg;
    return t;
  }
  /**
   * Repair non-serialized; guard against
   * corrupt db!
   */
  public Enumeration repair() {
    // A null id_str, for instance after getTTYPortEnum(null), is rebuilt from the id: id 1 becomes
    // "tty1".
    if (this.id_str == null) {
      this.id_str = new StringBuffer("tty").append(getEnumID()).toString();
    }
    return this;
  }
  public String toString() {
    // Same rebuild as repair, so toString never returns null.
    if (this.id_str == null) {
      this.id_str = new StringBuffer("tty").append(getEnumID()).toString();
    }
    return this.id_str;
  }
}
