/*
 * Swing panel that edits an Interval with four text fields and a Clear button. Pressing Enter in a
 * field parses it and calls the matching Interval setter. The Interval's change event comes back
 * through propertyChange and redraws all four fields, so 90 entered as minutes shows up as 1 hour
 * 30 minutes. After each action the panel also fires its own unnamed change event to its own
 * listeners, as a Customizer must. The field and button listeners are wired in the constructor,
 * and setObject moves the change subscription between Interval objects.
 */
package com.ibm.ecf.css.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IntervalCustomizer extends JPanel implements Customizer, ActionListener, PropertyChangeListener {
    protected Interval interval_;

    JTextField daysTF_ = new JTextField(3);
    JTextField hoursTF_ = new JTextField(3);
    JTextField minsTF_ = new JTextField(3);
    JTextField secsTF_ = new JTextField(3);
    JButton clearButton_ = new JButton("Clear");

    protected PropertyChangeSupport csBound_ = new PropertyChangeSupport(this);

    public IntervalCustomizer() {
        this(new Interval());
    }

    public IntervalCustomizer(Interval interval) {
        super();
        // Each label goes just before its field; JPanel's default FlowLayout lays them out in this
        // order.
        add(new JLabel("Days:"));  add(daysTF_);
        add(new JLabel("Hours:")); add(hoursTF_);
        add(new JLabel("Minutes:")); add(minsTF_);
        add(new JLabel("Seconds:")); add(secsTF_);
        daysTF_.addActionListener(this);
        hoursTF_.addActionListener(this);
        minsTF_.addActionListener(this);
        secsTF_.addActionListener(this);
        add(clearButton_);
        clearButton_.addActionListener(this);
        // Comes last because it fills the fields that were just built, and it makes this panel
        // listen to the Interval.
        setObject(interval);
    }

    protected void refreshDisplay() {
        daysTF_.setText(interval_.getDays() + "");
        hoursTF_.setText(interval_.getHours() + "");
        minsTF_.setText(interval_.getMinutes() + "");
        secsTF_.setText(interval_.getSeconds() + "");
    }

    // Customizer
    public void setObject(Object interval) {
        // Detaches from the previous Interval so its changes stop redrawing this panel; on the
        // first call, from the constructor, interval_ is still null; a non-Interval argument
        // throws ClassCastException.
        if (interval_ != null) interval_.removePropertyChangeListener(this);
        interval_ = (Interval)interval;
        interval_.addPropertyChangeListener(this);
        refreshDisplay();
    }

    // Customizer
    public void addPropertyChangeListener(PropertyChangeListener p) {
        csBound_.addPropertyChangeListener(p);
    }

    // Customizer
    public void removePropertyChangeListener(PropertyChangeListener p) {
        csBound_.removePropertyChangeListener(p);
    }

    protected long parseTextField(JTextField f) {
        // Text that is not a valid long, such as "", "x" or "1.5", becomes 0, so that part of the
        // Interval is set to zero.
        long n = 0;
        try {
            n = Long.parseLong(f.getText());
        } catch (NumberFormatException e) {}
        return n;
    }

    // PropertyChangeListener
    public void propertyChange(PropertyChangeEvent e) {
        // Runs for every change to the Interval, made here or anywhere else, and rereads all four
        // parts.
        refreshDisplay();
    }

    // ActionListener
    public void actionPerformed(ActionEvent e) {
        System.err.println("actionPerformed: " + e);
        // The source is matched by identity with the panel's own components; a JTextField sends an
        // ActionEvent when Enter is pressed.
        if (e.getSource() == daysTF_) { 
            interval_.setDays(parseTextField(daysTF_));        
        } else if (e.getSource() == hoursTF_) {          
            interval_.setHours(parseTextField(hoursTF_));    
        } else if (e.getSource() == minsTF_) {          
            interval_.setMinutes(parseTextField(minsTF_));    
        } else if (e.getSource() == secsTF_) {          
            interval_.setSeconds(parseTextField(secsTF_));    
        } else if (e.getSource() == clearButton_) {
            // Clear sets the whole total to zero, which fires one change and empties nothing but
            // the values.
            interval_.duration(0);
        }
        // Fired after every action, even when the source matched none of the branches.
        csBound_.firePropertyChange(null, null, null);
    }
}
