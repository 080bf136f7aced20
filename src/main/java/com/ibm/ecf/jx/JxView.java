/*
 * Swing panel with a border layout that, unless built with focus off, asks for its default focus
 * each time it is resized or shown, and can keep a link to a parent view.
 */
package com.ibm.ecf.jx;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;

public class JxView
  extends JxPanel
  {
    boolean focus_;
    JxView  parent_;

    public JxView()
    //------------------------------------------------------------------------------------------------------------------------
      {
        // Focus requests are on by default.
        this(true);
      }

    public JxView(boolean focus)
      {
        super();
        
        focus_ = focus;

        setLayout(new BorderLayout());
        
        // Without this mask, processComponentEvent would only be called once a component listener
        // had been added.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
      }

    public void processComponentEvent(ComponentEvent e)
      {
        switch (e.getID())
          {
            case ComponentEvent.COMPONENT_RESIZED :
            case ComponentEvent.COMPONENT_SHOWN :
            {
              if (focus_) requestDefaultFocus();
            }
            break;
          }
        
        // Passed on afterwards so that any component listeners still get every event, including
        // resize and show.
        super.processComponentEvent(e);
      }

    /**
     *  Set the parent view.
     */
    public void setParent(JxView parent) { parent_ = parent; }
    
  }
