/*
 * Drives a progress display for a background task held as a JxiThread. start launches two threads:
 * one runs the task, the other runs this object's loop, which every 50 ms advances the progress
 * bar and copies the task's text and name onto the bar and the task's window title. The progress_
 * field is shared between threads: cancel disposes the task's window and sets the field to null,
 * which ends the loop. error prints the message, cancels, and shows it in a scrollable error
 * dialog. Callers construct the runner, place impl() in a window, then call start.
 */
package com.ibm.ecf.jx;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * A JxThreadRunner.
 */
public class JxThreadRunner extends JxEditor implements Runnable,
                                                        ActionListener
{
    /**
     * volatile so that when cancel sets the field to null on one thread, the progress loop running
     * on another thread sees the change and stops.
     */
    volatile JProgressBar progress_  = new JProgressBar();
    JButton cancel_  = new JButton("Cancel");
    JxiThread run_ = null;
    Thread run_thread_ = null;
    Thread progress_thread_ = null;
    boolean cancancel_;

    /**-----------------------------------------------------------------------*\
     * Constructor.
    \*-----------------------------------------------------------------------*/
    public JxThreadRunner(JxiThread run)
    {
        this(run, true);
    }

    /**-----------------------------------------------------------------------*\
     * Constructor.
    \*-----------------------------------------------------------------------*/
    public JxThreadRunner(JxiThread run, boolean cancancel)
    {
        run_ = run;
        cancancel_ = cancancel;
        // The task is given a reference back to this runner before any thread starts.
        run_.setRunner(this);
        cancel_.addActionListener(this);
	// String painting must be on for the setString text in the progress loop to appear on the bar.
	progress_.setStringPainted(true);
    }

    /**-----------------------------------------------------------------------*\
     * Action.
    \*-----------------------------------------------------------------------*/
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cancel_) cancel(); 
    }

    /**-----------------------------------------------------------------------*\
     * Build our GUI.
    \*-----------------------------------------------------------------------*/
    protected void buildit()
    {
        JxSubview subview = new JxSubview("runner");
        
        subview.addVerticalEntry(progress_);
        // The Cancel button is only laid out when the runner was built as cancellable; its
        // listener is attached either way.
        if (cancancel_) subview.addVerticalEntry(cancel_);
        subview.addDummy();
        addSubview(subview, BorderLayout.CENTER);
    }

    /**-----------------------------------------------------------------------*\
     * Application cancel logic,
     *
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public void cancel()
    {
        Window window = run_.getRunnerWindow();
        if (window != null) window.dispose();
        // Clearing the field is the loop's stop signal: run checks it before each tick.
        progress_ = null;
    }

    /**-----------------------------------------------------------------------*\
     * An error occurred - display it and cancel.
     *
     * @param msg java.lang.String the error to display
    \*-----------------------------------------------------------------------*/
    public void error(String msg)
    {
        System.out.println(msg);
        cancel();
        // The message goes into a read-only text area inside a 575 by 540 scroll pane, so long
        // messages such as stack traces scroll instead of growing the dialog.
        JTextComponent tc = new JTextArea(msg);
        tc.setEditable(false);
        JComponent sp = new JScrollPane(tc);
        sp.setPreferredSize(new Dimension(575, 540));
        JOptionPane.showMessageDialog(null, sp, "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**-----------------------------------------------------------------------*\
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public JComponent impl()
    {
	// Each call wraps the custom editor in a new panel, so callers should add the result to a
	// window once.
	return new JxPanel(new BorderLayout(), (JComponent)getCustomEditor(), true);
    }

    /**-----------------------------------------------------------------------*\
     * Start the progress timer.
    \*-----------------------------------------------------------------------*/
    public void run()
    {
        int n = 0;

        JProgressBar progress;

        // The field is copied into a local on each pass, so one iteration keeps using the same bar
        // even if cancel clears the field partway through it.
        while ((progress = progress_) != null)
            try
            {
                Thread.currentThread().sleep(50);
                // n rises by one per 50 ms tick; with the bar's default 0 to 100 range, it fills
                // in about five seconds.
                progress.setValue(n++);
		progress.setString(run_.getRunnerText());
		Window window = run_.getRunnerWindow();
		// The title is refreshed on every tick, but only for a Dialog or Frame; other window
		// types, or no window at all, are left alone.
		if (window instanceof Dialog)
		    ((Dialog)window).setTitle(run_.getRunnerName());
		else
		if (window instanceof Frame)
		    ((Frame)window).setTitle(run_.getRunnerName());
                // Once the bar is full the counter wraps, e.g. n 100 gives 100 percent, n resets
                // to 0, and the next tick shows an empty bar again, so the bar cycles as long as
                // the task runs.
                if (progress.getPercentComplete() >= 1.0d) n = 0;
            }
            catch(Exception e) {}
    }

    /**-----------------------------------------------------------------------*\
     * Start the appropriate overall processing thread.
    \*-----------------------------------------------------------------------*/
    public void start()
    {
        // The progress thread is started before the task thread, and both threads share this
        // runner and its task.
        progress_thread_ = new Thread(this);
        progress_thread_.start();
        run_thread_ = new Thread(run_);
        run_thread_.start();
    }

}
