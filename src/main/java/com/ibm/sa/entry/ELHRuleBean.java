/*
 * Bean view of an ELHRule. The getters turn null wrapper fields into 0 or false, the setters box
 * new values, and duration folds days, hours and minutes into one span using
 * SaDateTime.ONE_MINUTE. The no-arg constructor links a rule with all counts zero, no PMR, and an
 * empty command and message.
 */
package com.ibm.sa.entry;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.komo.entry.Entry;

public class ELHRuleBean extends AbstractBean {

   protected ELHRule assoc_;
   
   public ELHRuleBean(ELHRule assoc) {
      makeLink(assoc);
   }

   public ELHRuleBean() {
      this(new ELHRule(0, 0, 0, 0, false));
   }

   public boolean getGeneratesPMR() { return assoc_.generatesPMR == null ? false : assoc_.generatesPMR.booleanValue(); }
   public void setGeneratesPMR(boolean generatesPMR) { assoc_.generatesPMR = new Boolean(generatesPMR); }
   
   public int getCount() { return assoc_.count == null ? 0 : assoc_.count.intValue(); }
   public void setCount(int count) { assoc_.count = new Integer(count); }
   
   public int getDays() { return assoc_.days == null ? 0 : assoc_.days.intValue(); }
   public void setDays(int days) { assoc_.days = new Integer(days); }
   
   public int getHours() { return assoc_.hours == null ? 0 : assoc_.hours.intValue(); }
   public void setHours(int hours) { assoc_.hours = new Integer(hours); }
   
   public int getMinutes() { return assoc_.minutes == null ? 0 : assoc_.minutes.intValue(); }
   public void setMinutes(int minutes) { assoc_.minutes = new Integer(minutes); }
   
   public String getCommand() { return assoc_.command; }
   public void setCommand(String command) { assoc_.command = command; }

   public String getMessage() { return assoc_.message; }
   public void setMessage(String message) { assoc_.message = message; }

   /**
    * Converts everything to minutes and then multiplies by the minute unit; for example, 1 day, 2
    * hours and 30 minutes gives 30 + 60 * (2 + 24 * 1) = 1590 minutes.
    */
   public long duration() {
      return SaDateTime.ONE_MINUTE * (getMinutes() + 60 * (getHours() + 24 * getDays()));
   }

   public void makeLink(Entry assoc) {
      assoc_ = (ELHRule)assoc;
      super.makeLink(assoc);
   }

   public boolean leaf() {
      return true;
   }

   /**
    * Prints the PMR flag, count, minutes, hours and days in that order, separated by spaces, for
    * example "false 3 30 2 1".
    */
   public String toString() {
      return getGeneratesPMR() + " " + getCount() + " " + getMinutes() + " " + getHours() + " " + getDays();
   }
}
