package com.ibm.sa.applets.manual;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.Installer;
import com.ibm.ecf.ui.UnInstaller;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.entry.NodeInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
* Manual applet entry point.
*/
public class Manual extends Zapplet
                    implements ActionListener {

  /**
   * Create an uninitialized Manual applet.
   */
  public Manual() {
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
   * Perform an action.
   */
  public void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();
    try {
      if (applyValue()) {
        List nodes=context_.getESpace().lookup(new Entry[]{new NodeInfo(bean_.getMachine(),null,null,null,null,null,null,null,null,null,null)});
        if (nodes.isEmpty()) {
          throw new IllegalArgumentException("Host does not exist");
        }  else {
          EntryList node=(EntryList)nodes.get(0);
          NodeInfo nodeInfo=(NodeInfo)node.get(node.indexOf(new NodeInfo()));
          JFrame frame = JxUtils.frameForComponent(impl());
          JxiThread thread=null;
          // its gateway: its primary server, or itself when it is a gateway
          String gateway = (nodeInfo.serverPrimary == null || nodeInfo.serverPrimary.trim().equals("")) ? nodeInfo.name : new URLParser(nodeInfo.serverPrimary).getHost();
          // Install or uninstall on the selected host
          if (cmd.equals("install"))
            thread = new Installer(context_.getESpace(),node.getID(),nodeInfo.name,gateway);
          else 
            thread = new UnInstaller(context_.getESpace(),node.getID(),nodeInfo.name,gateway);
          JDialog dialog = new JDialog(frame, thread.getRunnerName());
          JxThreadRunner runner = new JxThreadRunner(thread);
          dialog.getContentPane().add(runner.impl());
          dialog.pack();
          dialog.setBounds(JxUtils.getCenteredBounds(frame.getBounds(), dialog.getSize()));
          runner.start();
          dialog.show();
        }
      }
    }
    catch (Exception e) {
      handleException(e);
    }
  }
  
  /** Observed bean. **/
  protected ManualBean bean_ = new ManualBean(this, this);
  
  /** Creator applet context. **/
  protected ZappletContext context_;
}
