/*
 * Shows a selectable value as label text with a "..." browse button beside it. Pressing the button
 * opens a selection dialog when the field's info has an entry creator; the chosen text is turned
 * into a new value through that creator, shown, and written to the property. The "update" command
 * writes the current value without browsing.
 */
package com.ibm.ecf.jx;

import com.ibm.ecf.util.FileUtil;
import com.ibm.ecf.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JxSelect
  extends JxBasicComponent
  implements
    ActionListener
{
  JPanel impl_ = new JPanel(new BorderLayout());

  JLabel jLabel = new JLabel();

  JButton jButton;

  /**
   * Current selection; the label shows its text form.
   */
  Object value;



  public
  JxSelect(String name, String description)
  {
    super(name, description);

    jLabel.setFont(JxiConsts.DF_PLAIN);
    jLabel.setForeground(Color.black);

    jButton = new JButton("...");
    jButton.addActionListener(this);
    jButton.setMargin(new Insets(0, 3, 0, 3));
    jButton.setToolTipText("Browse");


    impl_.add(jLabel, BorderLayout.CENTER);
    impl_.add(jButton, BorderLayout.EAST);

    setImpl(impl_);
  }



/**
 * Perform an action based on the event passed.
 *
 * @param e the event
**/
  public void
  actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    String result;

    if(command.equals("update"))
    {
      // Writes the current value to the property without opening the dialog.
      setProperty(true);
    }
    else if(command.equals("..."))
    {
      // Without an entry creator the browse button does nothing.
      if(info_.getEntryCreator()!= null)
      {
        result = JDialogJxSelect.showJDialogJxSelect(
          WindowUtils.getParentFrame(impl_),
          FileUtil.SVC_IGN_DIR,
          FileUtil.SVC_IGN_FILES,
          FileUtil.SVC_PHONES_EXT,
          value);

         if((result != null) ) {
           // A null result and the literal text "null" both leave the current value untouched.
           if (result.equals("null"))  {
           }
           else  {
              // The new value is shown first, then listeners, buttons and status line are updated,
              // and only then is the property written.
              value = info_.getEntryCreator().create(result);
              setValue(value);
              notifyChanged();
              updateButtons();
              updateStatusLine();
              setProperty();
           }
         }
       }
    }
  }



/**
 * Get the property value.
 *
 * @param name the property name
 * @return Object
**/
  public Object
  getPropertyValue(String name)
    throws Exception
  {
    // The name is ignored; the current value is returned, and the component name is printed when
    // it is null.
    Object res = getValue();

    if(res == null)
    {
      System.out.println(getName());
    }
    return res;
  }



/**
 * Get the value.
 *
 * @return Object
**/
  public Object
  getValue()
  {
    return value;
  }



/**
 * Get the GUI.
 *
 * @return JComponent
**/
  public JComponent
  impl()
  {
    return impl_;
  }



/**
 * Set default buttons.
**/
  public void
  setDefaultButtons()
  {
    setButtons(new JxButtons(this, JxButtons.FIELD_BUTTONS));
  }



/**
 * Set the value.
 *
 * @param value the value
**/
  public void
  setValue(Object value)
  {
    this.value = value;

    // A null value shows an empty label.
    jLabel.setText((value != null) ? value.toString() : "");
  }



/**
 * Update the buttons.
**/
  protected void
  updateButtons()
  {
    // Update stays enabled unless the field is restricted.
    updateButtonEnabled("update", !isRestricted());
  }
}
