package com.ibm.ecf.jx;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * <p>
 * JxHtmlPane - A component for displaying HTML text.
 * </p>
 */
public class JxHtmlPane extends JxBasicComponent
{

  JEditorPane impl_;
  JScrollPane sp_;

  /**
   * The constructor for the HTML pane
   * 
   * @param field The field to use for this element
   * @param label The label for the element
   */
  public JxHtmlPane(String field, String label)
  {
    super(field, label);
    impl_ = new JEditorPane("text/html", "");
    sp_ = new JScrollPane(impl_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    impl_.setEditable(false);
    impl_.setBorder(BorderFactory.createLoweredBevelBorder());
    impl_.setMinimumSize(new Dimension(0, 0));
  }

  public Object getValue()
  {
    return "";
  }

  public JComponent impl()
  {
    return sp_;
  }

  public void setValue(Object s)
  {
    if(s == null)
    {
      return;
    }

    try
    {
      impl_.setText(s.toString());
    }
    catch(Exception e)
    { /* Do nothing */
    }
  }

}
