package com.ibm.ecf.jx;

import javax.swing.event.ListSelectionListener;

public interface JxiTableViewer
  extends ListSelectionListener
  {
    /**
     *  Is the view currently in table mode?
     */
    boolean inTableMode();
  }
