/*
 * Editor panel that runs an SpThread job on one thread while a second thread, running this
 * object's run(), animates a progress bar. The animation shows the job's current text and puts the
 * job's name in its window title. start() launches both threads; the constructor first registers
 * this runner with the job. The Cancel and Skip buttons appear only when cancellation is allowed,
 * and both set the job's skip flag. Cancel also closes the progress window, ends the animation by
 * clearing progress_, shows any log the job kept, and stops the job thread.
 */
package com.ibm.ecf.jx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class SpInstallerThreadRunner
  extends JxEditor
  implements Runnable,
    ActionListener
  {
    /**
     * Also the loop flag for run(): setting it to null ends the animation.
     */
    JProgressBar   progress_ = new JProgressBar();
    JButton        cancel_ = new JButton("Cancel");
    JButton        skip_ = new JButton("Skip");
    SpThread run_;
    Thread         run_thread_;
    Thread         progress_thread_;
    boolean        cancancel_;
	public boolean failed=false;
	String log_ = new String();
	/**
	 * Allows cancellation by default.
	 */
	public SpInstallerThreadRunner(SpThread run)
	{
		this(run,true);
	}

    public SpInstallerThreadRunner(SpThread run, boolean cancancel)
      {
        run_ = run;

        cancancel_ = cancancel;

        // Registers this runner so the job holds a reference to it before start() runs the job.
        run_.setRunner(this);
        
        cancel_.addActionListener(this);
        skip_.addActionListener(this);
        progress_.setStringPainted(true);
      }

    public JComponent impl()
      {
        JPanel panel = new JPanel();
        panel.add((JComponent)getCustomEditor());

        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
                                                           createLineBorder(Color.
            black), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        panel.setPreferredSize(new Dimension(500, 160));
        return (panel);
      }

    public void run()
      {
        int tick = 0;
        // Animates the progress bar until cancel() clears it.
        while (progress_ != null)
          {
	    // Any exception in one pass is ignored, and the loop goes on until progress_ is null.
	    try
	      {
		failed=false;
              Thread.currentThread().sleep(100);
              progress_.setValue(tick ++);
              progress_.
                setString(run_.getRunnerText());
              // The title is set only on a Dialog or Frame; any other window type, or null, is
              // left alone.
              Window progressWindow = run_.getRunnerWindow();
              if (progressWindow instanceof Dialog)
                ((Dialog) progressWindow).setTitle(run_.getRunnerName());
              else if (progressWindow instanceof Frame)
                ((Frame) progressWindow).setTitle(run_.getRunnerName());
              
              // tick rises by one every 100 ms against the bar's default range of 0 to 100. At
              // value 100 the bar is 1.0 complete, so tick resets to 0, and the bar cycles about
              // every 10 seconds.
              if (progress_.getPercentComplete() >= 1.0) tick = 0;
            }
            catch (Exception e) {}
          }
      }
    
    /**
     * The progress thread starts first, then the job on its own thread. Neither is joined, so
     * start() returns at once.
     */
    public void start()
      {
        progress_thread_ = new Thread(this);
        progress_thread_.start();

        run_thread_ = new Thread(run_);
        run_thread_.start();
      }

    public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == cancel_) cancel();
        if (e.getSource() == skip_) skip();
      }

    /* (non-Javadoc)
     * @see com.ibm.ecf.jx.JxEditor#buildit()
     */
    protected void buildit()
      {
JxSubview panelv = new JxSubview("runner");
	panelv.setPreferredSize(new Dimension(450, 70));
// The Cancel and Skip buttons are added only when cancancel_ is true; otherwise the panel holds no
// buttons.
if (cancancel_)
	{
	panelv.addVerticalEntry( cancel_);
	panelv.addVerticalEntry( skip_);
	}

		panelv.addDummy();
        addSubview(panelv,BorderLayout.CENTER);

	panelv = new JxSubview("runner");
	panelv.setPreferredSize(new Dimension(455, 50));
	    progress_.setPreferredSize(new Dimension(450, 33));

        panelv.addVerticalEntry(progress_);
        addSubview(panelv,BorderLayout.SOUTH);
      }
    /**
     * Shows the message in a read-only text area inside a 580 by 540 scroll pane, so long output
     * stays readable. A null message shows no dialog.
     */
    public void error(String message)
	{
	JFrame jf=JxUtils.frameForComponent(impl_);
	JTextArea jta = new JTextArea(message);
	jta.setEditable(false);
	javax.swing.JScrollPane jsp=new javax.swing.JScrollPane(jta);
          jsp.setPreferredSize(new java.awt.Dimension(580,
						      540));
	if (message != null)
	    JOptionPane.showMessageDialog(jf,jsp,"Error",JOptionPane.ERROR_MESSAGE);
	}
    public void cancel()
      {
	// The log is read here because run_ is set to null below, after which the job can no longer be
	// reached.
	setLog(run_.getRunnerLog());
        SwingUtilities.windowForComponent(progress_).dispose();
        progress_ = null;


	JFrame jf=JxUtils.frameForComponent(impl_);

        run_.setSkip(true);
        run_ = null;
	try{
	    // A blank or whitespace-only log shows no dialog. If the dialog throws, the stack trace is
	    // printed and cancel goes on.
	    if (!log_.trim().equals(""))
		JOptionPane.showMessageDialog(jf,log_);}
	catch (Exception E) {E.printStackTrace();}
	try{
	    // Any exception from resuming or stopping the job thread is ignored.
	    run_thread_.resume();
	    run_thread_.stop();
	    run_thread_ = null;
	} catch(Exception E) {}
	    

      }

    /**
     * Unlike cancel, this only relabels the bar and sets the job's skip flag; both threads and the
     * window keep running.
     */
    public void skip()
      {
	progress_.setString("skipping");
        run_.setSkip(true);
      }
    public void setLog(String message)
	{
	    System.err.println("SPTHREADRUNNER LOG "+message);
	// Concatenation turns a null message into the text "null", so log_ never becomes null and the
	// trim() in cancel() always has a string.
	log_ = ""+message+"";
	}
  }
