/*
 * Display bean for a ZappletFactory entry: makeLink binds the entry, and the name, icon and applet
 * class are then read from it. createZapplet loads the class by name and instantiates it, and
 * setZapplet stores an applet and initialises it with a context.
 */
package com.ibm.ecf.applet;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class ZappletFactoryBean extends AbstractBean
{
	protected ZappletFactory assoc_ = new ZappletFactory();
	private Zapplet applet_;

  	public ECFIcon _getDisplayIcon(boolean expanded)
	{
    		return getECFIcon(assoc_.icon,expanded);
  	}

  	public String _getDisplayName()
  	{
    		return getFieldValue(assoc_.name);
  	}

    public Zapplet createZapplet() throws InstantiationException,
    		IllegalAccessException {
    	Class clazz = getZappletClass();
    	// A class name that cannot be loaded makes getZappletClass return null, which is reported
    	// here as InstantiationException.
    	if (clazz == null)
    		throw new InstantiationException("Zapplet class not found: " + assoc_.appletClass);
    	try {
        return (Zapplet)clazz.newInstance();
    	} catch (InternalError ex) { // retry once
        return (Zapplet)clazz.newInstance();
    	}
    }
    
  	public String getName()
  	{
    		return assoc_.name;
  	}

	public Zapplet getZapplet() {
		return applet_;
	}
	
	public Class getZappletClass() {
	    Class clazz = null;
    	try {
	        clazz = Class.forName(assoc_.appletClass);
      	} catch (Exception e) {}
      	return clazz;
    }

  	public boolean leaf()
  	{
    		return true;
  	}
  	public void makeLink(Entry entry)
  	{
    // The cast throws ClassCastException if the entry is not a ZappletFactory.
    assoc_ = (ZappletFactory) entry;
    super.makeLink(entry);
  	}
  	
    public void setZapplet(Zapplet applet,ZappletContext context) {
    	applet_ = applet;
    	// init runs immediately, so the context must be ready before this call.
    	applet_.init(context);
    }
    
}
