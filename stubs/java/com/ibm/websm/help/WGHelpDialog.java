/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.help;

import com.ibm.websm.bridge.WRemoteSystem;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** A console dialog with OK and Cancel: OK closes it when the values check and are saved. */
public class WGHelpDialog extends JDialog {

    /** Which buttons the dialog has. */
    public static class WhichButtons {
        public WhichButtons(boolean ok, boolean cancel, boolean apply, boolean reset, boolean help) {
        }
    }

    public WGHelpDialog(JFrame parent, String title, WhichButtons buttons) {
        super(parent, title, false);
        JPanel south = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            if (checkValues() && saveValues()) dispose();
        });
        cancel.addActionListener(e -> dispose());
        south.add(ok);
        south.add(cancel);
        getContentPane().add(south, BorderLayout.SOUTH);
    }

    public void setRemoteSystem(WRemoteSystem system) {
    }

    public void setDefaultButton(int button) {
    }

    public boolean checkValues() {
        return true;
    }

    public boolean saveValues() {
        return true;
    }
}
