/*
 * Holds one rule's settings: a count, a time window in days, hours and minutes, a flag for
 * generating a PMR, and a command and a message. The constructors box the primitives into wrapper
 * fields.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ELHRule extends AbstractEntry {
   public Integer count;
   public Integer days;
   public Integer hours;
   public Integer minutes;
   public Boolean generatesPMR;
   public String command;
   public String message;

   public ELHRule() {}

   /**
    * Arguments come in minutes, hours, days order, not the order of the fields; command and
    * message are set to empty strings.
    */
   public ELHRule(int count, int minutes, int hours, int days, boolean generatesPMR) {
      this(count, minutes, hours, days, generatesPMR, "", "");
   }

   public ELHRule(int count, int minutes, int hours, int days, boolean generatesPMR, String command, String message) {
      this.count = new Integer(count);
      this.days = new Integer(days);
      this.hours = new Integer(hours);
      this.minutes = new Integer(minutes);
      this.generatesPMR = new Boolean(generatesPMR);
      this.command = command;
      this.message = message;
   }
}
