/*
 * Shows a combo box over a collection model whose entries are nodes wrapping enum beans. setValue
 * records the requested enum in pending_select_, and select resolves it to a list position by enum
 * ID or key and selects it with item events detached. A user selection notifies listeners,
 * refreshes buttons and the status line, and writes the property when the choice is valid. The
 * arrow button found inside the combo box shares the focus handling and is enabled or disabled
 * along with restriction.
 */
package com.ibm.ecf.jx;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class JxChoice extends JxBasicListComponent implements JxiListComponent,ItemListener
{
  JComboBox impl_=new JComboBox();
  /**
   * Holds an enum requested before it could be shown; select applies it and then clears it.
   */
  JxiEnum pending_select_;
  
  public JxChoice(String name,String description)
  {
    super(name,description);
    impl_.setFont(JxiConsts.DF_PLAIN);
    impl_.addItemListener(this);
    impl_.setRenderer(new JxListCellRenderer(this));
    // Focus on the arrow button also drives the status line and validation, through the focus
    // methods of this component.
    Component comp=getArrowButton();
    if(comp!=null)
      comp.addFocusListener(this);
    setImpl(this);
  }
  
  private JButton getArrowButton(){return getArrowButton(impl_.getComponents());}
  
  /**
   * Returns the first JButton found among the children, searching into nested containers, or null
   * when there is none.
   */
  private JButton getArrowButton(Component[] comps)
  {
    JButton btn=null;
    for(int i=0;i<comps.length;++i)
    {
      if(comps[i] instanceof JButton)
      {
        btn=(JButton)comps[i];
        break;
      }
      if(comps[i] instanceof Container)
        btn=getArrowButton(((Container)comps[i]).getComponents());
    }
    return btn;
  }
  
  public Object getPropertyValue(String prop_id)
    throws Exception
  {
    Object obj=null;
    Object v=getValue();
    // Values that are not nodes, such as the blank entry of an optional list, yield null.
    if(v instanceof JxiNode)
    {
      JxiBeanWrapper b=(JxiBeanWrapper)((JxiNode)v).getBean();
      obj=((JxiEnum)b.getValue()).getEnumValue();
    }
    return obj;
  }
  
  public int getSelectedIndex()
  {
    return impl_.getSelectedIndex();
  }
  
  public Object getValue(){return impl_.getSelectedItem();}
  
  public JComponent impl(){return impl_;}
  
  /**
   * A required choice needs index 1 or more: both -1 (nothing selected) and 0 fail.
   */
  public boolean isValid(){return isRequired()?getSelectedIndex()>0:true;}
  
  public void itemStateChanged(ItemEvent evt)
  {
    // Swing fires a DESELECTED event for the old item and a SELECTED event for the new one; only
    // the latter is handled, so each change is processed once.
    if(evt.getStateChange()==ItemEvent.DESELECTED)
      return;
    notifyChanged();
    updateButtons();
    updateStatusLine();
    boolean ok=isValid();
    if(ok)
      setProperty();
    setValid(ok);
  }
  
  public synchronized void select(int idx)
  {
    if(pending_select_==null)
    {
      // With nothing pending, negative indexes, as passed by setValue and setValues, are ignored.
      if(idx<0)
        return;
      select_impl(idx);
    }
    else
    {
      // The listener is detached so that this programmatic selection neither notifies listeners
      // nor writes the property.
      impl_.removeItemListener(this);
      int id=pending_select_.getEnumID();
      // IDs of -1 or more are shifted up by one, so ID 0 selects index 1 and ID -1 selects index
      // 0.
      if(id>=-1)
        ++id;
      else
      {
        // For IDs below -1 the key is matched against entries from index 1 upward. If nothing
        // matches, id stays negative and select_impl falls back to index 0.
        Object key=pending_select_.getEnumKey();
        if(key!=null)
        {
          JxiCollection coll=getCollection();
          try{
            for(int i=1;i<coll.getSize();++i)
            {
              JxiEnum e=(JxiEnum)((JxiBeanWrapper)((JxiNode)coll.getElementAt(i)).getBean()).getValue();
              if(e.getEnumKey().equals(key))
              {
                id=i;
                break;
              }
            }
          }
          catch(Exception e){handleException(e);}
        }
      }
      // The collection ignores selection changes while restricted, so restriction is lifted just
      // for this call and then restored.
      if(isRestricted())
      {
        setRestricted(false);
        select_impl(id);
        setRestricted(true);
      }
      else select_impl(id);
      pending_select_=null;
      impl_.addItemListener(this);
    }
  }
  
  private void select_impl(int idx)
  {
    // An empty list is left alone, and a negative index becomes 0.
    if(getItemCount()<=0)
      return;
    if(idx<0)
      idx=0;
    impl_.setSelectedIndex(idx);
  }
  
  public void setDefaultButtons(){setButtons(new JxButtons(this,JxButtons.ITEM_BUTTONS));}
  
  public void setModel(JxiCollection model)
  {
    if(!(model instanceof ComboBoxModel))
      return;
    impl_.setModel((ComboBoxModel)model);
  }
  
  public void setRestricted(boolean restricted)
  {
    getArrowButton().setEnabled(!restricted);
    super.setRestricted(restricted);
  }
  
  public synchronized void setValue(Object obj)
  {
    if(obj instanceof JxiEnum)
    {
      pending_select_=(JxiEnum)obj;
    }
    // When items are already loaded, the pending enum is applied at once; otherwise setValues
    // applies it after loading them.
    if(getItemCount()>0)
      select(-1);
  }
  
  public void setValues(List l){setValues(l,false);}
  
  public void setValues(List l,boolean optional)
  {
    super.setValues(l,optional);
    // Loading new items re-applies any pending enum; with none pending, select(-1) does nothing.
    select(-1);
  }
  
  public void setValues(Object[] l){setValues(l,false);}
  
  public void setValues(Object[] l,boolean optional)
  {
    super.setValues(l,optional);
    select(-1);
  }
}
