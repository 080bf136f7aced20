/*
 * Shows license text in an applet and exits once the user answers. The text is read from a file
 * for the default locale, with an en_US copy of the same file tried only if that read fails.
 * Accept leaves an acceptance marker and then exits: on AIX or Linux it renames a fixed file, on
 * Windows it creates an empty file. Reject exits without leaving anything. main hosts the applet
 * in a frame and drives its init and start calls itself.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.util.WindowUtils;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main use of this class is to display the License Agreement to the user
 * and to get his acceptance
 **/

public class LicenseAgreement extends Applet {

    Button acc = new Button("Accept");
    Button rej = new Button("Reject");
    Properties prop = System.getProperties();
    /**
     * Lowercased once so the startsWith checks for "aix", "linux" and "windows" match whatever
     * case the platform reports.
     */
    String os = prop.getProperty("os.name").toLowerCase();
    String licFile, licMsgFile;
    public static final String COMMAND = "export LICENSEACCEPTANCE=1";

    public void init() {
	setLayout(new BorderLayout());
	BufferedReader dStream;
		// Stays null until a license file has been read in full; the null check below uses this to
		// decide whether to try the en_US copy.
		JTextArea textPane = null;
	try {

	    String text = "";
	    String latestLine = "";
	    String separator = System.getProperty("file.separator");

	    // On AIX or Linux the path is absolute, so with locale de_DE it is
	    // /usr/svcagent/lib/locale/de_DE/IBMLicense; on other systems it is relative to the
	    // working directory.
	    if (os.startsWith("aix") || os.startsWith("linux")) {
		licFile = separator + "usr" + separator + "svcagent"
			+ separator + "lib" + separator + "locale" + separator
			+ Locale.getDefault().toString() + separator
			+ "IBMLicense";
		licMsgFile = separator + "usr" + separator + "svcagent"
			+ separator + "lib" + separator + "locale" + separator
			+ Locale.getDefault().toString() + separator
			+ "IBMLicense.msg";
	    } else {
		licFile = "locale" + separator + Locale.getDefault().toString()
			+ separator + "IBMLicense";
		licMsgFile = "locale" + separator
			+ Locale.getDefault().toString() + separator
			+ "IBMLicense.msg";
	    }

	    // Any failure here, such as a missing file, is silently swallowed and leaves textPane
	    // null.
	    dStream = new BufferedReader(new FileReader(licFile));

	    while ((latestLine = dStream.readLine()) != null) {
		// readLine strips line terminators, so each line is rejoined with a newline.
		text = text + latestLine + "\n";
	    }
			textPane = new JTextArea(text, 50, 50);
			textPane.setEditable(false);
			textPane.setBackground(Color.white);
	} catch (Exception e) {
	}

	// If the en_US read also fails, the error is only printed and textPane stays null, so the
	// scroll pane is created with no view.
	if (textPane == null) try {

	    String text = "";
	    String latestLine = "";
	    String separator = System.getProperty("file.separator");

	    if (os.startsWith("aix") || os.startsWith("linux")) {
		licFile = separator + "usr" + separator + "svcagent"
			+ separator + "lib" + separator + "locale" + separator
			+ "en_US" + separator + "IBMLicense";
		licMsgFile = separator + "usr" + separator + "svcagent"
			+ separator + "lib" + separator + "locale" + separator
			+ "en_US" + separator + "IBMLicense.msg";
	    } else {
		licFile = "locale" + separator + "en_US" + separator
			+ "IBMLicense";
		licMsgFile = "locale" + separator + "en_US" + separator
			+ "IBMLicense.msg";
	    }

	    dStream = new BufferedReader(new FileReader(licFile));

	    while ((latestLine = dStream.readLine()) != null) {
		text = text + latestLine + "\n";
	    }
			textPane = new JTextArea(text, 50, 50);
			textPane.setEditable(false);
			textPane.setBackground(Color.white);
	    
	} catch (Exception e) {
	    e.printStackTrace();
	}
	add(new JScrollPane(textPane), "Center");

	acc.addActionListener(new acceptedActionListener());
	rej.addActionListener(new rejectedActionListener());

	JPanel panel = new JPanel();
	panel.add(acc);
	panel.add(rej);
	add(panel, "South");
    }

    class acceptedActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    try {
		String cmd = "";
		// The boolean from renameTo is not checked. On Windows the empty file acp is created in
		// the current working directory, and on any other system no marker is written.
		if ((os.startsWith("aix")) || (os.startsWith("linux"))) {
		    (new File("/var/svcagent/IBMLicense")).renameTo(new File(
			    "/var/svcagent/IBMLicense.accept"));
		} else if (os.startsWith("windows")) {
		    try {
			FileWriter fw = new FileWriter("acp");
			fw.close();
		    } catch (Exception fwex) {
			System.out
				.println("Error while creating accept file ...."
					+ fwex);
		    }
		}
	    } catch (Exception exp) {
		exp.printStackTrace();
	    }
	    // Exits whether or not the marker was recorded.
	    System.exit(0);
	}
    }

    class rejectedActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e1) {
	    System.exit(0);
	}
    }

    public static void main(String a[]) {
	LicenseAgreement ag = new LicenseAgreement();
	JFrame f = new JFrame("IBM License Screen");
	f.setSize(640, 680);
	f.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent we) {
		System.exit(0);
	    }
	});
	f.getContentPane().setLayout(new BorderLayout());
	f.getContentPane().add(ag, "Center");
	WindowUtils.setCenteredWindow(f);
	// The frame does not run the applet lifecycle, so init must be called here, before setVisible,
	// for the text and buttons to be there when the frame appears.
	ag.init();
	ag.start();
	f.setVisible(true);
    }

}
