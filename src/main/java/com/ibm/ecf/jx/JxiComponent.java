/*
 * Lets an object hand out the Swing component that draws it.
 */
package com.ibm.ecf.jx;

import javax.swing.JComponent;

public interface JxiComponent
  {
    JComponent impl();
  }
