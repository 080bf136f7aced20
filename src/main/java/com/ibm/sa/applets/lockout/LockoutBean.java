/*
 * Holds the values the lockout form binds to: the machine collection, the lock and unlock
 * listeners, and a static JxInfo for each of these three properties, shared by every instance.
 */
package com.ibm.sa.applets.lockout;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class LockoutBean
{
	//=== fields ===
	private final static JxInfo MACHINES_INFO = new JxInfo(1);
	private final static JxInfo LOCK_INFO = new JxInfo(2);
	private final static JxInfo UNLOCK_INFO = new JxInfo(3);
	
	static
	{
		// Runs once when the class loads, so the minimum of -1 applies to the single MACHINES_INFO
		// object that every instance returns.
		MACHINES_INFO.setMin(-1);
	}
	
	//=== fields ===
	private JxCollection machines_;
	private ActionListener lock_;
	private ActionListener unlock_;
	
	//=== properties ===
	public JxInfo getMachines_info(){return MACHINES_INFO;}
	
	public JxInfo getLock_info(){return LOCK_INFO;}
	
	public JxInfo getUnlock_info(){return UNLOCK_INFO;}
	
	//=== ctor ===
	public LockoutBean()
	{
	}
	
	/**
	 * Under the no-argument constructor both listeners stay null, and machines_ is null in either
	 * case until setMachines is called.
	 */
	public LockoutBean(ActionListener lock, ActionListener unlock)
	{
		lock_ = lock;
		unlock_ = unlock;
	}
	
	//=== jx beans ===
	public JxCollection getMachines()
	{
		return machines_;
	}
	
	public void setMachines(JxCollection collection)
	{
		machines_ = collection;
	}
	
	//=== action listeners ===
	public ActionListener getLock()
	{
		return lock_;
	}
	
	public ActionListener getUnlock()
	{
		return unlock_;
	}
}
