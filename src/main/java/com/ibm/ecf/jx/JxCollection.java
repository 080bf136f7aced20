/*
 * Serves as the list and combo-box model for a JxBasicListComponent, holding items in list_ and
 * the current selection in sel_. When optional_ is set, a blank entry takes index 0 and every real
 * item moves up one, so getSize, getElementAt and delete translate indexes. add, clear, delete and
 * setSelectedItem do nothing while the owning component is restricted, and each change fires a
 * contents-changed event so views refresh.
 */
package com.ibm.ecf.jx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class JxCollection extends AbstractListModel implements JxiCollection,ComboBoxModel 
{
  /**
   * Returned for index 0 of an optional list, and for any index when the model is empty.
   */
  private static final String NULL="";
  List list_=new ArrayList();
  Object sel_;
  boolean optional_;
  JxBasicListComponent impl_;
  
  public JxCollection(JxBasicListComponent impl)
  {
    impl_=impl;
  }
  
  public void add(Object obj)
  {
    if(impl_.isRestricted())
      return;
    list_.add(obj);
    super.fireContentsChanged(this,getSize(),getSize());
  }
  
  public void add(Object obj,int idx,int max)
  {
    if(impl_.isRestricted())
      return;
    // Inserts at idx unless the list is empty. When max is positive the list is cut to its first
    // max items; with max 3 and three items, adding at index 0 drops the old last item.
    if(getSize()>0)
      list_.add(idx,obj);
    else
      list_.add(obj);
    if(max>0 && getSize()>max)
      list_=new ArrayList(list_.subList(0,max));
    super.fireContentsChanged(this,getSize(),getSize());
  }
  
  public void clear()
  {
    if(impl_.isRestricted())
      return;
    list_.clear();
    super.fireContentsChanged(this,getSize(),getSize());
    impl_.updateButtons();
  }
  
  public void delete(int idx)
  {
    if(impl_.isRestricted())
      return;
    // The blank entry cannot be deleted. With the optional flag set, idx 2 removes list_ item 1.
    if(getSize()==0 || (isOptional() && idx==0))
      return;
    list_.remove(isOptional()?idx-1:idx);
    super.fireContentsChanged(this,getSize(),getSize());
  }
  
  public Object getElementAt(int idx)
  {
    if(getSize()==0 || (isOptional() && idx==0))
      return NULL;
    return list_.get(isOptional()?idx-1:idx);
  }
  
  public Object getSelectedItem(){return sel_;}
  
  public List getSelectedItems(){return impl_.getSelectedItems();}
  
  public int getSize(){return list_.size()+(isOptional()?1:0);}
  
  public boolean isOptional(){return optional_;}
  
  /**
   * Binary search assumes list_ is sorted by the elements' natural order and returns a negative
   * value when id is not found.
   */
  public synchronized int locateIndexOf(String id){return Arrays.binarySearch(list_.toArray(),id);}
  
  public void setOptional(boolean flag){optional_=flag;}
  
  public void setSelectedItem(Object obj)
  {
    if(impl_.isRestricted())
      return;
    sel_=obj;
    super.fireContentsChanged(this,getSize(),getSize());
  }
  
  public void setValues(List objs,boolean optional)
  {
    // The caller's list is stored without copying, so later changes made directly to it reach the
    // model without an event.
    list_=objs;
    setOptional(optional);
    super.fireContentsChanged(this,0,getSize());
  }
  
  public void setValues(Object[] objs){setValues(objs,false);}
  
  public void setValues(Object[] objs,boolean optional)
  {
    // The array is wrapped in a new ArrayList, so the model can still add and remove items.
    setValues(new ArrayList(Arrays.asList(objs)),optional);
  }
}
