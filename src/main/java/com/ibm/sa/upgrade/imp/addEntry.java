/*
 * Replays a stored tree of entries into an ESpace, recreating each node, folder and service object
 * under the right parent. The input is a Vector of Entry objects, EndTag markers and nested
 * Vectors. add walks that Vector and, for each element, addAnEntry decides by type whether to
 * create the object from a factory, update an existing match in place, attach it to the parent's
 * own entry list or skip it; the checkIfExists helpers find the existing matches. Factory EIDs are
 * static and filled by getFactories, and a static stack of parent EIDs is shared with the nested
 * instances that add creates for sub-vectors, so the current tree level carries across recursion.
 */
package com.ibm.sa.upgrade.imp;

import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.css.forwarder.Forwarder;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.TelephoneNumber;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.komo.lookup.entry.Cluster;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.Location;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.ContactContext;
import com.ibm.sa.entry.EServiceInfo;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.IBMCustomerNumber;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.ResourceFilter;
import com.ibm.sa.entry.SitePassword;
import com.ibm.sa.entry.Threshold;
import com.ibm.sa.entry.alternateIPAddress;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.igndialer.IGNDialer;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.nulldialer.NullDialer;
import com.ibm.sa.pager.AlphaPager;
import com.ibm.sa.pager.NumericPager;
import com.ibm.sa.perfmgr.PMData;
import com.ibm.sa.perfmgr.PMFile;
import com.ibm.sa.psa.EmailAlert;
import com.ibm.sa.snmp.SNMPTrap;
import com.ibm.sa.standard.RedhatTemplate;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.standard.StandardTemplateSettings;
import com.ibm.sa.util.Logger;
import com.ibm.sa.vpd_microcode.VPDMicrocodeBean;
import com.ibm.sas.entitlement.Entitle;
import com.ibm.sas.openpmr.OpenPMR;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class addEntry {

	/**
	 * Space that every lookup and add in this instance goes to.
	 */
	ESpace espace_;
	/**
	 * Items to replay, in order: Entry objects, EndTag markers that climb back up the tree, and
	 * nested Vectors that are replayed by a child instance.
	 */
	Vector entries_;
	/**
	 * Parent under which the next entry is created; add moves it down into containers and back up
	 * on EndTag, and returns its final value.
	 */
	EID parent_;
	/**
	 * EID returned by the most recent addAnEntry call, used by add to descend into the entry just
	 * created.
	 */
	EID addedEID_;

	/**
	 * Factory EIDs are static, so the values set by getFactories or by the last constructor to run
	 * are seen by every instance, including lstdFact_, which the copying constructor does not
	 * take.
	 */
	static EID envFact_ , stdFact_ , hwsFact_ , oPmrFact_ , entFact_ , aipFact_ , forwFact_ , dialFact_ , callFact_, emailFact_, nPagerFact_, aPagerFact_, lstdFact_;
	static EID pmFact_, snmpFact_, conManFact_;
	/**
	 * Stack of enclosing parents; it is static and passed to child instances, so pushes in one
	 * level are popped in another.
	 */
	static Stack parentIDs ;

	private static Logger logger = Logger.getLogger("addEntry");


	/**
	 * Opens its own space from system properties, then locates the factories and the root Network
	 * entry. A connect failure propagates as IllegalStateException because connect is outside the
	 * try. Creating this instance resets the shared parent stack.
	 */
	public addEntry(Vector entries_)
	{
		
		parentIDs = new Stack();
		this.entries_ = entries_;
		connect();
		try
		{
			getFactories();
			// The first entry matching a Network named "Network" becomes the starting parent; an
			// empty result throws and is only logged, which leaves parent_ null.
			parent_ = ((EntryList)espace_.lookup(new Entry []{ new Network("Network")}).get(0)).getID();
		}
		catch(Exception ex)
		{
			logger.printStackTrace("Failed to add an Entry",ex);

		}
	}

	/**
	 * Uses a space that is already open instead of connecting. Like the first constructor, it
	 * resets the shared parent stack and looks up the root Network and the factories.
	 */
	public addEntry(Vector entries_,ESpace espace_)
	{
		parentIDs = new Stack();
		try
		{
			this.entries_ = entries_;
			this.espace_ = espace_;
			parent_ = ((EntryList)this.espace_.lookup(new Entry []{ new Network("Network")}).get(0)).getID();
			getFactories();
		}
		catch(Exception ex)
		{
			logger.printStackTrace("Failed to add an Entry to eSpace",ex);
			 

		}
	}

	/**
	 * Used by add for nested Vectors: the child continues from the caller's parent and stack and
	 * reuses the caller's factory EIDs, so no lookups are repeated. Assigning the static factory
	 * fields here overwrites them for every instance.
	 */
	public addEntry(Vector entries_,ESpace espace_ ,EID parentEID, Stack pIDs, EID envFact, EID stdFact, EID oPmrFact, EID entFact, EID aipFact, EID forwFact, EID dialFact, EID callFact, EID emailFact, EID nPagFact, EID aPagFact, EID conManFact, EID pmFact)
	{
		this.entries_ = entries_;
		this.espace_ = espace_;
		this.parent_ = parentEID;
		envFact_ = envFact;
		stdFact_ = stdFact;
		oPmrFact_ = oPmrFact;
		entFact_ = entFact;
		aipFact_ = aipFact;
		forwFact_ = forwFact;
		dialFact_ = dialFact;
		callFact_ = callFact;
		emailFact_ = emailFact;
		nPagerFact_ = nPagFact;
		aPagerFact_ = aPagFact;
		conManFact_ = conManFact;
		pmFact_ = pmFact;
		parentIDs  = pIDs;

	}

	/**
	 * Replays entries_ in order and returns the parent in effect at the end, which the caller
	 * adopts as its own parent. An empty Vector returns parent_ unchanged.
	 */
	public EID add()
	{
		if(entries_.size() == 0) return parent_;

		// Trace with root N and an empty stack, over NodeInfo A, Folder F, Comment C, EndTag(1),
		// NodeInfo B. A is added under N, N is pushed and parent becomes a. F is added under a, a
		// is pushed and parent becomes f. C is attached to f. EndTag pops back to a. B pops N, is
		// added under N as a sibling of A, and parent becomes b.
		for(int i = 0; i < entries_.size(); i++)
		{
			EID oldP = parent_;
			if(entries_.elementAt(i) instanceof Entry)
			{

				// A NodeInfo first climbs one level, so consecutive nodes become siblings rather
				// than children of one another. With an empty stack it stays under the current
				// parent.
				if(entries_.elementAt(i) instanceof NodeInfo && !parentIDs.isEmpty())
					parent_ = (EID)parentIDs.pop();
				else if (entries_.elementAt(i) instanceof EndTag)
				{					
					EndTag temp = (EndTag)entries_.elementAt(i);
					// Pops as many levels as the tag states; popping more than were pushed throws
					// EmptyStackException, which is not caught here.
					for (int h=0;h<temp.getPopLevel();h++)
					{
						parent_ = (EID)parentIDs.pop();
					}									
				}
				// If addAnEntry failed it returns null, and a container entry would then make null
				// the parent for the entries that follow.
				addedEID_ = addAnEntry((Entry)entries_.elementAt(i), parent_);
				if((Entry)entries_.elementAt(i) instanceof NodeInfo)
				{
					parentIDs.push(parent_);
					parent_ = addedEID_;
				}
				else if ((Entry)entries_.elementAt(i) instanceof HostGroup)
				{
					// Pushing the group twice keeps it on the stack beneath its nodes. Trace under
					// N: the stack becomes [N, H] and parent becomes H. Each following NodeInfo
					// pops H, is added under H, and pushes H back, so every node in the group
					// lands under H.
					parentIDs.push(parent_);
					parentIDs.push(addedEID_);
					parent_ = addedEID_;
				}
				else
				{
					if((Entry)entries_.elementAt(i) instanceof Folder)
					{
						// A Folder with the name VPDMicrocodeBean.folderName_old is still added,
						// but its contents stay at the current level instead of descending into
						// it.
						if(!(((Folder)entries_.elementAt(i)).name.equals(VPDMicrocodeBean.folderName_old))) 
						{
							parentIDs.push(parent_);
							parent_ = addedEID_;
						}
					}
					else if((Entry)entries_.elementAt(i) instanceof ConnectionManager)
					{
						parentIDs.push(parent_);
						parent_ = addedEID_;
					}
				}
			}
			else
			{
				if (entries_.elementAt(i) instanceof EndTag)
				{
					EndTag temp = (EndTag)entries_.elementAt(i);
					for (int h=0;h<temp.getPopLevel();h++)
					{
						parent_ = (EID)parentIDs.pop();
					}					
				}
				else
				{
					// A nested Vector is replayed by a child instance that shares the stack, and
					// the parent it ends on becomes this level's parent.
					parent_ = new addEntry((Vector)entries_.elementAt(i),espace_,parent_, parentIDs, envFact_, stdFact_, oPmrFact_, entFact_, aipFact_, forwFact_, dialFact_, callFact_, emailFact_, nPagerFact_, aPagerFact_, conManFact_, pmFact_).add();
				}
			}
		}
		return parent_;
	}


	/**
	 * Writes one entry under parent_ and returns the EID the caller should treat as that entry's
	 * location. Depending on type this is a new object, an existing match that was updated, the
	 * parent itself for entries that are attached or skipped, or null on any exception.
	 */
	private EID addAnEntry(Entry an_Entry, EID parent_)
	{
		EID entryID = null;		
		try
		{			
			if (an_Entry != null)
				((AbstractEntry)an_Entry).repair();
			Object ob = null;
			EntryList list;
			if (an_Entry instanceof RedhatTemplate)
			{				
				// Linux and AIX templates are exclusive under one parent: an existing AIX template
				// wins over an incoming Linux one, and the reverse holds in the branch below.
				if((list = checkIfExists(new RedhatTemplate(), parent_)) == null)
				{
					if((list = checkIfExists(new StandardTemplate(), parent_)) != null)
					{
						logger.warn("Skipping the Linux Template, since an AIX template is present");
						return list.getID();
					}
					else
					{
						ob = an_Entry;
						RedhatTemplate rt = (RedhatTemplate) ob;				
						return espace_.add(new Entry[] {	new Instance("Linux Hardware Service"),	new FactoryContext(lstdFact_), new ParentContext(parent_), rt });
					}
				}
				else
				{
					ob = an_Entry;
					// An existing template is replaced in place within the found entry list,
					// keeping the existing EID.
					list.set(list.indexOf(new RedhatTemplate()), (RedhatTemplate) ob);
					entryID = list.getID();
				} 			
			}
			else if (an_Entry instanceof StandardTemplate)
			{				
				if((list = checkIfExists(new RedhatTemplate(), parent_)) != null)
				{
					logger.warn("Skipping the AIX Template, since a Linux template present");
					return list.getID();
				}
				else if((list = checkIfExists(new StandardTemplate(), parent_)) == null)
				{
					ob = an_Entry;
					StandardTemplate st = (StandardTemplate) ob;				
					return espace_.add(new Entry[] {	new Instance("HardwareService"),	new FactoryContext(stdFact_), new ParentContext(parent_), st });					
				}
				else
				{
					ob = an_Entry;
					list.set(list.indexOf(new StandardTemplate()), (StandardTemplate) ob);
					entryID = list.getID();

				}				
			}

			else if (an_Entry instanceof extraNodeInfo)
			{				
				ob = new extraNodeInfo();
				// A blank extraNodeInfo is the lookup template, so any existing one under the
				// parent is replaced rather than a second one added.
				if((list = checkIfExists((extraNodeInfo) ob , parent_)) == null)
					entryID = espace_.add(new Entry[] {	new Instance("Environment"), new FactoryContext(envFact_), new ParentContext(parent_), an_Entry });
				else
				{
					list.set(list.indexOf(new extraNodeInfo()), (extraNodeInfo) an_Entry);
					entryID = list.getID();
				}
			}
			else if (an_Entry instanceof NodeInfo)
			{
				// Node matching is by name across the whole space, so a node with the same name is
				// updated wherever it already sits.
				EID nID = checkIfExists((NodeInfo)an_Entry);
				if(nID != null)
					return nID;
				else
					return espace_.add(new Entry[] {an_Entry, new ParentContext(parent_)});
			}
			else if (an_Entry instanceof Forwarder)
			{				
				
				// An existing matching Forwarder is kept as it is and not replaced.
				if((list = checkIfExists(an_Entry, parent_)) == null)
					entryID = espace_.add(new Entry[] {	new Instance("Forwarder"),	new FactoryContext(forwFact_), new ParentContext(parent_), an_Entry });
				else
					return list.getID();
			}
			else if (an_Entry instanceof IGNDialer)
			{
				ob = new IGNDialer();
				if ((list = checkIfExists((IGNDialer)ob, parent_)) == null)
					entryID = espace_.add(new Entry[] {  new Instance("Dialer"),new FactoryContext(dialFact_), new ParentContext(parent_), an_Entry });
				else
				{
					list.set(list.indexOf(new IGNDialer()), (IGNDialer)an_Entry);
					entryID = list.getID();
				}
			}
			else if (an_Entry instanceof RHDialer)
			{
				ob = new RHDialer();				
				if ((list = checkIfExists((RHDialer)ob, parent_)) == null)
					entryID = espace_.add(new Entry[] { new ParentContext(parent_), an_Entry });
				else
				{
					list.set(list.indexOf(new RHDialer()), (RHDialer)an_Entry);
					entryID = list.getID();
				}
			}
			else if (an_Entry instanceof ConnectionManager)
			{
				// The lookup template carries the incoming usePrimary and useBackup values, so
				// only a connection manager with the same settings counts as existing.
				ob = new ConnectionManager();

				((ConnectionManager) ob).usePrimary = ((ConnectionManager)an_Entry).usePrimary;
				((ConnectionManager) ob).useBackup = ((ConnectionManager)an_Entry).useBackup;
				
				if ((list = checkIfExists((ConnectionManager)ob, parent_)) == null)
					entryID = espace_.add(new Entry[] { new ParentContext(parent_), (ConnectionManager)an_Entry });
				else
				{
					list.set(list.indexOf(new ConnectionManager()), (ConnectionManager)an_Entry);
					entryID = list.getID();
				}
			}
			else if (an_Entry instanceof CallController)
			{
				ob = new CallController();

				if ((list = checkIfExists((CallController)ob, parent_)) == null)								
					entryID = espace_.add(new Entry[] { new Instance("CallController"), new FactoryContext(callFact_), new ParentContext(parent_), an_Entry });
				else
				{
					list.set(list.indexOf(new CallController()), (CallController) an_Entry);
					entryID = list.getID();
				}
				
			}
			else if (an_Entry instanceof EmailAlert)
			{
				if ((list = checkIfExists(an_Entry, parent_)) == null)								
					entryID = espace_.add(new Entry[] { new Instance("EmailAlert"), new FactoryContext(emailFact_), new ParentContext(parent_), (EmailAlert) an_Entry });
				else
				{
					list.set(list.indexOf(new EmailAlert()), (EmailAlert) an_Entry);
					entryID = list.getID();
				}
			}
			else if (an_Entry instanceof SNMPTrap)
			{				
				if ((list = checkIfExists(an_Entry, parent_)) == null)								
					entryID = espace_.add(new Entry[] { new Instance("SNMPTrap"), new FactoryContext(snmpFact_), new ParentContext(parent_), (SNMPTrap) an_Entry });
				else
				{
					list.set(list.indexOf(new SNMPTrap()), (SNMPTrap) an_Entry);
					entryID = list.getID();
				}
			}

			else if (an_Entry instanceof NumericPager)
			{
				
				if ((list = checkIfExists(an_Entry, parent_)) == null)								
					entryID = espace_.add(new Entry[] { new Instance("NumericPager"), new FactoryContext(nPagerFact_), new ParentContext(parent_), (NumericPager) an_Entry });
				else
				{
					list.set(list.indexOf(new NumericPager()), (NumericPager) an_Entry);
					entryID = list.getID();
				}
			}
			else if (an_Entry instanceof AlphaPager)
			{
				
				if ((list = checkIfExists(an_Entry, parent_)) == null)								
					entryID = espace_.add(new Entry[] { new Instance("AlphaPager"), new FactoryContext(aPagerFact_), new ParentContext(parent_), (AlphaPager) an_Entry });
				else
				{
					list.set(list.indexOf(new AlphaPager()), (AlphaPager) an_Entry);
					entryID = list.getID();
				}
			}
			else if ((an_Entry instanceof Instance) ||
					(an_Entry instanceof FactoryContext)||
					(an_Entry instanceof Err) ||
					(an_Entry instanceof InternalErr) ||
					(an_Entry instanceof Expiration) ||
					(an_Entry instanceof NullDialer) ||
					(an_Entry instanceof alternateIPAddress) ||
					(an_Entry instanceof ECFServiceSignal) ||
					(an_Entry instanceof PMFile))
			{
				return parent_;
			}
			else if ((an_Entry instanceof Network) && !(an_Entry instanceof HostGroup))
			{				
				return parent_;
			}
			else if (an_Entry instanceof HostGroup)
			{
				// A HostGroup is matched on all of its fields under the parent; a match is reused
				// without replacement.
				if ((list = checkIfExists((HostGroup) an_Entry, parent_)) == null)				
					entryID = espace_.add(new Entry[] { an_Entry, new ParentContext(parent_)});
				else
					entryID = list.getID(); 						
			}
			else if (an_Entry instanceof InstallOrder)
			{				
				return parent_;
			}
			else if (an_Entry instanceof EndTag)
			{				
				return parent_;
			}
			/*
			 * PMR and license entries are not copied; a hidden process instance
			 * is created from the matching factory instead.
			 */
			else if (an_Entry instanceof OpenPMR)
			{
				 
				entryID = espace_.add(new Entry[] { 
				new Instance("Process PMR"+ AbstractBean.hiddenTreeNodeStr), 
				new FactoryContext(oPmrFact_),
				new ParentContext(parent_)
				});
																				
			}
			else if (an_Entry instanceof Entitle)
			{
				entryID = espace_.add(new Entry[] {  new Instance("Process License"+ AbstractBean.hiddenTreeNodeStr), new FactoryContext(entFact_),new ParentContext(parent_) });
			}
			else if ((an_Entry instanceof Comment) ||
					(an_Entry instanceof Location) || 
					(an_Entry instanceof Threshold) ||
					(an_Entry instanceof ResourceFilter))
			{
				insertInParentEntryList(espace_, parent_, an_Entry);
				return parent_;
			}
			else if ( (an_Entry instanceof Address)	||
					(an_Entry instanceof IBMCustomerNumber) ||
					(an_Entry instanceof IBMContact) ||
					(an_Entry instanceof EServiceInfo) ||
					(an_Entry instanceof TelephoneNumber) ||
					(an_Entry instanceof ContactContext) ||
					(an_Entry instanceof Cluster) ||
					(an_Entry instanceof StandardTemplateSettings) ||
					(an_Entry instanceof SitePassword)
			)
			{
				insertInParentEntryListReplace(espace_, parent_, an_Entry);
				return parent_;
			}
			else if (an_Entry instanceof PMData)
			{								
				if ((list = checkIfExists(new PMData(), parent_)) == null)										
					entryID = espace_.add(new Entry[] {	new Instance("Performance Management"),	new FactoryContext(pmFact_), new ParentContext(parent_), (PMData)an_Entry });
				else			
				{
					list.set(list.indexOf(new PMData()), (PMData) an_Entry);		
					entryID = list.getID(); 						
				}
			}
			else if (an_Entry instanceof Enroll)
			{
				// The lookup uses a clone prepared for matching, so an existing Enroll is found
				// even if it differs in some fields from the incoming one.
				ob = ((Enroll)an_Entry).cloneForLookup();
				if ((list = checkIfExists((Enroll) ob, parent_)) == null) 					
					entryID = espace_.add(new Entry[] {	new ParentContext(parent_), an_Entry});
				else {
					//
					// Do not replace an already enrolled Enroll with the new Enroll
					//
					int pos = list.indexOf(ob);
					if (!((Enroll)list.get(pos)).isEnrolled())
						list.set(pos, an_Entry);
					entryID = list.getID();
				}
			}
			else
			{
				// Any other type is matched on its full contents under the parent and added only
				// when no match exists.
				if ((list = checkIfExists(an_Entry, parent_)) == null)				
					entryID = espace_.add(new Entry[] { an_Entry, new ParentContext(parent_) });
				else
					entryID = list.getID(); 				
			}
			return entryID;
		}
		catch(Exception ex)
		{
			logger.printStackTrace("Failed to addAnEntry", ex);
			return null;
		}
	}

	/**
	 * Looks up an entry matching an_Entry under parent_ and returns the first match's entry list,
	 * or null when there are no matches or the lookup fails.
	 */
	private EntryList checkIfExists(Entry an_Entry, EID parent_)
	{
		try
		{
			List list = espace_.lookup(new Entry[]{an_Entry,new ParentContext(parent_)});
			if(list.size() == 0)
				return null;
			else
				return (EntryList) list.get(0);
		}
		catch(Exception ex)
		{
			logger.printStackTrace("Failed to checkIfExists for Entry", ex);
			return null;
		}
	}

	/**
	 * Looks up a NodeInfo built with only the name set and, on a match, writes nodeinfo_ over the
	 * NodeInfo in that entry list. Returns the match's EID, or null if there is none or the lookup
	 * fails.
	 */
	private EID checkIfExists(NodeInfo nodeinfo_)
	{
		try
		{
			List list = espace_.lookup(new Entry[]{new NodeInfo(nodeinfo_.name,null,null,null,null,null,null,null,null,null,null)});
			if(list.size() == 0)
				return null;
			else
			{
				EntryList elist = (EntryList) list.get(0);
				elist.set(elist.indexOf(new NodeInfo()), nodeinfo_);
				return elist.getID();
			}
		}
		catch(Exception ex)
		{
			logger.printStackTrace(new StringBuffer("Failed to checkIfExists for nodeinfo ").append(nodeinfo_.name).toString(), ex);
			return null;
		}
	}

	/**
	 * The space URL is taken from ecf.test.url, then ecf.url, then the built-in default, after
	 * PropertyLoader has filled in the system properties that are also passed to the space.
	 */
	public void connect()
	{
		try
		{
			PropertyLoader.loadProperties();
			espace_ = ESpaceManager.getESpace(System.getProperty("ecf.test.url",System.getProperty("ecf.url", "espace:file:/tmp/espace")),System.getProperties());
		}
		catch(Exception ex)
		{
			logger.printStackTrace("Failed To Connect to the OLD Database",ex);
			throw new IllegalStateException("Failed To Connect to the OLD Database", ex);

		}
	}

	/**
	 * Creates a blank instance through the public no-argument constructor. The insert helpers use
	 * it as a class-only template for indexOf. Returns null on any failure.
	 */
	public Object createObject(String className) 
	{
		try{
			return Class.forName(className).newInstance();
		}
		catch(Exception ex) {
			logger.printStackTrace(new StringBuffer("Failed to createObject ").append(className).toString(), ex);
			return null; 
		}
	}



	/**
	 * Finds the Factories folder, then each named factory beneath it. A failing lookup aborts the
	 * rest, and those static fields keep their earlier values; a factory that is not found leaves
	 * its field null.
	 */
	public void getFactories()
	{
		try
		{
			EID rootfact_ = lookupEID(espace_,
					new Entry[] { new Folder("Factories") },
					new Entry[] { new Folder() });
			oPmrFact_ = lookupEID(espace_,
					new Entry[] { new Factory("OpenPMR", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			entFact_ = lookupEID(espace_,
					new Entry[] { new Factory("Enroll", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			stdFact_ = lookupEID(espace_,
					new Entry[] { new Factory("HardwareService", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			lstdFact_ = lookupEID(espace_,
					new Entry[] { new Factory("Linux Hardware Service", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			nPagerFact_ = lookupEID(espace_,
					new Entry[] { new Factory("NumericPager", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			aPagerFact_ = lookupEID(espace_,
					new Entry[] { new Factory("AlphaPager", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);

			emailFact_ = lookupEID(espace_,
					new Entry[] { new Factory("EmailAlert", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);


			envFact_ = lookupEID(espace_,
					new Entry[] { new Factory("ExtraNodeInfo", null, null, null),
					new ParentContext(rootfact_) },
					ESpace.EMPTY_TEMPLATE						);
			aipFact_ = lookupEID(espace_,
					new Entry[] { new Factory("AlternateIP", null, null, null),
					new ParentContext(rootfact_) },
					ESpace.EMPTY_TEMPLATE						);
			forwFact_ = lookupEID(espace_,
					new Entry[] { new Factory("Forwarder", null, null, null),
					new ParentContext(rootfact_) },
					ESpace.EMPTY_TEMPLATE						);
			dialFact_ = lookupEID(espace_,
					new Entry[] { new Factory("Dialer", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);

			conManFact_ = lookupEID(espace_,
					new Entry[] { new Factory("ConnectionManager", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			
			// Only the ConnectionManager factory has an explicit trace when missing; other missing
			// factories stay null silently.
			if(conManFact_ == null)
				Logger.logTraceback("[addEntry] Failed to retrieve ConnectionManager Factory object"); 
			
			pmFact_ = lookupEID(espace_,
					new Entry[] { new Factory("Performance Management", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			
			callFact_ = lookupEID(espace_,
					new Entry[] { new Factory("CallController", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);
			snmpFact_ = lookupEID(espace_,
					new Entry[] { new Factory("SNMPTrap", null, null, null),
					new ParentContext(rootfact_) },
					new Entry[] { new Factory() }	);	
			
			

		}
		catch(Exception ex)
		{
			logger.printStackTrace("Failed to retrieve all factories",ex);

		}
	}

	/**
	 * Adds an_Entry to the parent's own entry list. If an entry of the same class exists and
	 * differs, a second copy is added, so several Comments can coexist. If the first one equals
	 * an_Entry it is overwritten, so an identical entry is not duplicated.
	 */
	private void insertInParentEntryList( ESpace espace_, EID parent_, Entry an_Entry )
	{
		try
		{
			EntryList parentEL = espace_.lookup( parent_ );
			Entry temp = (Entry)createObject(an_Entry.getClass().getName());
			int locOfEntry = parentEL.indexOf(temp);
			if(locOfEntry < 0)
			{
				parentEL.add(an_Entry);
				return;
			}
			else
			{
				if( !( parentEL.get(locOfEntry).equals(an_Entry)))
				{
					parentEL.add(an_Entry);
					return;
				}
				parentEL.set(locOfEntry, an_Entry);
			}
		}
		catch(Exception ex)
		{
			logger.printStackTrace("Failed to insertInParentEntryList",ex);

		}
	}

	/**
	 * Like insertInParentEntryList, except that an existing entry of the same class is always
	 * overwritten, keeping at most the first one.
	 */
	private void insertInParentEntryListReplace( ESpace espace_, EID parent_, Entry an_Entry )
	{
		try
		{
			EntryList parentEL = espace_.lookup( parent_ );
			Entry temp = (Entry)createObject(an_Entry.getClass().getName());
			int locOfEntry = parentEL.indexOf(temp);
			if(locOfEntry < 0)
			{
				parentEL.add(an_Entry);
				return;
			}
			else
			{
				parentEL.set(locOfEntry, an_Entry);
			}
		}
		catch(Exception ex)
		{
			logger.printStackTrace("insertInParentEntryListReplace",ex);

		}
	}

	/**
	 * Asks for at most one match and returns its EID, or null when nothing matches.
	 * RemoteException is left to the caller, which in getFactories ends the whole lookup sequence.
	 */
	private EID lookupEID(ESpace espace, Entry[] entry, Entry[] templates ) 
	throws java.rmi.RemoteException 
	{
		List list = espace.lookup( entry, templates, 1 );
		return list.isEmpty() ? null : ((EntryList) list.get( 0 )).getID();
	}
}
