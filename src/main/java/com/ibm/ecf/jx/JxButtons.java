/*
 * Builds a set of JxButton objects from label/command tables or from node lists, and lays them out
 * in a one-row or one-column grid panel. Every constructor except the no-argument one stores a
 * target component, and each button created later sends its action events to that target, so the
 * target must be set before buttons are built. Each setValue form replaces the contents of
 * buttons_, and impl() then wraps the current list in a panel shaped by vertical_. propertyChange
 * lets a change event update the single button whose name equals the property name.
 */
package com.ibm.ecf.jx;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public class JxButtons extends ButtonGroup implements JxiComponent, PropertyChangeListener 
{
  /**
   * LABEL and CMD index the two rows of a button table: row 0 holds display labels and row 1 the
   * matching command names, with column i pairing them.
   */
  private static final int LABEL=0,CMD=1;
  
  /**
   * Both rows of each table must be the same length; for example OBJECT_BUTTONS yields button 0
   * labelled "^OK" with command "ok" and button 1 labelled "^Cancel" with command "cancel".
   */
  public static final String[][]
    OBJECT_BUTTONS=  {{"^OK","^Cancel"},{"ok","cancel"}},
    LIST_BUTTONS=    {{"^Open"},{"open"}},
    DETAILS_BUTTONS= {{"^OK"},{"ok"}},
    TREE_BUTTONS=    {{"^Add","^Delete"},{"add","delete"}},
    TABLE_BUTTONS=   {{"^Delete"},{"delete"}},
    ITEM_BUTTONS=    {{"^Open"},{"open"}};
  
  public static final String[][] 
    PROPERTIES_BUTTONS = {{"^OK","^Cancel","^Delete"},{"ok","cancel","delete"}},
    ERRORS_BUTTONS     = {{"^OK",   },{"ok",},},
    FIELD_BUTTONS      = {{"^Update"},{"update"}};
  
  JxBasicComponent target_;
  boolean vertical_;
  List buttons_=new ArrayList();
  
  public JxButtons(){}
  
  public JxButtons(JxBasicComponent target)
  {
    // target_ must be set before any setValue call, because each new button casts it to
    // ActionListener.
    target_=target;
    target_.addChangeListener(target_);
  }
  
  public JxButtons(JxBasicComponent parent,JxiNode names)
  {
    this(parent);
    // Buttons from nodes are built with icons=false, and any failure, including a failed cast of
    // the children to List, goes to the parent's handleException instead of leaving the
    // constructor.
    try{setValue(((List)names.getChildren()).toArray(),false);}
    catch(Exception e){parent.handleException(e);}
  }
  
  public JxButtons(JxBasicComponent parent,List buttons,boolean v)
  {
    this(parent);
    setValue(buttons.toArray(),true);
    vertical_=v;
  }
  
  public JxButtons(JxBasicComponent parent,String[][] buttons)
  {
    this(parent);
    setValue(buttons);
  }
  
  public void clickFirst()
  {
    // An empty group makes this a no-op instead of failing on get(0).
    if(buttons_.size()==0)
      return;
    JxButton b=(JxButton)buttons_.get(0);
    b.doClick();
  }
  
  public int getButtonCount(){return buttons_.size();}
  
  public List getValue()
  {
    return buttons_;
  }
  
  public JComponent impl()
  {
    // GridLayout with 0 rows and 1 column stacks buttons vertically; 1 row and 0 columns places
    // them side by side, with no limit on the count.
    JxPanel panel=new JxPanel(new GridLayout(vertical_?0:1,vertical_?1:0));
    Iterator it=buttons_.iterator();
    while(it.hasNext())
    {
      JxiComponent b=(JxiComponent)it.next();
      panel.add(b.impl());
    }
    return panel;
  }
  
  public void propertyChange(PropertyChangeEvent evt)
  {
    Iterator it=buttons_.iterator();
    while(it.hasNext())
    {
      JxButton b=(JxButton)it.next();
      // The search stops at the first button whose name matches, so only that one is updated.
      if(b.getName().equals(evt.getPropertyName()))
      {
        b.setValue(evt.getNewValue());
        break;
      }
    }
  }
  
  public void setValue(Object[] buttons,boolean icons)
  {
    // A null array keeps the current buttons. Null entries are skipped, so the group may hold
    // fewer buttons than the array has entries.
    if(buttons==null)
      return;
    buttons_.clear();
    for(int i=0;i<buttons.length;++i)
    {
      if(buttons[i]==null)
        continue;
      JxButton b=new JxButton(buttons[i],icons);
      b.addActionListener((ActionListener)target_);
      b.setEnabled(true);
      b.addTo(this);
      buttons_.add(b);
    }
  }
  
  public void setValue(String[][] buttons)
  {
    if(buttons==null)
      return;
    buttons_.clear();
    // The button count comes from the label row. Buttons made here start disabled and, unlike the
    // other setValue, are not added to this group through addTo.
    for(int i=0;i<buttons[0].length;++i)
    {
      JxButton b=new JxButton(buttons[LABEL][i],buttons[CMD][i]);
      b.addActionListener((ActionListener)target_);
      b.setEnabled(false);
      buttons_.add(b);
    }
  }
}
