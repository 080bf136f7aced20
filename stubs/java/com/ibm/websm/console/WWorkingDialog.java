/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.console;

import com.ibm.websm.etc.EWorkingListener;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Shows the output of a running command and its end. */
public class WWorkingDialog extends JDialog implements EWorkingListener {
    private final JTextArea text = new JTextArea(12, 60);
    private volatile int rc = Integer.MIN_VALUE;

    public WWorkingDialog(JFrame parent, String title) {
        super(parent, title, false);
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        pack();
    }

    public void showDialog(boolean show) {
        SwingUtilities.invokeLater(() -> setVisible(show));
    }

    public void setProperties(int properties) {
    }

    public void output(String s) {
        SwingUtilities.invokeLater(() -> text.append(s));
    }

    public void eof(int rc) {
        this.rc = rc;
        SwingUtilities.invokeLater(() -> text.append("\n[" + rc + "]\n"));
    }

    /** The exit code of the command, once it has ended. */
    public int getRC() {
        return rc;
    }

    public String getText() {
        return text.getText();
    }
}
