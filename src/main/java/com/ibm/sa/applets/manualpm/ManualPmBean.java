/*
 * Data bean behind the manual PM panel: it holds the selectable machines collection and the two
 * button listeners, and returns a fixed JxInfo for each property through the *_info getters. The
 * listeners are set only by the two-argument constructor; the no-argument one leaves them null.
 */
package com.ibm.sa.applets.manualpm;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class ManualPmBean {
   private JxCollection machines_;

   private ActionListener collectPm_;

   private ActionListener sendPm_;

   private static final JxInfo MACHINES_INFO;

   private static final JxInfo COLLECTPM_INFO;

   private static final JxInfo SENDPM_INFO;

   static {
      // Each property has its own JxInfo number from 1 to 3, and because the fields are static
      // every bean instance shares them.
      MACHINES_INFO = new JxInfo(1);
      COLLECTPM_INFO = new JxInfo(2);
      SENDPM_INFO = new JxInfo(3);
      MACHINES_INFO.setMin(-1); // allow to select 0/multiple elements
   }

   public JxInfo getMachines_info() {
      return MACHINES_INFO;
   }
   
   public JxInfo getCollectPm_info() {
      return COLLECTPM_INFO;
   }
   
   public JxInfo getSendPm_info() {
      return SENDPM_INFO;
   }

   /**
    * Constructs a new instance of ManualPmBean.
    */
   public ManualPmBean() {
   }
   
   public ManualPmBean(ActionListener collectPm, ActionListener sendPm) {
       collectPm_ = collectPm;
       sendPm_ = sendPm;
   }

   public JxCollection getMachines() {
      return machines_;
   }

   public void setMachines(JxCollection machines) {
      machines_ = machines;
   }
   
   public ActionListener getCollectPm() {
       return collectPm_;
   }
   
   public ActionListener getSendPm() {
       return sendPm_;
   }
   
}
