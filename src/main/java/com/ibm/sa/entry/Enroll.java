/*
 * Describes one system's enrollment. Machine type, serial, model, LPAR and system type identify
 * the system; uid and pwd hold credentials; the OS name, OS level and hostname add detail.
 * Identity and credentials are handled apart. cloneForLookup keeps only the identifying fields,
 * and copyTo moves only uid, pwd and comment onto another Enroll. isSameSystem compares the five
 * identifying fields without regard to case. repair fills null LPAR and OS fields with empty
 * strings.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;

/**
The enrollment entry
*/
public class Enroll extends AbstractEntry { 
   public String machType;
   public String machSerial;
   public String machModel;
   public String lpar;
   public String saType;

   public String uid;
   public String pwd;
   public String comment;

   public String osName;
   public String osLevel;
   public String hostname;

   public Enroll() {}

   public Enroll(String lpar, String saType) {
      this(null, null, null, lpar, saType, null, null, null);
   }

   public Enroll(String machType, String machSerial, String machModel, String lpar, String saType) {
      this(machType, machSerial, machModel, lpar, saType, null, null, null);
   }

   public Enroll(String machType, String machSerial, String machModel, String lpar, String saType, String uid, String pwd, String comment) {
      this.machType = machType;
      this.machSerial = machSerial;
      this.machModel = machModel;
      this.lpar = lpar;
      this.saType = saType;
      this.uid = uid;
      this.pwd = pwd;
      this.comment = comment;
   }

   public Enroll(String machType, String machSerial, String machModel, String lpar, String saType, String uid, String pwd, String comment, String osName, String osLevel, String hostname) {
      this.machType = machType;
      this.machSerial = machSerial;
      this.machModel = machModel;
      this.lpar = lpar;
      this.saType = saType;
      this.uid = uid;
      this.pwd = pwd;
      this.comment = comment;
      this.osName = osName;
      this.osLevel = osLevel;
      this.hostname = hostname;
   }

   // Dealing with entry sharing across systems

   public Object cloneForLookup() {
      // Leaves out uid, pwd, comment, OS name, OS level and hostname, so the copy carries only
      // what identifies the system.
      return new Enroll(machType, machSerial, machModel, lpar, saType, null, null, null);
   }

   /**
    * Returns the same object it was given, now holding this entry's uid, pwd and comment. A null
    * or non-Enroll target returns null and nothing is copied.
    */
   public Enroll copyTo(Entry to) { 
      if (to == null) return null;
      if (!(to instanceof Enroll)) return null;
      Enroll copy = (Enroll)to;
      copy.uid = uid;
      copy.pwd = pwd;
      copy.comment = comment;
      return copy;
   }

   // Methods

   public boolean isEnrolled() {
      // Both credentials must be non-null and contain at least one non-space character.
      return uid != null && uid.trim().length() > 0 && pwd != null && pwd.trim().length() > 0;
   }

   /**
    * saType must be non-null. Each check trims it and matches a fixed label exactly, case
    * included.
    */
   public boolean isHMC() { return saType.trim().equals("HMC"); }
   public boolean isLPAR() { return saType.trim().equals("LPAR"); }
   public boolean isMOBJ() { return saType.trim().equals("MOBJ"); }
   public boolean isSALONE() { return saType.trim().equals("AIX"); }

   public boolean isSameSystem(Entry in) {
      if (in == null) return false;
      if (!(in instanceof Enroll)) return false;
      Enroll e2 = (Enroll)in;
      // A null field on the other entry means no match, even when this entry's field is also null.
      // Otherwise the case is ignored, so "abc" matches "ABC".
      if (e2.machType == null || !e2.machType.equalsIgnoreCase(machType)) return false;
      if (e2.machSerial == null || !e2.machSerial.equalsIgnoreCase(machSerial)) return false;
      if (e2.machModel == null || !e2.machModel.equalsIgnoreCase(machModel)) return false;
      if (e2.lpar == null || !e2.lpar.equalsIgnoreCase(lpar)) return false;
      if (e2.saType == null || !e2.saType.equalsIgnoreCase(saType)) return false;
      return true;
   }

   /**
    * The base repair runs first. The machine fields, saType and credentials are left as they are.
    */
   public Entry repair() {
      super.repair();
      if (lpar == null) lpar = "";
      if (osName == null) osName = "";
      if (osLevel == null) osLevel = "";
      if (hostname == null) hostname = "";
      return this;
   }
}
