package com.ibm.sa.applets.managefiles;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
* Manage files applet entry point.
*/
public class ManageFiles extends Zapplet
                         implements ActionListener {

  /**
   * Create an uninitialized applet.
   */
  public ManageFiles() {
  }
  
  /**
   * Initialize this applet.
   */
  public void init(ZappletContext context) {
    context_ = context;
  }
  
  /**
   * Get the bean associated with this applet.
   * @return the bean associated with this applet
   */
  public Object getBean() {
    return bean_;
  }

  /**
   * Update this viewer.
   * <p>
   * By default, this method simply calls {@link #updateMachinesList updateMachinesList}.
   * </p>
   */
  public void update() {
    try {
      updateMachinesList();
    }
    catch (Exception ie) {
      handleException(ie);
    }
  }
  
  /**
   * Opens the files manager for the first selected machine.
   */
  public void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();
    ESpace espace = context_.getESpace();
    if (cmd.equalsIgnoreCase("managefiles") && applyValue()){
      JFrame frame = JxUtils.frameForComponent(our_impl_);
      List selected=bean_.getMachines().getSelectedItems();
      if (selected.size()==0) {
        JOptionPane.showMessageDialog(frame,I18N.getString("msg.select"));
      } else {
        NodeInfo node = (NodeInfo)((AbstractBean)selected.get(0)).followLink();
        new JDialogFilesManager(frame,espace,node.name.trim()).setVisible(true);
      }
    }
  }
  
  /**
   * Update the current list of machines. Called from 
   * {@link #update update}.
   */
  private void updateMachinesList() throws Exception {
    if ((bean_ == null) || bean_.getMachines() == null)
      return;
    List machines = ODSUtil.getMachineList(context_.getESpace());
    bean_.getMachines().setValues(machines, false);
  }
  
  /** Observed bean. **/
  protected ManageFilesBean bean_ = new ManageFilesBean(this);
  
  /** Creator applet context. **/
  protected ZappletContext context_;
}
