/*
 * Chat applet: it looks up the entry list for its EID, registers for events on it, and places an
 * input field at the north and a message area at the south. Pressing Enter in the field replaces
 * the list's Comment with the typed text. Each event delivered to notify refreshes the list's
 * comments and appends the first entry to the output.
 */
package com.ibm.ecf.applets.chat;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.Comment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Chat extends Zapplet implements ActionListener, RemoteEventListener
{
  protected JTextArea output_ = new JTextArea(); // made first: init reports a failed lookup in it
  protected JTextField input_;
  protected ZappletContext context_;
  protected EntryList entry_;

  public void init(ZappletContext context) {
    context_ = context;
    try {
      // On a RemoteException the error is printed and shown in the output, and the input field is
      // still built.
      entry_ = context_.getESpace().lookup(context_.getEID());
      context_.getESpace().notify(context_.getEID(), ESpace.TRANSITION_MATCH_MATCH,
        new RemoteEventListenerTieImpl(this), null, -1L);
    } catch (RemoteException e) {
      e.printStackTrace(); append("<ERROR>: "+e);
    }
    input_ = new JTextField();
    our_impl_.add(input_, BorderLayout.NORTH);
    input_.addActionListener(this);
    our_impl_.add(output_, BorderLayout.SOUTH);
  }

  protected void append(String s) {
    output_.append(s + "\n");
  }

  public void notify(RemoteEvent e)
         throws UnknownEventException, RemoteException {
    // Only Comment entries are refreshed before element 0 is read and shown.
    entry_.refresh(new Entry[]{new Comment()});
    append(((Comment) entry_.get(0)).toString());
  }

  public void actionPerformed(ActionEvent e) {
    try {
      // indexOf finds the slot of the existing Comment, and that slot is overwritten with the new
      // text.
      entry_.set(entry_.indexOf(new Comment()), new Comment(input_.getText()));
    } catch (Exception x) {
      x.printStackTrace();
      append("<ERROR>: "+x);
    }
    // The field is cleared even when sending failed.
    input_.setText("");
  }
}
