/*
 * Read-only window that shows the text given to its constructor in a word-wrapped, scrolling text
 * area, with a Close button below. The window has a fixed size of 400 by 320 and is not resizable.
 * With a null layout every component is placed by setBounds. Both the Close button and closing the
 * window dispose the frame.
 */
package com.ibm.sa.microcode;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MasterMicroCodeListInfoFrame extends JFrame {

  JPanel contentPane;

  JButton closeButton = new JButton();

  FlowLayout flowLayout1 = new FlowLayout();

  JScrollPane jScrollPane1 = new JScrollPane();

  JTextArea jTextArea1 = new JTextArea();

  public MasterMicroCodeListInfoFrame(String details) {
    // frame init
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Any setup exception is printed and swallowed, so the frame is still created, possibly only
    // partly filled.
    try {
      frameInit(details);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void frameInit(String details) throws Exception {
    contentPane = (JPanel) this.getContentPane();
    // With no layout manager, each component gets its size only from setBounds; without those
    // calls it would stay zero-sized and unseen.
    contentPane.setLayout(null);
    this.setSize(new Dimension(400, 320));
    this.setTitle("Master Microcode List details");
    jTextArea1.setLineWrap(true);
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setText(details);
    jTextArea1.setEditable(false);

    this.setResizable(false);
    // Moving the caret to the start keeps the scroll view at the top of the text.
    jTextArea1.setCaretPosition(0);

    // text panel

    jScrollPane1 = new JScrollPane(jTextArea1);
    // This replaces the pane built in the field initializer with one that wraps the text area;
    // only this one is added to the content pane.
    jScrollPane1.setBounds(new Rectangle(12, 14, 376, 237));
    // close button
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        MasterMicroCodeListInfoFrame.this.dispose();
      }
    });
    closeButton.setBounds(new Rectangle(160, 265, 80, 25));
    closeButton.setText("Close");
    // add panels
    contentPane.add(jScrollPane1, null);
    contentPane.add(closeButton, null);
  }

  /**
   * Overridden so the frame is disposed when the window is closed
   */
  protected void processWindowEvent(WindowEvent e) {
    // The default handling runs first; a closing event then disposes the frame, freeing its
    // resources rather than only hiding it.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      dispose();
    }
  }

  void closeButton_actionPerformed(ActionEvent e) {
    dispose();
  }
}
