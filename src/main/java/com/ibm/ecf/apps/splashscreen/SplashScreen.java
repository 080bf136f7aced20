/*
 * Builds and manages one static splash window: an image in the centre and a black strip below
 * holding a progress bar, a status label and a close button. showSplashScreen builds the window
 * after discarding any previous one. setStatus and setVisible create a window without an owner
 * when none exists. removeSplashScreen disposes it and clears progressThread, the flag the
 * animation thread polls. All state is static, so only one splash window exists at a time.
 */
package com.ibm.ecf.apps.splashscreen;

import com.ibm.ecf.jx.JxResource;
import com.ibm.sa.apps.WSMSA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

/**
 * Show a Graphical Splash Screen during the System starts
 *
 */

public final class SplashScreen {

	////////////////
	// Properties //
	////////////////
	public static Frame parent = null;
	private static JWindow splashScreen = null;
	private static JLabel jLabel = null;
	private static String nameOfSplashPic = "splashscreen";
	private static boolean alone = false;
	static boolean progressThread = false;
	
	public static boolean fromWSM = false;

	/////////////
	// Methods //
	/////////////
	public static void removeSplashScreen() {
		// The null check makes repeated calls harmless, such as from both the close button and a
		// mouse click.
		if (splashScreen != null) {
			progressThread = false;
			splashScreen.removeAll();

			jLabel = null;
			splashScreen.dispose();
			splashScreen = null;
		}
	}

	public static void setCenteredWindow(Component component) {
		Dimension scrSize = component.getToolkit().getScreenSize();
		// Centres using the current size, so the window must be packed first; a 600-pixel-wide
		// window on a 1920-pixel screen gets x = 660.
		component.setLocation((scrSize.width - component.getSize().width) / 2
				, (scrSize.height - component.getSize().height) / 2);
	}

	public static void setImagesOfButton(JButton btn, String img, String img_PRESSED, String img_ROLLOVER) {
		btn.setIcon(ToolsGIFs.loadImageIcon(img));
		JxResource.getImageIcon(nameOfSplashPic);
		btn.setPressedIcon(JxResource.getImageIcon(img_PRESSED));
		btn.setRolloverIcon(JxResource.getImageIcon(img_ROLLOVER));
	}

	public static void setRollOverButton(JButton btn) {
		btn.setRequestFocusEnabled(false);
		btn.setRolloverEnabled(true);
		btn.setVerticalTextPosition(JButton.BOTTOM);
		btn.setHorizontalTextPosition(JButton.CENTER);
	}

	public static void setStatus(String str) {
		setStatus(str, true);
	}

	public static void setStatus(String str, boolean reduire) {
		// A window built here has no owner frame, so it runs in alone mode, where the close button
		// ends the program.
		if (splashScreen == null) {
			showSplashScreen(null);
		}
		if (jLabel != null) {
			jLabel.setText("   "+ str.trim());
		}	
	}

	public static void setVisible(boolean state) {
		if (splashScreen == null) {
			showSplashScreen(null);
		}

		splashScreen.setVisible(false);
		splashScreen.setVisible(state);

		// Hiding also disposes the window, so the next setStatus or setVisible builds a fresh one.
		if (!state) {
			removeSplashScreen();
		}
	}

	public static void showSplashScreen(Frame dad) {
		ImageIcon img = JxResource.getImageIcon(nameOfSplashPic);
		showSplashScreen(dad, new JLabel(img), img.getIconWidth(), img.getIconHeight());
	}

	private static void showSplashScreen(Frame dad, JLabel lbl, int Width, int Height) {
		final JLabel lblTmp = lbl;
		final JProgressBar progressBar;	
		JButton btn_close;

		// This must be computed before dad is replaced by a new Frame, because it later decides
		// the close-button and click behaviour.
		alone = (dad == null);
		removeSplashScreen();

		if (dad == null) {
			dad = new Frame();
		}
		parent = dad;

		splashScreen = new JWindow(parent);
		splashScreen.getContentPane().setLayout(new BorderLayout(0, 0));
		splashScreen.getContentPane().add("Center", lblTmp);

		JPanel jPanel = new JPanel(new BorderLayout(0, 0));
		jPanel.setBackground(Color.black);
		splashScreen.getContentPane().add("South", jPanel);

		jLabel = new JLabel("");
		jLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel.setForeground(Color.white);
		jLabel.setBorder(new javax.swing.border.BevelBorder(BevelBorder.LOWERED));

		jPanel.add("Center", jLabel);

		btn_close = new JButton("");
		setRollOverButton(btn_close);
		btn_close.setBorder(null);
		setImagesOfButton(btn_close, "btn_close", "btn_close_over", "btn_close_over");
		jPanel.add("East", btn_close);

		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new java.awt.Dimension(Width, 5));
		jPanel.add("North", progressBar);

		progressThread = true;
		// Bounces the bar: the value moves by one every 20 ms, turning at 100% and at 0%. With the
		// default 0 to 100 range, one sweep takes about two seconds. The loop ends only when
		// progressThread becomes false.
		new Thread() {
			public void run() {
				int direction = 1;
				while(progressThread) {
					try {
						sleep(20);
						progressBar.setValue(progressBar.getValue() + direction);
						if (progressBar.getPercentComplete() >= 1.0) {
							direction = -1;
						} else if (progressBar.getPercentComplete() == 0.0) {
							direction = 1;
						}
					} catch (Exception e) {
						// continue
					}
				}
			}
		}.start();

		// The window is shown at the right screen edge while being packed, then moved to the
		// centre once its packed size is known.
		splashScreen.setLocation(parent.getToolkit().getScreenSize().width - 1, 0);
		splashScreen.pack();
		splashScreen.setVisible(true);
		splashScreen.pack();

		setCenteredWindow(splashScreen);

		btn_close.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				removeSplashScreen();
				// Only a window without an owner ends the program. It calls WSMSA.stop when
				// fromWSM is set and System.exit otherwise.
				if (alone) {
					
					System.out.println("The close button is pressed. BYE!");
					
					if(fromWSM)
						WSMSA.stop();
					else
						System.exit(0);
				}
			}
		});

		// With an owner frame, a click anywhere on the window dismisses it without ending the
		// program.
		if (!alone) {
			MouseAdapter clicked = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					removeSplashScreen();
				}
			};
			splashScreen.addMouseListener(clicked);
		}

		splashScreen.invalidate();
		splashScreen.validate();
		splashScreen.repaint();

	}
	
}
