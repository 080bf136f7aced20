package com.ibm.ecf.jx;

import java.awt.BorderLayout;

/**
 * <p>
 * JxGroup - A class which holds all elements for JxTabPanel or JxEditor.
 * </p>
 * 
* @see JxEditor
* @see JxTabPanel
 */
public class JxGroup extends JxPanel
{
  JxTabPanel tp_;

  public JxGroup()
  {
    this(null);
  }

  public JxGroup(JxTabPanel tp)
  {
    tp_ = tp;
    setLayout(new BorderLayout());
  }

  public void addSubview(JxSubview subview, String constraints)
  {
    add(subview.impl(), constraints);
  }

  public JxTabPanel getTabPanel()
  {
    return tp_;
  }
}
