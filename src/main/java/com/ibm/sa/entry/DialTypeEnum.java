/*
 * Two dial modes, tone and pulse, converted to and from the letters "T" and "P". equals compares
 * only the enum ID, so a separate object with the same ID counts as equal.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class DialTypeEnum extends AbstractEnumeration {
   public static final DialTypeEnum TONE = new DialTypeEnum(0);
   public static final DialTypeEnum PULSE = new DialTypeEnum(1);

   private DialTypeEnum(int enumID) { super(enumID); }

   /**
    * A null dt throws NullPointerException at dt.equals; an unrecognised value gives "T".
    */
   public static String convert(DialTypeEnum dt) {
      String s = "T";
      if (dt.equals(PULSE))
         s = "P";
      else if (dt.equals(TONE))
         s = "T";
      return s;
   }

   /**
    * Null, empty or unknown strings yield TONE; only "P" gives PULSE.
    */
   public static DialTypeEnum convert(String dt) {
      DialTypeEnum d = TONE;
      if (dt == null || "".equals(dt))
         return d;  // default tone
      if ("P".equals(dt)) // pulse
         d = PULSE;
      else if ("T".equals(dt)) // touch tone
         d = TONE;
      return d;
   }

   public boolean equals(Object object) {
      if (object == null) return false;
      if (!(object instanceof DialTypeEnum)) return false;
      DialTypeEnum other = (DialTypeEnum)object;
      if (other.id_ != id_) return false;
      return true;
   }
}
