/*
 * Shows a progress dialog with an animated bar and Skip and Cancel buttons while the subclass's
 * taskBody runs, either on a new thread through runTask or on the caller's thread through
 * execTask. The buttons only set the skiploop and cancelloop flags and change the bar text, and
 * taskBody can read those flags and pace itself with trySleep. Once taskBody returns or throws,
 * run calls taskEnd, stops the animation thread and disposes of the dialog.
 */
package com.ibm.sa.util;

import com.ibm.ecf.espace.ESpace;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public abstract class TaskInThread extends JDialog implements ActionListener, Runnable {
	public Frame frame;
	public JProgressBar progress;
	public JButton cancel;
	public JButton skip;
	public ESpace espace;
	public List beans;

	public boolean skiploop;
	public boolean cancelloop;
	public long millisec_sleep;	
	public long millisec_elapsed;
	public long millisec_timeout;

	private Thread t = null;
	private Thread taskThread = null;

	public TaskInThread(String title, ESpace espace, List beans, Frame frame) {
		super(frame);
		this.espace = espace;
		this.beans = beans;
		this.frame= frame;
		setTitle(title);
		taskInit();
	}

	/**
	 * The constructor calls this, and calling it again clears both flags and the elapsed count, so
	 * the polling budget starts over.
	 */
	public void taskInit() {
		skiploop = false;
		cancelloop = false;
		millisec_sleep = 2000; // sleep for 2 seconds
		millisec_elapsed = 0; 
		millisec_timeout = 900000; //  quit after "timeout" if everything has not finished,	because something must be wrong
	}


	/**
	 * Counts only the requested sleep time, not real time. With the defaults it returns true 450
	 * times (450 × 2000 = 900000) and then false on every later call.
	 */
	public boolean trySleep() throws Exception {
		if (millisec_elapsed < millisec_timeout) {
			Thread.currentThread().sleep(millisec_sleep);
			millisec_elapsed += millisec_sleep;
			return true;
		} else {
			return false;
		}
	}

	public void runTask(){
		// taskThread is never cleared, so a second call on the same instance starts nothing.
		if (taskThread == null) {
		  taskThread = new Thread(this);
		  taskThread.start();
	  	}
	}
  
	public void execTask(){
	  	run();
	}

	public void run() {
		progress = new JProgressBar();
		progress.setStringPainted(true);
		progress.setString("Please Wait...");
		JProgressBar result = new JProgressBar();
		// Making sure that only one progress thread is active at any
		// given time
		if (t!=null) {
			t.stop();
			t=null;
		}
		
		// A JProgressBar defaults to a 0 to 100 range, so the value climbs one step per 100 ms and
		// wraps to 0 about every 10 seconds. The loop ends only when the bar text is empty or when
		// the thread is stopped.
		t = new Thread() {
			public void run() {
				int count = 0;
				while (progress.getString().length() > 0) {
					try {
						Thread.currentThread().sleep(100);
						progress.setValue(count++);
						if (progress.getPercentComplete() >= 1.0) {count = 0;}
					} catch (Exception e) {}
				}
			}
		};
		t.start();
		
		cancel = new JButton("Cancel");
		skip = new JButton("Skip");

		cancel.addActionListener(this);
		skip.addActionListener(this);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(3,1));
		panel.add(progress);
		panel.add(skip);
		panel.add(cancel);
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		setContentPane(panel);
		Dimension scrnSize = getToolkit().getScreenSize();
		setLocation((scrnSize.width-500)/2, (scrnSize.height-130)/2);
		setSize(500, 130);
		// JDialog(Frame) builds a non-modal dialog, so this call returns at once and taskBody runs
		// straight after it on the same thread.
		setVisible(true);
		try {
			taskBody();
		} finally { 
	   	      taskEnd();
				if (t!=null) {
					t.stop();
					t=null;
				}	      
		      this.setVisible(false);
		      this.dispose();
		  }
	}
	
	public void actionPerformed(ActionEvent e) {
		// JButton action commands default to the button text, so these strings must match the
		// labels given to skip and cancel.
		if (e.getActionCommand().equals("Skip")){
			skiploop = true;
			progress.setString("Skipping...");
		} else if (e.getActionCommand().equals("Cancel")) {
			cancelloop = true;
			progress.setString("Canceling...");
		}
	}

	public void taskEnd(){
	}

	public abstract void taskBody();
	
}
