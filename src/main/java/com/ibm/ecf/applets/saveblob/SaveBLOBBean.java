/*
 * Holds the listener for the save-as action along with one shared JxInfo describing it; the
 * no-argument constructor leaves the listener null.
 */
package com.ibm.ecf.applets.saveblob;

import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class SaveBLOBBean {
    private static final JxInfo SAVEAS_INFO =
      new JxInfo(1);
    private ActionListener saveas_;
    public JxInfo getSaveAs_info() {
    	return SAVEAS_INFO;
    }

    public SaveBLOBBean() {}

    public SaveBLOBBean(ActionListener l) {
      saveas_ = l;
    }
    public ActionListener getSaveAs() {
      return saveas_;
    }
}
