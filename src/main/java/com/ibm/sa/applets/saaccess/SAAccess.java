/*
 * Adds a password-change action to the hosting framework. The bean hands this applet out as the
 * listener, and an "SAAccess" command builds a modal dialog whose constructor shows it and blocks
 * until it is hidden. The dialog checks the old password for the "saui" application through
 * ESSUtils and requires two matching, non-blank new entries. It then asks ESSUtils to change the
 * password and reports the outcome on the parent frame.
 */
package com.ibm.sa.applets.saaccess;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.ui.ESSUtils;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.WindowUtils;
import com.ibm.sa.i18n.I18N;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class SAAccess extends Zapplet implements ActionListener {

	/**
	 * Application identifiers; within this file only APP_SAUI is used, as the application whose
	 * password the dialog checks.
	 */
	public static final String APP_SAUI = "saui";
	public static final String APP_CEUI = "ceui";
	public static final String APP_INST = "inst";

	protected SAAccessBean bean_ = new SAAccessBean(this);
	protected ZappletContext context_;

	// implements ActionListener---------------------
	
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		try {
			// Open JDailog
			if (s.equals("SAAccess")) {
					JFrame  saf  = JxUtils.frameForComponent(our_impl_);
					JDialogChangePassword saAcDlg = new JDialogChangePassword(this, saf);
					// The dialog is modal, so its constructor returns only after OK, Cancel or
					// Escape has hidden it; dispose then releases its window resources.
					saAcDlg.dispose();
			}
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	// creating JDailog---------------------
	static class JDialogChangePassword extends JDialog implements ActionListener {
		
		private JLabel labelOldPass;
		private JLabel labelNew1Pass;
		private JLabel labelNew2Pass;
		
		JPasswordField oldPass;
		
		private JPasswordField new1Pass;
		private JPasswordField new2Pass;

		private JButton ok;
		private JButton cancel;
		private JFrame parent;
		
		private final SAAccess saAccess;
		
		public JDialogChangePassword(SAAccess saAccess, JFrame parent) throws Exception {
			// Modal, so the setVisible(true) at the end of this constructor does not return until
			// the dialog is hidden.
			super(parent, I18N.getString("password.change.title"), true);
			this.saAccess = saAccess;
			this.parent = parent; 
			labelOldPass = new JLabel(I18N.getString("password.change.label_old"));
			labelNew1Pass = new JLabel(I18N.getString("password.change.label_new1"));
			labelNew2Pass = new JLabel(I18N.getString("password.change.label_new2"));

			oldPass = new JPasswordField(15);
			new1Pass = new JPasswordField(15);
			new2Pass = new JPasswordField(15);
			
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		
			JPanel lp = new JPanel();
			lp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			lp.setLayout(new GridLayout(3, 2, 3, 3));
			lp.add(labelOldPass);
			lp.add(oldPass);
			lp.add(labelNew1Pass);
			lp.add(new1Pass);
			lp.add(labelNew2Pass);
			lp.add(new2Pass);
			
			ok = new JButton("OK");
			ok.setMnemonic('O');
			ok.addActionListener(this);
			cancel = new JButton("Cancel");
			cancel.setMnemonic('C');
			cancel.addActionListener(this);
			
			JPanel buttons = new JPanel();
			buttons.add(ok);
			buttons.add(cancel);
			
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(lp, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			
			// Enter triggers OK through the default button, while Escape only hides the dialog,
			// ending the modal wait just as Cancel does.
			this.getRootPane().setDefaultButton(ok);
			KeyStroke kescape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			}, kescape, JComponent.WHEN_IN_FOCUSED_WINDOW);

			// The Thread is used only as a Runnable: invokeLater runs it on the event thread once
			// the modal dialog is showing, so focus lands in the old-password field.
			SwingUtilities.invokeLater(new Thread() {
				public void run() {
					oldPass.requestFocus();
				}
			});
			pack();
			WindowUtils.setCenteredWindow(this);
			setVisible(true);

		}

		// implementing actionPerformed method---------------
		public void actionPerformed(ActionEvent ev) {
			boolean changed = false;
			ESpace space;
			space = ESpaceUtils.getESpace();
			try {
				// Button action commands default to their text, so "OK" comes from the OK button
				// or Enter, and anything else, such as "Cancel", just hides the dialog.
				if (ev.getActionCommand().equals("OK")) {
					String newpass1 = new String(new1Pass.getPassword());
					String newpass2 = new String(new2Pass.getPassword());
					
					// retrieving the password from the ESUFramework
					String password_string = ESSUtils.isPasswordCorrect(APP_SAUI , oldPass.getPassword());
					// A null result means the old password was not accepted, and the dialog stays
					// open for another try.
					if(password_string == null){
						JOptionPane.showMessageDialog(this,
							   I18N.getString("password.err.denied.label"), "Password Incorrect", JOptionPane.ERROR_MESSAGE);
					}
					else {
						// Both entries must match exactly and must not be empty or
						// whitespace-only; the untrimmed first entry is what gets sent, so "abc "
						// keeps its trailing space.
						if (!newpass1.equals(newpass2) || newpass1.trim().equals("")){
							JOptionPane.showMessageDialog(this,
									I18N.getString("password.change.err.passwords"), "Verify the New password", JOptionPane.ERROR_MESSAGE);
						}
						// Setting the new password on the ESUFramework
						else	{
							// The string returned by the password check is passed along with the
							// new password; a null result counts as failure.
							String new_password_string = ESSUtils.changePassword(password_string,newpass1);
							if(new_password_string != null)
								changed = true;
							// The dialog is hidden first so that the result message is parented on
							// the frame and the modal constructor can return.
							setVisible(false);
							if (changed) JOptionPane.showMessageDialog(parent, I18N.getString("password.change.success"));	
							else JOptionPane.showMessageDialog(parent, I18N.getString("password.change.err"), I18N.getString("password.change.title"), JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					setVisible(false);
				}
			} catch (Exception ex) {
				saAccess.handleException(ex);
			}
		}
		
	}
	

	
	public Object getBean() {
		return bean_;
	}

	public void init(ZappletContext context) {
		try {
			context_ = context;
		} catch (Exception e) {
			handleException(e);
		}
	}

}
