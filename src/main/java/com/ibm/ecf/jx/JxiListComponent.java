/*
 * Component that shows a JxiCollection model and one selected index.
 */
package com.ibm.ecf.jx;

public interface JxiListComponent
  extends JxiComponent
  {
    int getItemCount();
    
    int getSelectedIndex();

    void select(int index);    

    void setModel(JxiCollection model);
  }
