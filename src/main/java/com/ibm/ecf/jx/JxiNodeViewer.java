package com.ibm.ecf.jx;

import javax.swing.JFrame;

public interface JxiNodeViewer
  {
    boolean canUpdate();
    
    JFrame getFrame();

    void select();
    
    void setProperties(Object properties); // set properties on enclosing property bean instance.

    void setValue(JxiNode node) throws Exception;

    void update();
  }
