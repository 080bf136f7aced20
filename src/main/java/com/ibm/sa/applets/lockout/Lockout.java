/*
 * Applet that locks or unlocks the machines selected in its bean's machine collection and then
 * reloads that collection from the ESpace. For each selected item it follows the link to the
 * machine's entry list and uses that list's ID as the parent for two lookups. The first finds the
 * RedhatTemplate, whose five enabled flags are set. The second finds the extraNodeInfo, whose
 * lockout_ flag is set to the opposite value. A failure on one machine is printed and the loop
 * moves on to the next. init must have stored the context before update or an action runs, since
 * both read the ESpace through it.
 */
package com.ibm.sa.applets.lockout;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.standard.RedhatTemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Lockout extends Zapplet implements ActionListener
{
	//=== fields ===
	private final static List EMPTY = new ArrayList();
	
	protected LockoutBean bean_;
	protected ZappletContext context_;
	
	//=== ctor & init ===
	public Lockout() 
	{
		// The applet is passed as both the lock and the unlock listener, so actionPerformed tells
		// the two apart only by the command string.
		bean_ = new LockoutBean(this, this);
	}
	
	public void init(ZappletContext c)
	{
		try{
			context_ = c;
		}
		catch(Exception e)
		{
			handleException(e);
		}
	}
	
	//=== public methods ===
	public Object getBean()
	{
		return bean_;
	}
	
	/**
	 * Errors while reloading go to handleException instead of propagating to the caller.
	 */
	public void update()
	{
		try
		{
			updateMachinesList();
		}
		catch(Exception e)
		{
			handleException(e);
		}
	}
	
	//=== actions ===
	public void actionPerformed(ActionEvent event)
	{
		// Only "lock" and "unlock" do anything; a null command throws inside the try below and
		// ends in handleException.
		String c = event.getActionCommand();
		try{
			// The selection is read before the command is checked, so an unset machine collection
			// fails here, even for a command that would otherwise be ignored.
			List ids = bean_.getMachines().getSelectedItems();
			
			if(c.equals("lock"))
			{			
				// A fresh template serves as the lookup key and as the argument to indexOf for
				// every selected machine.
				RedhatTemplate temp = new RedhatTemplate();
				for(Iterator i = ids.iterator(); i.hasNext();)
				{
					try
					{
						//get eid
						AbstractBean bean = (AbstractBean)i.next();
						// The first list returned by the lookup is the machine's entry list, and
						// its ID scopes the following lookups to that machine.
						EntryList list = (EntryList)context_.getESpace().lookup(new Entry[] {bean.followLink()}).get(0);
						EID machine_eid = list.getID();
						
						//get redhat template
						EntryList redhat_list = (EntryList)context_.getESpace().lookup(new Entry[] {temp, new ParentContext(machine_eid)}).get(0);
						int index = redhat_list.indexOf(temp);
						RedhatTemplate template = (RedhatTemplate)redhat_list.get(index);
								
						//lock
						template.hcEnabled = Boolean.FALSE;
						template.errEnabled = Boolean.FALSE;
						template.diagEnabled = Boolean.FALSE;
						template.vpdEnabled = Boolean.FALSE;	
						template.linErrEnabled = Boolean.FALSE;
						
						// The changed template is written back at the index it was read from.
						redhat_list.set(index, template);
						//lock in db					
						EntryList nodeinfo_list = (EntryList)context_.getESpace().lookup(new Entry[] {new extraNodeInfo(), new ParentContext(machine_eid)}).get(0);
						int nodeinfo_index = nodeinfo_list.indexOf(new extraNodeInfo());
						extraNodeInfo nodeinfo = (extraNodeInfo)nodeinfo_list.get(nodeinfo_index);
						// lockout_ records the locked state, so it is TRUE exactly when the
						// template flags are FALSE.
						nodeinfo.lockout_ = Boolean.TRUE;
						nodeinfo_list.set(nodeinfo_index, nodeinfo);
							
					}
					catch(Exception e)
					{
						// This catch covers a single machine, so the remaining selections are
						// still processed.
						e.printStackTrace();
					}
				}
			
				// The list is reloaded once, after the whole selection has been processed.
				updateMachinesList();
				
			}
			else if(c.equals("unlock"))
			{
			
				RedhatTemplate temp = new RedhatTemplate();
				for(Iterator i = ids.iterator(); i.hasNext();)
				{
					try
					{
						//get eid
						AbstractBean bean = (AbstractBean)i.next();
						EntryList list = (EntryList)context_.getESpace().lookup(new Entry[] {bean.followLink()}).get(0);
						EID machine_eid = list.getID();
						
						//get redhat template
						EntryList redhat_list = (EntryList)context_.getESpace().lookup(new Entry[] {temp, new ParentContext(machine_eid)}).get(0);
						int index = redhat_list.indexOf(temp);
						RedhatTemplate template = (RedhatTemplate)redhat_list.get(index);
								
						//unlock
						template.hcEnabled = Boolean.TRUE;
						template.errEnabled = Boolean.TRUE;
						template.diagEnabled = Boolean.TRUE;
						template.vpdEnabled = Boolean.TRUE;	
						template.linErrEnabled = Boolean.TRUE;
						
						redhat_list.set(index, template);
						//unlock in db					
						EntryList nodeinfo_list = (EntryList)context_.getESpace().lookup(new Entry[] {new extraNodeInfo(), new ParentContext(machine_eid)}).get(0);
						extraNodeInfo nodeinfo = (extraNodeInfo)nodeinfo_list.get(nodeinfo_list.indexOf(new extraNodeInfo()));
						nodeinfo.lockout_ = Boolean.FALSE;
						// indexOf runs a second time here, and both calls use a new extraNodeInfo
						// as the key.
						nodeinfo_list.set(nodeinfo_list.indexOf(new extraNodeInfo()), nodeinfo);
							
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			
				updateMachinesList();
			}
		}
		catch(Exception e)
		{
			handleException(e);
		}
	}
	
	//=== private methods ===
	private void updateMachinesList() throws Exception
	{
		// Before the machine collection is set, the reload does nothing.
		if(bean_ != null && bean_.getMachines()!= null)
		{
			bean_.getMachines().setValues(ODSUtil.getMachineList(context_.getESpace()), false);
		}
	}
}
