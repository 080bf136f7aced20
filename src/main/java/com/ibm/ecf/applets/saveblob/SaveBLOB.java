/*
 * Applet that saves the BLOB held in its entry list to a local file. Its bean exposes this applet
 * as the save-as action listener. On that command the user picks a file, the list is looked up by
 * EID, and the bytes of the BLOB found by indexOf are written out.
 */
package com.ibm.ecf.applets.saveblob;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.BLOB;
import com.ibm.ecf.espace.EntryList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;

public class SaveBLOB extends Zapplet implements ActionListener {
	
  protected ZappletContext context_;
  protected SaveBLOBBean bean_ = new SaveBLOBBean(this);

  public void init(ZappletContext context) {
    try {
      context_ = context;
    } catch (Exception e) {
      handleException(e);
    }
  }

  public Object getBean() {
  	return bean_;
  }
  
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    OutputStream os = null;
    try {
      // Commands other than saveAs do nothing.
      if (cmd.equals("saveAs")) {
        JFileChooser fc = new JFileChooser();
        // The chooser starts with getName() as the proposed file.
        fc.setSelectedFile(new File(getName()));
        fc.setApproveButtonMnemonic('S');
        fc.setApproveButtonText("Save");
        if (fc.showOpenDialog(impl()) == JFileChooser.APPROVE_OPTION) {
          EntryList entry = context_.getESpace().lookup(context_.getEID());
          int index = entry.indexOf(new BLOB());
          // When the list holds no BLOB, nothing is written and no file is created.
          if (index >= 0) {
            os = new FileOutputStream(fc.getSelectedFile());
            os.write(((BLOB) entry.get(index)).getBLOB());
          }
        }
      }
    } catch (Exception ex) {
      handleException(ex);
    } finally {
        // The stream is closed whether writing succeeded or not, and close errors are ignored.
        try {
          if (os != null) {
            os.close();
          }
        }
        catch (Exception ex) {
        }
    }
  }
}
