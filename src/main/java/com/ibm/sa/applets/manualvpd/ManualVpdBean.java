/*
 * Holds the machine selection collection and the three button listeners that ManualVpd reads,
 * together with shared static JxInfo descriptors numbered 1 to 4, one for each control. ManualVpd
 * builds it with itself as every listener.
 */
package com.ibm.sa.applets.manualvpd;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

/**
 * Bean class for manual VPD collection.
 */
public class ManualVpdBean {

  // shared static instances of info
  private static final JxInfo MACHINES_INFO = new JxInfo(1);
  static {
    MACHINES_INFO.setMin(-1);
  }

  private static final JxInfo COLLECTVPD_INFO = new JxInfo(2);
  private static final JxInfo SENDVPD_INFO = new JxInfo(3);
  private static final JxInfo SAVETOLOCAL_INFO = new JxInfo(4);

  // instance vars		
  private JxCollection machines_;

  private ActionListener collectVpd_;
  private ActionListener sendVpd_;
  private ActionListener saveToLocal_;

  /**
   * Leaves the listeners and the collection null; ManualVpd.updateMachinesList returns early while
   * getMachines() is null.
   */
  public ManualVpdBean() {
  }

  public ManualVpdBean(ActionListener collectVpd, ActionListener sendVpd,
      ActionListener saveToLocal) {
    collectVpd_ = collectVpd;
    sendVpd_ = sendVpd;
    saveToLocal_ = saveToLocal;
  }

  /**
   * Returns the collection whose selected items ManualVpd treats as the target machines.
   */
  public JxCollection getMachines() {
    return machines_;
  }

  public void setMachines(JxCollection machines) {
    this.machines_ = machines;
  }
  public JxInfo getMachines_info(){
    return MACHINES_INFO;
  }
  
  
  public JxInfo getCollectVpd_info(){
    return COLLECTVPD_INFO;
  }
  
  public JxInfo getSendVpd_info(){
    return SENDVPD_INFO;
  }
  
  public JxInfo getSaveToLocal_info(){
    return SAVETOLOCAL_INFO;
  }
  
  public ActionListener getCollectVpd() {
    return collectVpd_;
  }

  public ActionListener getSendVpd() {
    return sendVpd_;
  }

  public ActionListener getSaveToLocal() {
    return saveToLocal_;
  }
}
