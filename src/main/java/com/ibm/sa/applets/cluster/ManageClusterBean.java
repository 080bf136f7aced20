/*
 * Holds what the cluster form binds to: static JxInfo descriptors for the machine list and the two
 * action controls, the machine JxCollection, and the append and remove listeners. ManageCluster
 * sets both listeners to itself.
 */
package com.ibm.sa.applets.cluster;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class ManageClusterBean {

  private static final JxInfo MACHINES_INFO = new JxInfo(1);
  private static final JxInfo APPEND_INFO   = new JxInfo(2);
  private static final JxInfo REMOVE_INFO   = new JxInfo(2);

  static {
    MACHINES_INFO.setMin(-1);
  }

  public JxInfo getMachines_info() {
    return MACHINES_INFO;
  }

  public JxInfo getAppend_info() {
    return APPEND_INFO;
  }

  public JxInfo getRemove_info() {
    return REMOVE_INFO;
  }

  /**
   * With this constructor both listeners stay null.
   */
  public ManageClusterBean() {
  }

  public ManageClusterBean(ActionListener a, ActionListener r) {
    append_ = a;
    remove_ = r;
  }

  /**
   * Null until setMachines is called; ManageCluster checks for null before filling it.
   */
  private JxCollection machines_;
  private ActionListener append_, remove_;

  public JxCollection getMachines() {
    return machines_;
  }

  public void setMachines(JxCollection v) {   
    machines_ = v;
  }

  public ActionListener getAppend() {
      return append_;
  }

  public ActionListener getRemove() {
      return remove_;
  }

}
