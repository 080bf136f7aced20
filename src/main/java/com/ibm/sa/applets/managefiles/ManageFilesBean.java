package com.ibm.sa.applets.managefiles;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

/**
 * This is the javabean for the Manage Files applet.
 */
public class ManageFilesBean {

  /**
   * Create an unbound ManageFilesBean.
   */
  public ManageFilesBean() {
  }
  
  /**
   * Construct a ManageFilesBean bound to the given listener.
   */
  public ManageFilesBean(
                        ActionListener managefiles) {
    managefiles_ = managefiles;
  }
  
  /**
   * Get the JxInfo for the machines field.
   * @return the JxInfo for the machines field
   */
  public JxInfo getMachines_info() {
    return MACHINES_INFO;
  }
  
  /**
   * Get the JxInfo for the managefiles field.
   * @return the JxInfo for the managefiles field
   */
  public JxInfo getManagefiles_info() {
    return MANAGEFILES_INFO;
  }
  
  /**
   * Get the machines property.
   * @return the machines property
   */
  public JxCollection getMachines() {
    return machines_;
  }
  
  /**
   * Set the machines property.
   * @param aMachines the new machines property
   */
  public void setMachines(JxCollection aMachines) {
    machines_ = aMachines;
  }
  
  /**
   * Get the managefiles property.
   * @return the managefiles property
   */
  public ActionListener getManagefiles() {
    return managefiles_;
  }
  

  /**
   * The machines property. 
   **/
  private JxCollection machines_;
  
  /** The JxInfo for the machines property. **/
  private static final JxInfo MACHINES_INFO = new JxInfo(1, true);
  
  /**
   * The managefiles property. 
   **/
  private ActionListener managefiles_;
  
  /** The JxInfo for the managefiles property. **/
  private static final JxInfo MANAGEFILES_INFO = new JxInfo(2);

  static {
     MACHINES_INFO.setMin(-1);
  }  
}
