/*
 * Applet that builds its InstallBean with itself as the connect listener, stores the context
 * passed to init, and hands the bean out through getBean; its action handler only reads the
 * event's command.
 */
package com.ibm.sa.applets.install;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Install extends Zapplet implements ActionListener
{
	//=== fields ===
	protected InstallBean bean_;
	protected ZappletContext context_;
	
	//=== ctor & init ===
	public Install() 
	{
		// The bean is built in the constructor, so getBean never returns null.
		bean_ = new InstallBean(this);
	}
	
	public void init(ZappletContext c)
	{
		context_ = c;
	}
	
	//=== public methods ===
	public Object getBean()
	{
		return bean_;
	}
	
	//=== actions ===
	public void actionPerformed(ActionEvent event)
	{
		event.getActionCommand();
	}
}
