/*
 * Discovers the nodes a host reports, files them under a "<host>:SPNodes" host group in the entry
 * space and installs the service agent on each new one. The constructors record the node bean's
 * details and an installation type that picks the agent and installer classes throughout. run
 * fetches the node list and the default hostname, then adds a forwarder entry. For type 3 on a
 * non-gateway host it switches fspace_ to the host's forwarder space. It then creates or reuses
 * the group, and for each node starts a probe thread and later an installer thread, polling with
 * wait so a user skip can stop them. Errors go to logs_, dialogs or runner_, and each exit path of
 * run calls cancel().
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.DestroyTicketAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.agent.sp.DGetDefaultHostname;
import com.ibm.ecf.agent.sp.DGetSPSdrInfo;
import com.ibm.ecf.agent.sp.FGetDefaultHostname;
import com.ibm.ecf.agent.sp.FGetSPSdrInfo;
import com.ibm.ecf.agent.sp.GetDefaultHostname;
import com.ibm.ecf.agent.sp.GetSPSdrInfo;
import com.ibm.ecf.css.forwarder.Forwarder;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxPanel;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.i18n.I18N;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
    The Sdrui class reads the SP node information of a host, adds the nodes
    to a host group and installs the service agent on each of them.
*/
public class Sdrui extends AbstractSdrui
{
	/**
	 * mdl_ and manufacturer_ stay null when their bean getters throw NullPointerException in the
	 * constructor.
	 */
	String mdl_;
	String manufacturer_;
	String serialNo_;
	String nodeType_;
	/**
	 * When true, addForwarder adds nothing and run keeps fspace_ as espace_ even for type 3.
	 */
	private boolean gateway_;

	/**
	 * Parent component for the dialogs this class shows.
	 */
	private JxPanel impl_ = null;
	/**
	 * One slot per entry in nodes; a null slot makes the install loop skip that node, as happens
	 * when its NodeInfo already exists under the group.
	 */
	transient EID [] nodeEIDs;
	/**
	 * IDs of the System folder, its Factories folder and the ExtraNodeInfo and HardwareService
	 * factories, looked up again on each run.
	 */
	transient EID SYS, FACTORIES, STD_FACT, ENI;
	transient Entry std_fact_impl;
	/**
	 * Node names from the info agent; index i here matches nodeEIDs[i].
	 */
	transient Vector nodes;
	transient String nodeip;
	transient String nodepid;
	transient String hostname;
	/**
	 * ID of the <host>:SPNodes group under which NodeInfo entries are looked up.
	 */
	transient EID sppid;
	/**
	 * Line separator appended to logs_ entries.
	 */
	final String br ="\n";
	final String bf ="";
	final String bfr ="";
	final String ef ="";
	/**
	 * 1 selects GetSPSdrInfo and SpNodeInstaller (logged as RSH), 2 the D-prefixed classes (DSH).
	 * In run any other value takes the F-prefixed path with user_ and password_, but
	 * installSAOnNode only accepts 3.
	 */
	int typeOfInstallation;

	String user_;
	String password_;
	/**
	 * Space the installers run against: espace_, or the host's forwarder space for type 3 on a
	 * non-gateway host.
	 */
	ESpace fspace_;
	
	/**
	 * childBean must be a NodeInfoBean or the cast throws ClassCastException; user_ and password_
	 * stay null here.
	 */
	public Sdrui(ESpace    espace,  EID   id,
	             AbstractBean childBean,JxPanel  panel,int typeOf)
	{
		super(espace, id, ((NodeInfoBean)childBean).getName());
		
			fspace_ = espace;
			impl_ = panel;
			typeOfInstallation = typeOf;
			serialNo_= ((NodeInfoBean)childBean).getSerialNo();
			nodeType_ = ((NodeInfoBean)childBean).getType();
			gateway_ = ((NodeInfoBean)childBean).Gateway();
			// Model and manufacturer are optional: a NullPointerException from their getters is
			// printed and leaves the field null.
			try {
			mdl_ = ((NodeInfoBean)childBean).getModel();
			} catch (NullPointerException nex)
			{
			  System.out.println("Model Not Defined..");
			}  
			try {
			manufacturer_ = ((NodeInfoBean)childBean).getManufacturer();
			} catch (NullPointerException nex)
			{
				System.out.println("Manufacturer Not Defined..");
			}
			
	}

	/**
	FTP based installation (type 3) with the given user and password
	*/
	public Sdrui(ESpace    espace,  EID   id,
	             AbstractBean childBean,JxPanel  panel,String user,String password)
	{
		super(espace, id, ((NodeInfoBean)childBean).getName());
		
			fspace_ = espace;
			impl_ = panel;
			typeOfInstallation = 3;
			user_= user;
			password_ = password;
			serialNo_= ((NodeInfoBean)childBean).getSerialNo();
			nodeType_ = ((NodeInfoBean)childBean).getType();
			gateway_ = ((NodeInfoBean)childBean).Gateway();
			try {
			mdl_ = ((NodeInfoBean)childBean).getModel();
			} catch (NullPointerException nex)
			{
			  System.out.println("Model Not Defined..");
			}  
			try {
			manufacturer_ = ((NodeInfoBean)childBean).getManufacturer();
			} catch (NullPointerException nex)
			{
				System.out.println("Manufacturer Not Defined..");
			}
			
	}

	
/**
 * Synchronized so the wait calls in the node loops hold this object's monitor; each wait releases
 * it while polling, so other threads can lock this object meanwhile.
 */
public synchronized void run()
{
	// logs_ collects this run's report and is cleared first; text_ carries the current status
	// line.
	logs_ ="";
	InternalErr ie = null;
	try
	{
	
	text_  = "Getting SPSdrInfo";
		fspace_ = espace_;
		// Preset to an empty Vector so a failed agent call falls through to the size check below
		// and cancels.
		nodes = new Vector();
		try
		{
	if (typeOfInstallation ==1)
	{	
			nodes = (Vector) 
				fspace_.execute(new GetSPSdrInfo(host_));
	}
	else if (typeOfInstallation ==2)
	{	
			nodes = (Vector) 
				fspace_.execute(new DGetSPSdrInfo(host_));
	}
	else
	{	
			nodes = (Vector) 
				fspace_.execute(new FGetSPSdrInfo(host_,user_,password_));
	}
			
			}
		catch (RemoteException rex)
		{
			
			// When the remote failure wraps an AgentException, the message of that exception's own
			// detail is shown instead of the remote wrapper text.
			if ((rex.detail)instanceof AgentException)
			{
			AgentException aex =  (AgentException)rex.detail;
			JOptionPane.showMessageDialog(impl_,aex.detail.getMessage());
			}
			else
			{
			JOptionPane.showMessageDialog(impl_,"Error "+rex.getMessage());
			}
		}
		catch (Exception ex)
		{
		
		JOptionPane.showMessageDialog(impl_," * "+ex);
		}	
	if (nodes.size() <1) 
	{
		logs_ = " Failed To Get the Node Information On "+ host_;
		cancel();
		return;
	}
		
		// Same type dispatch as above, for the host's default hostname, which becomes the
		// forwarder address and is passed to every installer.
		try
		{
			if (typeOfInstallation ==1)
			{
				hostname = (String) 
					fspace_.execute(new GetDefaultHostname(host_));
			} else if (typeOfInstallation ==2) {
				hostname = (String) 
					fspace_.execute(new DGetDefaultHostname(host_));
			
			} else {
				hostname = (String) 
					fspace_.execute(new FGetDefaultHostname(host_,user_,password_));
			
			}
		} catch (Exception ex) {
			logs_ += " Failed To Get the Default Hostname On "+ host_+br;
			cancel();
			return;
		}
	
		addForwarder(eid_, hostname);
		sppid= null;
		List hspid;

		// The host's first ParentContext gives its parent entry, whose kind decides where the
		// group is placed.
		List host = espace_.lookup(eid_);
		ParentContext pc = (ParentContext)host.get(host.indexOf(new ParentContext()));
		
		EntryList hostl = espace_.lookup(pc.parentID);
		
		if (typeOfInstallation ==3 &&  ! gateway_)
		{
			text_ = "Connecting to " +host_;
			try {
					fspace_ = ESpaceUtils.getForwarderSpace(host_);
			// Up to five attempts to obtain the forwarder space, waiting 3, 5, 8 and 15 seconds
			// between them (31 seconds in all) before giving up with guidance in logs_.
			if (fspace_ == null)
			{
				try {
					Thread.sleep(3000);
				} catch (Exception cex)
				{ }
				fspace_ = ESpaceUtils.getForwarderSpace(host_);
				if (fspace_ == null)
				{
					try {
							Thread.sleep(5000);
					} catch (Exception cex){}
					fspace_ = ESpaceUtils.getForwarderSpace(host_);
				}
				if (fspace_ == null)
				{
					try {
							Thread.sleep(8000);
					} catch (Exception cex){}
					fspace_ = ESpaceUtils.getForwarderSpace(host_);
				}
				if (fspace_ == null)
				{
					try {
							Thread.sleep(15000);
					} catch (Exception cex){}
					fspace_ = ESpaceUtils.getForwarderSpace(host_);
				}
				if (fspace_ == null)
				{
				  logs_ +=  "Failed To Connect To "+host_+""+br+
				  				   " ODS May Not Be Working Properly"+br+
								   " Restart ODS on the Client & Check The Forwarder Status \n"+
								   " (Network => ADD => SubNodes => CheckStatus) \n";
				  text_ = " Failed To Connect To "+host_;
				  cancel();
				  return;
				}
						text_ = "Connected";

			}
			} catch (Exception e)
			{
				logs_ += "Failed To Connect To "+host_+br;
				text_ = " Failed To Connect To "+host_;
				cancel();
				return;
			
			}
		}
		else
		{
			 // Types 1 and 2, and gateway hosts, run everything against the host's own space.
			 fspace_= espace_;
		}
			// When the parent is neither a Network nor a HostGroup, the group goes under the
			// host's last ParentContext, otherwise under the first one found above; with a single
			// ParentContext both give the same parent.
			if (hostl.indexOf(new Network()) <  0 && 
					hostl.indexOf(new HostGroup())< 0)
			{
				ParentContext pc1 = (ParentContext)host.get(host.lastIndexOf(new ParentContext()));
				Entry[] e = {new HostGroup(host_+":SPNodes"), new ParentContext( pc1.parentID)};
				hspid = espace_.lookup(e);
				if (hspid.size() <= 0)
					sppid = espace_.add(e);
				else 
				{
			 	// For an existing group the answer decides the path: NO deletes every child
			 	// subtree and recreates the group, YES reuses its ID, CANCEL ends the run.
			 	int opt = canIoverwrite(host_+":SPNodes");
			  	switch (opt)
				{
					case JOptionPane.NO_OPTION:
				{
					EntryList nl = (EntryList)hspid.get(0);
					EID nlid = nl.getID();
					Entry[] op = {null, new ParentContext (nlid)};
					List opl = espace_.lookup(op);
					for (Iterator it = opl.iterator(); it.hasNext(); )
					{
						EntryList opll = (EntryList)it.next();
						if (opll.indexOf(new NodeInfo())>= 0)
						{	
						}
						// Each child's descendants are removed first, then the child by ID, then
						// the old group, before a fresh group with the same template is added.
						delete_children(opll);
						espace_.remove(opll.getID());
					}
					espace_.remove(nlid);
					sppid = espace_.add(e);
					
					logs_ +="ReCreated "+host_+":SPNodes  Group"+br;

				}break;
				case JOptionPane.YES_OPTION:
				{
					EntryList el = (EntryList)hspid.get(0);
					sppid = el.getID();
					logs_ += "Used the Existing Group  "+host_+":SPNodes "+br;

				} break;
				case JOptionPane.CANCEL_OPTION:
				{
					logs_ += "Cancelled the Process\n";
					cancel();
					return;
				}
				}
			}
			}
			else		
			{
				Entry[] e1= {new HostGroup(host_+":SPNodes"), new ParentContext( pc.parentID)};
				hspid= espace_.lookup(e1);		
				if (hspid.size() <= 0)
				{
					sppid = espace_.add(e1);
				}
				else
				{
			 	// Same three choices as above, without the log lines for NO and YES.
			 	int opt = canIoverwrite(host_+":SPNodes");
			  	switch (opt)
				{
					case JOptionPane.NO_OPTION:
					{   EntryList el = (EntryList)hspid.get(0);
						EID elid = el.getID();
						Entry[] op = {null, new ParentContext (elid)};
						List opl = espace_.lookup(op);
						
					for (Iterator it = opl.iterator(); it.hasNext(); )
					{
						EntryList opll = (EntryList)it.next();
						if (opll.indexOf(new NodeInfo())>= 0)
						{	

						}
						delete_children(opll);
						espace_.remove(opll.getID());
					}
					espace_.remove(elid);
					sppid= espace_.add(e1);
					} break;
				case JOptionPane.YES_OPTION: 
				{	EntryList el = (EntryList)hspid.get(0);
					sppid = el.getID();
				}break;
				case JOptionPane.CANCEL_OPTION:
				{cancel();
				return;
				}
				}
				}
			}

		
		int i =0;
		nodeEIDs = new EID [nodes.size()];
		// Factory lookups walk System, then Factories, then the named factory; lookupEID yields
		// null where an entry is absent.
		SYS = lookupEID(espace_, new Entry[] {new Folder("System")}, new Entry[] {new Folder()});
		FACTORIES = lookupEID(espace_, new Entry[] {new Folder("Factories"), new ParentContext(SYS)},  new Entry[] {new Folder()});
		ENI = lookupEID(espace_, new Entry[] {new Factory("ExtraNodeInfo", null, null, null), new ParentContext(FACTORIES)},  ESpace.EMPTY_TEMPLATE);
		STD_FACT = lookupEID(espace_, new Entry[] {new Factory("HardwareService", null, null, null), new ParentContext(FACTORIES)}, new Entry[] {new Factory()});
		EntryList fl = espace_.lookup(STD_FACT);
		// Takes the Factory entry of the HardwareService factory, asks its entryFactory for a
		// fresh instance, and picks the entry equal to that instance out of the same entry list.
		std_fact_impl = (Entry)fl.get(fl.indexOf((Entry)((Factory)fl.get(fl.indexOf(new Factory()))).entryFactory.newInstance()));


	for (i = 0;i<nodes.size();i++)
	{
		// A node counts as already added when a NodeInfo with its name exists under the group;
		// only other nodes are probed.
		List nodeid = espace_.lookup(new Entry[]{ new NodeInfo((String)nodes.elementAt(i),null,null,null,null,null,null,null,null,null,null), new ParentContext(sppid)});
			if (nodeid.size() <= 0)
			{
				text_ = "Adding "+nodes.elementAt(i);
				// Cleared before each thread so a skip from an earlier node does not cut this one
				// short.
				skipFlag_= false;
			Thread t = new SdruiNodeProbe(this, i);
			t.start();
		

			// Polls every 200 ms until the probe ends or a skip is requested; a probe still
			// running after that is stopped.
			while (! isSkip() && t.isAlive())
			{
				System.out.print(".");
				this.wait(200);
			}
			if (t.isAlive())
			{
			 System.out.println("Stopping... ");
			  t.stop();
			
			}

			

		}
		else
		{
			nodeEIDs[i] = null;
		}
			

	}

	// Second pass: installs on each node with a non-null EID, one at a time, in the order of
	// nodes.
	for (int x=0;x<nodes.size();x++)
	{
		if (nodeEIDs[x] != null)
		{
			text_ = nodes.elementAt(x)+" Installing";
		
		SpAbstractInstaller spn;
		// For type 3 this may prompt for credentials, and it returns null when the node does not
		// answer a ping or the prompt is cancelled.
		spn = installSAOnNode(nodeEIDs[x],host_,(String)nodes.elementAt(x),hostname);

		try
		{
			skipFlag_ = false;	
	
			String nodeName = (String)nodes.elementAt(x);
			Thread t = new SdruiNodeInstaller(this, spn, nodeName);
			try
			{
			t.start();
			} catch (Exception ex)
			{
				logs_ += "Not Installed Propertly \n";
				System.out.println("Error in Installing....");
			}
			// Polls every 500 ms; only a skip while the installer is still running is logged and
			// stops the thread.
			while (! isSkip() && t.isAlive())
			{
				wait(500);
				System.out.print("#");
			}
			if (isSkip() && t.isAlive())
			{		logs_ += "Skipped Installation On "+ nodes.elementAt(x)+""+br;
						t.stop();
			}
		}				
		catch (NullPointerException npe)
		{
			logs_ += "Error In Installing Service Agent on "+ nodes.elementAt(x)+""+br;
		}
		catch (Exception ex)
		{
			text_ = ex.getMessage();
			ex.printStackTrace();
			logs_ += "Error In Installing Service Agent on "+ nodes.elementAt(x)+""+br;
		}
		
		
		 }
		 else
		{      text_ = " Skipping " + (String)nodes.elementAt(x);
			   logs_ += "Skipped Installation on "+ nodes.elementAt(x)+""+br;
			try
			{
				Thread.sleep(500);
			} catch (InterruptedException  ex){}
		}
	}
	cancel();
}catch (RemoteException rex)
	{
		// An ExecCommandException under an AgentException is also kept as an InternalErr with code
		// -1, added under eid_ after the ticket is destroyed.
		if ((rex.detail)instanceof AgentException)
		{
		AgentException aex =  (AgentException)rex.detail;
		
		
		if (aex.detail instanceof ExecCommandException)
		{
			ExecCommandException ecex = (ExecCommandException)aex.detail;
			ie =  new InternalErr("exec", "failed", 
					-1, ecex.getMessage() 
					);

			runner_.error(ecex.getMessage());
		}
		else
			runner_.error(rex.getMessage());

		}
		else
		{
			runner_.error(rex.getMessage());
		}
	}
	catch (Exception ex)
	{
	runner_.error(ex.getMessage());
	}
	finally
	{
		try
		{
		// Runs on every exit from the try, early returns included; failures here are ignored.
		espace_.execute(new DestroyTicketAgent());
		} catch (Exception e1){}
	}

	if (ie != null && eid_ != null)
	{
		try
		{
			// The error entry gets a lease from ESpaceUtils.getLease; a failure to add it is
			// ignored.
			espace_.add(new Entry[] {ie, new ParentContext(eid_)}, ESpaceUtils.getLease(espace_));}
		catch (Exception e1){}
	}

	cancel();

}

	
	/**
	 * Asks for at most one entry matching template and condition and returns its ID, or null when
	 * nothing matches.
	 */
	private static EID lookupEID(ESpace espace, Entry[] template, Entry[] condition) throws RemoteException
	{
			List l = espace.lookup(template, condition, 1);
			return l.isEmpty() ? null : ((EntryList)l.get(0)).getID();
	}

	private void addForwarder(EID parent, String hostname) 
	{
				if (gateway_) return;
				
		  try
	{       
		 List list = espace_.lookup(new Entry[]{
							new Forwarder(), new ParentContext(parent), });
		if (list.size() > 0)
		{
		 System.out.println("FORWARDER ALREADY PRESENT ON THIS NODE...");
		 return;
		}
			System.out.println("Adding the Forwarder..");
			EID sysid = lookupEID(espace_,
				new Entry[] {new Folder("System")},
				new Entry[] {new Folder()});

			EID facid = lookupEID(espace_,
				new Entry[] {new Folder("Factories"), new ParentContext(sysid)},
				new Entry[] {new Folder()});

			EID forwarderid = lookupEID(espace_,
				new Entry[] {new Factory("Forwarder", null, null, null), new ParentContext(facid)}, 
				ESpace.EMPTY_TEMPLATE);

			espace_.add(new Entry[] {
				new Instance("Forwarder"), new FactoryContext(forwarderid),
				new Forwarder("espace:remote://"+hostname.trim()+":"+Integer.getInteger("sa.forwarder.port", 1199)+"/ESpaceSrv"),
				new ParentContext(parent)
				});
	}
	catch (RemoteException e) { e.printStackTrace(); throw new RuntimeException(e.getMessage());}
	}


/**
 * Returns the JOptionPane YES, NO or CANCEL constant, or CLOSED_OPTION when the dialog is closed;
 * the text is the install.start resource with the group name filled in.
 */
private int canIoverwrite (String msg)
	{
			String message =  I18N.getString("install.start", new Object[]{msg});

		return JOptionPane.showConfirmDialog(JxUtils.frameForComponent(impl_),
					message,
					"SP Node Configuration",
					JOptionPane.YES_NO_CANCEL_OPTION);

	}

/**
 * Runs the uninstaller for the current type on the calling thread; types 1 and 2 use espace_. Type
 * 3 first needs a ping answer, then the credential loop below, and uses fspace_ and the stored
 * credentials.
 */
private void removeSAFromNode(EID nodeEID, String host, String nodeName)
{
	text_ = "Removing "+nodeName;
	System.out.println(text_);
	switch (typeOfInstallation)
	{

		case 1:
		{
			SpNodeUnInstaller unspn = new SpNodeUnInstaller(espace_, nodeEID, host,nodeName,runner_);	
			unspn.run();
		}break;
		
		case 2:
		{
			DSpNodeUnInstaller unspn = new DSpNodeUnInstaller(espace_, nodeEID, host,nodeName,runner_);	
			unspn.run();
		}break;
	case 3:
		{
			if (!canPing(nodeName))
			{
				JOptionPane.showMessageDialog(impl_,
					I18N.getString("err.notreachable.title",new String []{nodeName }));
					return;	
			}
							// Repeats until nodeAccess returns true. An exception prompts for new
							// credentials and retries once, showing any second error before
							// looping again; cancel or close on the prompt returns without
							// uninstalling.
							while (true)
							{
								try
								{
									if (nodeAccess(fspace_,nodeName))
    							break;
								} catch (Exception ex) 
								{
								int option = getNodeUserInfo(nodeName);
								if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) return;
								try
								{
								if (nodeAccess(fspace_,nodeName) )
								{
								 break;
								}
								}catch (Exception e1)
								{
									if (e1 instanceof RemoteException)
									{
									RemoteException rex = ((RemoteException)e1);
									
									if (rex.detail instanceof AgentException)
									{
									AgentException aex =  (AgentException)rex.detail;
									JOptionPane.showMessageDialog(impl_,aex.detail.getMessage(),nodeName,JOptionPane.ERROR_MESSAGE);
									}
									else
									JOptionPane.showMessageDialog(impl_,rex.detail.getMessage(),nodeName,JOptionPane.ERROR_MESSAGE);
							}
									else
									JOptionPane.showMessageDialog(impl_,e1.getMessage(),nodeName,JOptionPane.ERROR_MESSAGE);
								}								
															
							}
							}
							FSpNodeUnInstaller unspn = 
						new FSpNodeUnInstaller(fspace_,nodeEID, host, nodeName,user_,password_,runner_);
							unspn.run();
	
	}
		
	}
	
}
/**
 * Builds, but does not start, the installer for the current type, all against fspace_. Unlike the
 * dispatch in run, a type other than 1, 2 or 3 gets null here.
 */
private SpAbstractInstaller installSAOnNode(EID nodeEID, String host, String nodeName, String hostname)
{
	switch (typeOfInstallation)
	{

		case 1:
		
			System.out.println(" TYPE OF Installation  is RSH "+ typeOfInstallation );
			return new SpNodeInstaller(fspace_, nodeEID, host, nodeName, hostname, runner_);
			
		case 2:
		System.out.println(" TYPE OF Installation  is DSH "+ typeOfInstallation );
		return  new DSpNodeInstaller(fspace_, nodeEID, host, nodeName, hostname, runner_);
	case 3:
		{
			System.out.println(" TYPE OF Installation  is FTP "+ typeOfInstallation );
			if (!canPing(nodeName))
			{
				JOptionPane.showMessageDialog(impl_,I18N.getString("err.notreachable.title",new String []{nodeName }));
					return null;
			}
				// Same credential loop as in removeSAFromNode; cancelling the prompt returns null
				// instead of an installer.
				while (true)
				{
				try
				{
				if (nodeAccess(fspace_,nodeName)) break;
				} catch (Exception ex) 
				{

					int option = getNodeUserInfo(nodeName);
					if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) return null;

						try
						{

		    			 if  (nodeAccess(fspace_,nodeName)) break;
						} catch (Exception e1)
						{

						if (e1 instanceof RemoteException)
							{
							RemoteException rex = ((RemoteException)e1);
							if (rex.detail instanceof AgentException)
							{
							AgentException aex =  (AgentException)rex.detail;
							JOptionPane.showMessageDialog(impl_,aex.detail.getMessage(), nodeName, JOptionPane.ERROR_MESSAGE);
							}
							else
							JOptionPane.showMessageDialog(impl_,rex.detail.getMessage(),nodeName,JOptionPane.ERROR_MESSAGE);
							}
							else
							JOptionPane.showMessageDialog(impl_,e1.getMessage(),nodeName,JOptionPane.ERROR_MESSAGE);
					 }
					
				} 
				}
				
				
						
					return  new FSpNodeInstaller(fspace_, nodeEID, host, nodeName,
								 hostname, runner_,user_, password_);		
	  }
}     
return null;     
}

/**
 * Shows a node, user and password dialog, stores the entered values in user_ and password_
 * whichever button is pressed, and returns the button constant. The user field starts as user_
 * when that has non-blank text, else root. ISO control characters are dropped from the password,
 * so a tab typed inside it is removed.
 */
private int getNodeUserInfo(String nodeName)
	{
		JLabel label1 = new JLabel("User Id");
		JLabel label0 = new JLabel("Node : ");
		JLabel label4 = new JLabel(nodeName);
		JLabel label3 = new JLabel("Password");

		JTextField field1 = new JTextField(40);
		field1.setText((user_ != null)? (user_.trim().length() > 0 )? user_:"root":"root");
		JPasswordField field2 = new JPasswordField(40);
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		field2.getKeymap().removeKeyStrokeBinding(enter);
		field2.setText((password_ != null)? password_: "");

		JPanel passwordPane = new JPanel(new GridLayout(3, 2));
		passwordPane.setPreferredSize(new Dimension(350, 66));
		passwordPane.setMaximumSize(new Dimension(350, 68));
		passwordPane.add(label0);
		passwordPane.add(label4);
		passwordPane.add(label1);
		passwordPane.add(field1);
		passwordPane.add(label3);
		passwordPane.add(field2);
		// text_ shows the prompt while the modal dialog is open and is restored after it closes.
		String oldText= text_;
		text_= nodeName+": Password";

		final int option =
				JOptionPane.showConfirmDialog(impl_,
							passwordPane,
							I18N.getString("password.userpwd"),
							JOptionPane.OK_CANCEL_OPTION);
				text_= oldText;
			char[] t_pass = field2.getPassword();
			StringBuffer passwordBuf = new StringBuffer();
			for (int i = 0; i < t_pass.length; i++)
			{
				if (! Character.isISOControl(t_pass[i]))
					passwordBuf.append(t_pass[i]);
			}
			password_ = passwordBuf.toString();
			user_ = field1.getText();
			return option;
	}

	/**
	 * Runs AccessAgent for the node with the current user_ and password_ on the given space; agent
	 * and remote errors propagate to the caller's credential loop.
	 */
	public boolean nodeAccess(ESpace espace,String nodeName) throws Exception
	{
		return ((Boolean)espace.execute(new AccessAgent(nodeName,user_, password_))).booleanValue();
	}
	
	/**
	 * Runs PingAgent through fspace_; any exception counts as unreachable.
	 */
	public boolean canPing(String nodeName)
	{
	try
	{
	 return ((Boolean)fspace_.execute(new PingAgent(nodeName))).booleanValue();
	} catch (Exception e) {}
	return false;
	
	}	
				
/**
 * Depth first: each child found by its ParentContext is emptied and removed before the container
 * removes itself, so a tree of any depth goes leaves first.
 */
private void delete_children(EntryList container) throws Exception
{  
	List child = espace_.lookup(new Entry[]{ new ParentContext( container.getID())});
	for (Iterator it = child.iterator(); it.hasNext(); ) {
	EntryList el = (EntryList)it.next();

	       delete_children(el);
	}
	
	container.remove();
}

/**
    Cause any current operations to be terminated.
*/
public void cancel()
{
	// On a normal finish, run reaches this twice, once before and once after the ticket cleanup.
	runner_.cancel();
}

}
