/*
 * Serializable tree node contract. A node reports whether it can be added to, deleted or opened,
 * and exposes its bean, bean class, children, entries, items, categories and icons. It also tracks
 * whether its content is loaded. Adding a child and deleting the node return a JxiThread rather
 * than void, so the caller gets a Runnable job for that work.
 */
package com.ibm.ecf.jx;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public interface JxiNode
  extends Serializable
  {
    void add(Object protoNode)
      throws Exception;
    
    JxiThread addChild(Object child)
      throws Exception;

    boolean canAdd();
    
    boolean canDelete();

    boolean canOpen();

    JxiThread delete()
      throws Exception;

    void delete(Object entry)
      throws Exception;

    void dump() throws Exception;
    
    Object getBean()
      throws Exception;
    
    Class getBeanClass()
      throws Exception;

    Map getCategories()
      throws Exception;

    Object getChildren()
      throws Exception;

    List getEntries()
      throws Exception;

    Class getEnumTableClass()
      throws Exception;

    Object getID();

    Icon getIcon(boolean open);

    Object getInfo()
      throws Exception;

    List getItems()
      throws Exception;
    
    String getName();

    boolean isLeaf();

    boolean isLoaded();

    boolean Gateway();

    JxiNode newFrom(Object object)
      throws Exception;
    
    void setLoaded(boolean loaded);

    void update()
      throws Exception;
  }
