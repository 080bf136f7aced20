package com.ibm.ecf.jx;

import javax.swing.Icon;

public interface JxiBeanWrapper
  {
    /**
     *  Set app name to which to match the object.
     */
    void app(String app);

    /**
     *  Get identification object for bean.
     */
    Object getValue();

    /**
     *  Get icon for bean object.
     */
    Icon icon(boolean open);

    /**
     *  Get appropriate short name for bean.
     */
    String name();

    /**
     *  Is this wrapper going to match one unique element?
     */
    boolean unique();

    /**
     *  Get appropriate wrapper.
     */
    JxBeanWrapper wrap();
  }
