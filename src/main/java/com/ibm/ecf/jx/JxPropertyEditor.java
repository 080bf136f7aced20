/*
 * Edits one bean's properties as a column of basic components built from the property descriptors
 * in pds_. setValue creates the component list on its first call and loads every component from
 * the value. buildit lays the list out, isRestricted attaches each component to the owning
 * JxProperties sheet, and applyValue writes the components back while collecting errors. buildit
 * needs the list, so setValue must run before it.
 */
package com.ibm.ecf.jx;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class JxPropertyEditor
  extends JxEditor
{
  /**
   * Created once by the first setValue; later calls reuse it and only reload the values.
   */
  List props_;
  JxBeanWrapper wrap_;



  public
  JxPropertyEditor()
  {
    this(null);
  }
  public
  JxPropertyEditor(JxBeanWrapper wrap)
  {
    super(false);

    wrap_ = wrap;
  }



/**
** Apply the value, collecting errors.
**
** @param errs the list that receives the errors
**/
  public void
  applyValue(List errs)
  {
    // Does nothing before setValue has built the components.
    if(props_ == null)
    {
      return;
    }

    Object value = getValue();
    boolean can_prop;

    for(Iterator it = props_.iterator(); it.hasNext();)
    {
      JxBasicComponent jbc = (JxBasicComponent)it.next();
      // A component is written only when it and its label are valid, and it is either optional or
      // the value is non-null; a nested editor applies its own properties first.
      can_prop = jbc.isValid() && jbc.isLabelValid();
      if(can_prop && (!jbc.isRequired() || value != null))
      {
        if(jbc instanceof JxPropertyEditor)
        {
		  ((JxPropertyEditor) jbc).applyValue(errs);
        }

        // The error list is shared, so once any error is recorded, including one from an earlier
        // component or caller, later valid components are not written.
        if(!errs.isEmpty())
        {
          continue;
        }

        jbc.setProperty(value);
        continue;
      }
      // Invalid components are marked invalid; a required component with a null value is reported
      // without being marked.
      if(!can_prop)
      {
        jbc.setValid(false);
      }

      errs.add(jbc);
    }
  }



/**
** Build.
**/
  protected void
  buildit()
  {
    JxSubview ser = new JxSubview("properties");

    for(Iterator it = props_.iterator(); it.hasNext();)
    {
      JxBasicComponent jbc = (JxBasicComponent)it.next();
      // Components whose info asks for refresh get their own default buttons before being placed
      // in the column.
      if(jbc.getInfo() != null && jbc.getInfo().getWantsRefresh())
      {
        jbc.setDefaultButtons();
      }

      ser.addColumn(jbc, false);
    }
    ser.addDummy();


    addSubview(ser, BorderLayout.CENTER);
  }





/**
 * Get properties.
 *
 * @return java.util.List
**/
  public List
  getProperties()
  {
    return props_;
  }



/**
 * Get the GUI.
 *
 * @return JComponent
**/
  public JComponent
  impl()
  {
    // Builds a new wrapping panel on every call.
    return new JxPanel(new BorderLayout(), (JComponent)getCustomEditor(), true);
  }



/**
 * Is this a restricted editor?
 *
 * @param prop the properties view
 * @return boolean
**/
  public boolean
  isRestricted(JxProperties prop)
  {
    // Returns true, hiding the editor, when there are no properties; otherwise wires each
    // component to the sheet's focus handling and new-object state and returns false.
    boolean res = props_ == null || props_.isEmpty();

    if(!res)
    {
      for(Iterator it = props_.iterator(); it.hasNext();)
      {
        JxBasicComponent jbc = (JxBasicComponent)it.next();

        jbc.impl().addFocusListener(prop);
        jbc.setPropertyEditor(this);
        jbc.setNew(prop.isNew());

        if(prop.isRestricted() || (wrap_ != null && wrap_.isReadOnly()))
        {
          jbc.setRestricted(true);
        }
      }
    }
    return res;
  }



/**
** Set restricted.
**
** @param restricted if restricted
**/
  public void
  setRestricted(boolean restricted)
  {
    super.setRestricted(restricted);

    // Clearing the flag leaves the child components as they are; only setting it is passed down.
    if(!restricted || props_ == null)
    {
      return;
    }

    for(Iterator it = props_.iterator(); it.hasNext();)
    {
      ((JxBasicComponent)it.next()).setRestricted(true);
    }
  }



/**
 * Set the value.
 *
 * @param value the value
**/
  public void
  setValue(Object value)
    throws Exception
  {
    super.setValue(value);

    if(props_ == null)
    {
      // Components are created in new-object mode when the wrapper is new.
      props_ = JxBasicComponent.convert(pds_, value, wrap_ != null && wrap_.isNew());
    }

    JxBasicComponent jbc;

    for(Iterator it = props_.iterator(); it.hasNext();)
    {
      jbc  = (JxBasicComponent)it.next();
      jbc.getProperty(value);
    }
  }
}
