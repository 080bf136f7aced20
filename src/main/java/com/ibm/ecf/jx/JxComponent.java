/*
 * Base for components that publish status-line text as property change events. Listeners added
 * with addStatusListener receive "status_update", with this component as the new value, when focus
 * is gained, and "status_clear" when it is lost. Losing focus also reports the result of isValid
 * to setValid, and both are no-ops here for subclasses to override. The name doubles as the
 * default status text and as toString.
 */
package com.ibm.ecf.jx;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class JxComponent implements FocusListener,JxiStatusUpdater 
{
  String name_;
  PropertyChangeSupport status_changes_=new PropertyChangeSupport(this);
  
  static Rectangle rect_=new Rectangle();
  public JxComponent(){}
  
  public JxComponent(String label){setName(label);}
  
  public void addStatusListener(PropertyChangeListener listener)
  {
    status_changes_.addPropertyChangeListener(listener);
  }
  
  protected void clearStatusLine()
  {
    // PropertyChangeSupport still fires when the old and new values are both null, so this event
    // reaches listeners every time.
    status_changes_.firePropertyChange("status_clear",null,null);
  }
  
  public void focusGained(FocusEvent e){ updateStatusLine(); }
  
  public void focusLost(FocusEvent e)
  {
    setValid(isValid());
    clearStatusLine();
  }
  
  public String getName(){return name_;}
  
  public String getStatusContext(){return getName();}
  
  public String getStatusInfo(){return getName();}
  
  public boolean isValid(){return true;}
  
  public void removeStatusListener(PropertyChangeListener listener)
  {
    status_changes_.removePropertyChangeListener(listener);
  }
  
  public void setName(String n){name_=n;}
  
  public void setValid(boolean valid){}
  
  /**
   * A null name shows as an empty string.
   */
  public String toString(){return name_==null?"":name_;}
  
  protected void updateStatusLine()
  {
    status_changes_.firePropertyChange("status_update",null,this);
  }
}
