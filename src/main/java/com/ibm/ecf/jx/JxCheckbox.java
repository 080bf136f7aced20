/*
 * Wraps a Swing checkbox whose caption names the current state, picked by a ChoiceFormat from a
 * two-string table such as ONOFF. The constructor installs a model that ignores selection changes
 * while the component is restricted, and registers for focus and item events. Each item change
 * notifies listeners and swaps the caption. getValue and setValue convert between the selected
 * state and Boolean.
 */
package com.ibm.ecf.jx;

import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ChoiceFormat;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class JxCheckbox extends JxBasicComponent implements ItemListener,FocusListener 
{
  /**
   * With limits {0,1}, ChoiceFormat maps 0 to the first string and 1 or more to the second; with
   * YESNO, format(1) gives " yes ".
   */
  private static final double[] LIMITS={0,1};
  public static final String[] ONOFF={" off "," on "};
  public static final String[] YESNO={" no "," yes "};
  public static final String[] TRUEFALSE={" false "," true "};
  
  JCheckBox impl_=new JCheckBox();
  ChoiceFormat fmt_;
  
  public JxCheckbox(String name,String description)
  {
    super(name,description);
    impl_.setModel(new JxCheckboxModel(this,this));
    impl_.addFocusListener(this);
    impl_.addItemListener(this);
    setSelectionText(TRUEFALSE);
    setImpl(impl_);
  }
  
  public String getStatusContext()
  {
    INFO.setLength(0);
    // With the default TRUEFALSE table this builds " true or false ", and the spaces come from the
    // table strings.
    INFO.append(fmt_.format(1));
    INFO.append("or");
    INFO.append(fmt_.format(0));
    return INFO.toString();
  }
  
  public Object getValue(){return impl_.isSelected()?Boolean.TRUE:Boolean.FALSE;}
    
  public JComponent impl(){return impl_;}
  
  public void itemStateChanged(ItemEvent evt)
  {
    notifyChanged();
    switch(evt.getStateChange())
    {
      case ItemEvent.SELECTED:impl_.setText(fmt_.format(1));break;
      case ItemEvent.DESELECTED:impl_.setText(fmt_.format(0));break;
      default:break;
    }
  }
  
  public void setSelectionText(String[] fmt)
  {
    // Tables of any length other than 2 are ignored, so the previous caption format stays in use.
    if(fmt==null || fmt.length!=2)
      return;
    fmt_=new ChoiceFormat(LIMITS,fmt);
    impl_.setText(fmt_.format(impl_.isSelected()?1:0));
  }
  
  /**
   * v must be a Boolean; any other type fails the cast and null fails the unboxing.
   */
  public void setValue(Object v){impl_.setSelected(((Boolean)v).booleanValue());}
  
  private static class JxCheckboxModel extends JToggleButton.ToggleButtonModel
  {
    private final JxCheckbox outer;
    
    JxCheckbox impl_;
    public JxCheckboxModel(JxCheckbox jxcheckbox,JxCheckbox checkbox)
    {
      outer=jxcheckbox;
      impl_=checkbox;
    }
    
    public void setSelected(boolean flag)
    {
      // While restricted, user clicks and setValue calls leave the state unchanged, because
      // JCheckBox routes selection through this model.
      if(impl_.isRestricted())
        return;
      super.setSelected(flag); 
    } 
  }
}
