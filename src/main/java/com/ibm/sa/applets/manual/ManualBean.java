package com.ibm.sa.applets.manual;

import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

/**
 * This is the javabean for the Manual applet.
 */
public class ManualBean {

  /**
   * Create an unbound ManualBean.
   */
  public ManualBean() {
  }
  
  /**
   * Construct a ManualBean bound to the given listeners.
   */
  public ManualBean(
                    ActionListener install, 
                    ActionListener uninstall) {
    install_ = install;
    uninstall_ = uninstall;
  }
  
  /**
   * Get the JxInfo for the machine field.
   * @return the JxInfo for the machine field
   */
  public JxInfo getMachine_info() {
    return MACHINE_INFO;
  }
  
  /**
   * Get the JxInfo for the install field.
   * @return the JxInfo for the install field
   */
  public JxInfo getInstall_info() {
    return INSTALL_INFO;
  }
  
  /**
   * Get the JxInfo for the uninstall field.
   * @return the JxInfo for the uninstall field
   */
  public JxInfo getUnInstall_info() {
    return UNINSTALL_INFO;
  }
  
  /**
   * Get the machine property.
   * @return the machine property
   */
  public String getMachine() {
    return machine_;
  }
  
  /**
   * Set the machine property.
   * @param aMachine the new machine property
   */
  public void setMachine(String aMachine) {
    machine_ = aMachine;
  }
  
  /**
   * Get the install property.
   * @return the install property
   */
  public ActionListener getInstall() {
    return install_;
  }
  
  /**
   * Get the uninstall property.
   * @return the uninstall property
   */
  public ActionListener getUnInstall() {
    return uninstall_;
  }
  

  private String machine_;
  
  private static final JxInfo MACHINE_INFO = new JxInfo(1, true);
  
  /**
   * The install property. 
   **/
  private ActionListener install_;
  
  /** The JxInfo for the install property. **/
  private static final JxInfo INSTALL_INFO = new JxInfo(2);
  
  /**
   * The uninstall property. 
   **/
  private ActionListener uninstall_;
  
  /** The JxInfo for the uninstall property. **/
  private static final JxInfo UNINSTALL_INFO = new JxInfo(3);
}
