/*
 * Abstract base for embeddable applets: subclasses build their UI in init from the given context
 * and may expose a bean, which defaults to null.
 */
package com.ibm.ecf.applet;

import com.ibm.ecf.jx.JxProperties;

public abstract class Zapplet extends JxProperties {
	
  public Zapplet() {
  	super(true);
  }
  
  public abstract void init(ZappletContext context);
  public Object getBean() {return null;}
  public void update() {} // update the bean
  
}
