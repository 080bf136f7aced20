package com.ibm.ecf.jx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * <p>
 * JxErrorsEditor class displays a form for errors.
 * </p>
 */
public class JxErrorsEditor extends JxEditor implements ActionListener
{
  public JxErrorsEditor(List errors)
  {
    // Create a subview
    JxSubview sbv = new JxSubview("errors");

    // Add the list to the subview
    JxList list = new JxList("errors", "Errors");
    list.setValues(errors);
    sbv.addColumnEntry(list);

    // Add the subview to the editor
    addSubview(sbv, BorderLayout.CENTER);
    setName("errors");
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getActionCommand().equals("ok") == true)
    {
      SwingUtilities.windowForComponent((Component) e.getSource()).dispose();
    }
  }

  protected boolean addStatus()
  {
    return true;
  }

  public void setDefaultButtons()
  {
    setButtons(new JxButtons(this, JxButtons.ERRORS_BUTTONS));
  }

  protected void updateButtons()
  {
    updateButtonEnabled("ok", true);
  }

}
