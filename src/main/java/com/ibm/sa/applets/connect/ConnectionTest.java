/*
 * Handles two action commands from its bean. "connect" runs the ESpaceUtils connection test with a
 * "Ping" EIDEntry, using the frame around this applet's component as the dialog parent.
 * "disConnect" adds the CatcherManager cancel entry to the space with the TIMEOUT signal and then
 * shows the closed message. Any other command is ignored, and exceptions from either path go to
 * handleException.
 */
package com.ibm.sa.applets.connect;

import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.i18n.I18N;
import com.ibm.sas.catcher.CatcherManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ConnectionTest extends Zapplet implements ActionListener {

  protected ConnectionTestBean bean_;

  protected ZappletContext context_;

  public ConnectionTest() {
    // The applet serves as both listeners, so actionPerformed separates them by command string.
    bean_ = new ConnectionTestBean(this, this);
  }

  public void init(ZappletContext context) {
    // Must be called before any action, which reaches the space through context_.
    context_ = context;
  }

  public Object getBean() {
    return bean_;
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    try {
      if (cmd.equals("connect")) {
        JFrame parent = JxUtils.frameForComponent(our_impl_);
        ESpaceUtils.connect2IBM_test(context_.getESpace(),
            parent,
            this,
            "Ping",
            new EIDEntry("Ping", null));
      } else if (cmd.equals("disConnect")) {
        context_.getESpace().add(new Entry[] { CatcherManager.CANCELCATCHER }, ECFServiceSignal.TIMEOUT);
        JOptionPane.showMessageDialog(our_impl_, I18N.getString("connect.close"));
      }
    } catch (Exception ex) {
      handleException(ex);
    }

  }
}
