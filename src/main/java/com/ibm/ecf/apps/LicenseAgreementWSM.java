/*
 * Shows license text in a modal dialog and records the user's answer as a status code. The text is
 * loaded as a classpath resource for the default locale, falling back to en_US. Because the dialog
 * is modal, the constructor blocks until the dialog closes, so getStatus is meant to be read after
 * construction returns. main opens the dialog only when the acceptance marker file in the user's
 * home directory is absent, and Accept creates that file.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main use of this class is to display the License Agreement to the user
 * and to get his acceptance
 **/

public class LicenseAgreementWSM {

    private static boolean app = false;
    Button acc = new Button("Accept");
    Button rej = new Button("Reject");
    /**
     * Stays 0 until a listener or the close handler runs.
     */
    int status = 0; // 1=accepted 2=rejected 3=closed
    String licFile, licMsgFile;

    public JDialog f_;

    public LicenseAgreementWSM(JDialog f_) {
	this.f_ = f_;
	// Modal, so the setVisible(true) at the end of this constructor blocks until a listener hides
	// the dialog.
	this.f_.setModal(true);
	this.f_.setSize(600, 500);

	this.f_.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent we) {
		// Closing the window is reported separately from Reject, and no marker file is written.
		status = 3;
		LicenseAgreementWSM.this.f_.setVisible(false);
		LicenseAgreementWSM.this.f_.dispose();
		LicenseAgreementWSM.this.f_ = null;
	    }
	});
	// Content must be added before pack, which sizes the dialog from the 600x500 scroll pane plus
	// the button row and so replaces the setSize above.
	display();

	this.f_.pack();
	WindowUtils.setCenteredWindow(this.f_);
	this.f_.setVisible(true);

    }

    public void display() {
	f_.getContentPane().setLayout(new BorderLayout());
	JTextArea textPane = null;
	BufferedReader dStream;

	try {

	    String text = "";
	    String latestLine = "";

	    try {
		licFile = "/locale/" + Locale.getDefault().toString()
			+ "/IBMLicense";
		licMsgFile = "/locale/" + Locale.getDefault().toString()
			+ "/IBMLicense.msg";
		// getResourceAsStream returns null for a missing resource, and InputStreamReader then
		// throws NullPointerException, which sends control to the en_US fallback.
		dStream = new BufferedReader(new InputStreamReader(
			LicenseAgreementWSM.class.getResourceAsStream(licFile)));
	    } catch (Exception ee) {
		licFile = "/locale/en_US/IBMLicense";
		licMsgFile = "/locale/en_US/IBMLicense.msg";
		// If the en_US resource is missing too, the exception reaches the outer catch and textPane
		// stays null.
		dStream = new BufferedReader(new InputStreamReader(
			LicenseAgreementWSM.class.getResourceAsStream(licFile)));
	    }
	    StringBuffer buffer = new StringBuffer("");
	    while ((latestLine = dStream.readLine()) != null) {
		// Each line is indented by five spaces.
		buffer.append("     ");
		buffer.append(latestLine + "\n");
	    }
	    text = buffer.toString();
	    textPane = new JTextArea(text, 50, 50);
	    textPane.setEditable(false);
	    textPane.setBackground(Color.white);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	JScrollPane sPane = new JScrollPane(textPane);
	sPane.setPreferredSize(new Dimension(600, 500));
	f_.getContentPane().add(sPane, "Center");
	acc.addActionListener(new acceptedActionListener());
	rej.addActionListener(new rejectedActionListener());

	JPanel panel = new JPanel();
	panel.add(acc);
	panel.add(rej);
	f_.getContentPane().add(panel, "South");
    }

    public int getStatus() {
	return status;

    }

    public static void main(String a[]) {
	app = true;
	// If user.home is unset, the empty default makes this /sa.acp.
	String filename = System.getProperty("user.home", "") + "/sa.acp";
	File f = new File(filename);
	JDialog dialog = null;

	// Check if file is there if yes dont launch the Accept Decline panel
	if (!f.exists()) {
	    dialog = new JDialog((Frame) null, "IBM License Screen");
	    // Blocks until the dialog is dismissed; the status is not read here.
	    new LicenseAgreementWSM(dialog);
	}
    }

    class acceptedActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    try {
		try {
		    // Writes the empty file that main checks on later runs. A failure is only printed, and
		    // status still becomes 1.
		    FileWriter fw = new FileWriter(System.getProperty(
			    "user.home", "")
			    + "/sa.acp");
		    fw.close();

		} catch (Exception fwex) {
		    System.out.println("Error while creating accept file ...."
			    + fwex);
		}
	    } catch (Exception exp) {
		exp.printStackTrace();
	    }
	    // Set before hiding, because hiding the dialog releases the blocked constructor and the
	    // caller may read status at once.
	    status = 1;
	    f_.setVisible(false);
	    f_.dispose();
	    f_ = null;
	}
    }

    class rejectedActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e1) {
	    // Rejecting writes no marker, so main shows the dialog again on the next run.
	    status = 2;
	    f_.setVisible(false);
	    f_.dispose();
	    f_ = null;
	}
    }

}
