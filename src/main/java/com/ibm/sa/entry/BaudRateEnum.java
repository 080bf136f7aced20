/*
 * Maps the eleven baud-rate constants to and from their decimal strings through the baudrates
 * table, where each position matches a constant's enum ID. convert(BaudRateEnum) reads the table
 * at the constant's ID and returns "57600" for IDs outside the range it checks. convert(String)
 * searches the table and falls back to B56000.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class BaudRateEnum extends AbstractEnumeration {
   public static final BaudRateEnum B1200 = new BaudRateEnum(0);
   public static final BaudRateEnum B2400 = new BaudRateEnum(1);
   public static final BaudRateEnum B4800 = new BaudRateEnum(2);
   public static final BaudRateEnum B9600 = new BaudRateEnum(3);
   public static final BaudRateEnum B14400 = new BaudRateEnum(4);
   public static final BaudRateEnum B19200 = new BaudRateEnum(5);
   public static final BaudRateEnum B28800 = new BaudRateEnum(6);
   public static final BaudRateEnum B33600 = new BaudRateEnum(7);
   public static final BaudRateEnum B38400 = new BaudRateEnum(8);
   public static final BaudRateEnum B56000 = new BaudRateEnum(9);
   public static final BaudRateEnum B115200 = new BaudRateEnum(10);

   private BaudRateEnum(int enumID) { super(enumID); }

   /**
    * Each position here is the enum ID of the constant it names, so the order must follow the
    * constants above; for example, B9600 has ID 3 and reads "9600".
    */
   private static final String[] baudrates = { "1200", "2400", "4800", "9600", "14400", "19200", "28800", "33600", "38400", "57600", "115200" };

   public static String convert(BaudRateEnum baudrate) {
      int enumID = baudrate.getEnumID();
      if (enumID < 0 || enumID > baudrates.length)
         return "57600";
      else
         return baudrates[enumID];
   }

   /**
    * Null or empty input returns B56000. A match returns a new object, not the static constant,
    * with the matching index as its ID; for example, "19200" yields an instance with ID 5.
    */
   public static BaudRateEnum convert(String baudrate) {
      if (baudrate == null || "".equals(baudrate))
         return B56000;
      BaudRateEnum limit = B56000;
      for (int i = 0; i < baudrates.length; ++i) {
         if (baudrates[i].equals(baudrate))
            return new BaudRateEnum(i);
      }
      // Any string not found in the table also falls back to B56000.
      return limit;
   }
}
