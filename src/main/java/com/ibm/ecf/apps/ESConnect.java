/*
 * Shows a centered "Connecting to the Server..." window with an animated progress bar until close
 * is called. show builds the panel and starts a background thread that advances the bar every 100
 * ms and wraps it to zero when full. close empties the bar's text, which ends that thread, and
 * disposes the frame. Closing the window by hand exits the process.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.jx.JxUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ESConnect {

	JFrame	 frame;
    final JProgressBar loading = new JProgressBar();

	public ESConnect() {
    	frame = new JFrame("Service Agent");
    	frame.addWindowListener(new WindowAdapter() {
      		public void windowClosing(WindowEvent event) {
				System.exit(0);
      		}
    	});

/* Use the default close operation: DO_NOTHING_ON_CLOSE */
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);


        Toolkit tlk = Toolkit.getDefaultToolkit();
        Dimension size = tlk.getScreenSize();

        // The frame is at most 950 by 850, capped at the screen size, then shrunk by 10 and 20
        // pixels; an 800x600 screen gives 790x580.
        int sizex = 950;
        if (size.width < sizex)
        	sizex = size.width;

        int sizey = 850;
        if (size.height < sizey)
        	sizey = size.height;

        frame.setBounds(JxUtils.getCenteredBounds(new Dimension(sizex - 10, sizey - 20)));
	}

	public void show() {
    
		loading.setStringPainted(true);
		loading.setString("Connecting to the Server...");
		loading.setFont(new Font("Dialog", Font.ITALIC, 18));

    
		final JPanel  panel = new JPanel();
		panel.add( loading );
        
		frame.getContentPane().add(panel); 
		frame.show();

		// animate the progress bar until close() clears its string
		new Thread() {
			public void run() {
				int i=0;
				// The loop runs while the string is non-empty, so close must set it to empty for
				// the thread to stop.
				while (loading.getString().length() > 0) {
					try {
						sleep(100);
						loading.setValue(i++);
						// Once the bar reaches its maximum the counter restarts at 0, so the bar
						// cycles.
						if (loading.getPercentComplete() >= 1.0)
							i = 0;
					} 
					catch (Exception e) {
					}
				}
			}
		}
		.start();
                
	}

    
	public void close() {
		loading.setString("           Connected ....              ");
		// The empty string is the stop signal for the animation thread.
		loading.setString(""); 
		frame.dispose();

	}
}
