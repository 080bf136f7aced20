/*
 * Contract for a list-like model that adds, deletes and reads elements by index, finds an index
 * from a string key, tracks a selection and replaces all values at once.
 */
package com.ibm.ecf.jx;

import java.util.List;

public interface JxiCollection
  {
    void add(Object o);
    
    void delete(int index);

    Object getElementAt(int n);

    Object getSelectedItem();
    
    int getSize();

    int locateIndexOf(String key);

    void setSelectedItem(Object item);
    
    void setValues(Object[] values);

    void setValues(List values, boolean optional);

    void setValues(Object[] values, boolean optional);
    
  }
