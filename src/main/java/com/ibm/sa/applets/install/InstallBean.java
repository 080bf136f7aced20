/*
 * Holds the connect listener for the install form, which stays null under the no-argument
 * constructor.
 */
package com.ibm.sa.applets.install;

import java.awt.event.ActionListener;

public class InstallBean
{
	//=== fields ===
	private ActionListener connect_;
	
	//=== ctor ===
	public InstallBean()
	{
	}
	
	public InstallBean(ActionListener listener)
	{
		connect_ = listener;
	}
	
	//=== action listeners ===
	public ActionListener getConnect()
	{
		return connect_;
	}
}
