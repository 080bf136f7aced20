package com.ibm.ecf.espace.server.sync;

import com.ibm.ecf.css.health.HealthCheckBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.SyncStamp;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.EntryListBridge;
import com.ibm.ecf.espace.server.ServerEntry;
import com.ibm.ecf.komo.entry.Entry;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public class SyncController {

	protected SyncStamp lastSync_;
	// The root EntryList's to be sync'd
	protected EID root_;
	protected ESpace s1_, s2_;

	public SyncController(SyncStamp lastSync, EID root, ESpace s1, ESpace s2)
			throws RemoteException {
		System.err.println("new SyncController(" + lastSync + ", " + s1 + ", "
				+ s2 + ")");
		lastSync_ = lastSync;
		root_ = root;
		s1_ = s1;
		s2_ = s2;
	}

	public void setSyncStamp(SyncStamp stamp) {
		lastSync_ = stamp;
	}

	public void sync() throws RemoteException {
		System.err.println("Syncing: " + lastSync_);
		processEntryList(root_);
	}

	public void processEntryList(EID id) throws RemoteException {
		// Retrieve the EntryLists from their respective ESpaces
		EntryList el1 = s1_.lookup(id);
		EntryList el2 = s2_.lookup(id);
		processEntryList(el1, el2);
	}

	public void processEntryList(EntryList el1, EntryList el2)
			throws RemoteException {
		if (el1 == null && el2 == null) {
			return;
		}
		System.err.println("processEntryList(" + el1 + ", " + el2 + ")");
		if (el1 == null) {
			// (1) It was deleted or (2) it was created...
			if (el2.getCreated() >= lastSync_.time2.getTime()) {
				// In fact it was created after the last sync
				// was made... it is safe to copy
				// the list and its contents and hierarchy's entry lists
				copyEntryList(s2_, s1_, el2);
			} else {
				// It previously existed and was deleted
				// so delete it all...
				System.err.println("delete: lastSync-> "
						+ lastSync_.time2.getTime() + "  created-> "
						+ el2.getCreated());
				deleteEntryList(s2_, el2);
			}
			return;
		} else if (el2 == null) {
			// (1) It was deleted or (2) it was created...
			if (el1.getCreated() >= lastSync_.time1.getTime()) {
				// In fact it was created after the last sync
				// was made... it is safe to copy
				// the list and it's contents and hierarchy's entry lists
				copyEntryList(s1_, s2_, el1);
			} else {
				// It previously existed and was deleted
				// so delete it all...
				System.err.println("delete: lastSync-> "
						+ lastSync_.time1.getTime() + "  created-> "
						+ el1.getCreated());
				deleteEntryList(s1_, el1);
			}
			return;
		} else if (el1.getModified() < lastSync_.time1.getTime()
				&& el2.getModified() < lastSync_.time2.getTime()) {
			// It has not changed so ignore
			return;
		}
		// It has changed... process the entries & children
		// Process the contents (ie: the Entries in an EntryList)
		processEntries(el1, el2);
		// Process the children (ie: the child EntryList's themselves!)
		processChildren(el1.getID());
	}

	public void processEntries(EntryList el1, EntryList el2)
			throws RemoteException {
		System.err.println("processEntries(" + el1 + ", " + el2 + ")");
		// Process el1 entries (check against el2)
		for (int i = 0; i < el1.size(); i++) {
			// Retrieve the ServerEntry's
			ServerEntry entry1 = ((EntryListBridge) el1).getEntry(i);
			// Checks if entry exist in el2
			ServerEntry entry2 = getEntry(el2, el1.getID(i));
			processEntry(el1.getID(), entry1, entry2);
		}
		// Process el2 entries (check against el1)
		for (int i = 0; i < el2.size(); i++) {
			// Retrieve the ServerEntry's
			ServerEntry entry2 = ((EntryListBridge) el2).getEntry(i);
			// Checks if entry exist in el1
			ServerEntry entry1 = getEntry(el1, el2.getID(i));
			if (entry1 == null) {
				processEntry(el1.getID(), null, entry2);
			}
		}
	}

	public void processEntry(EID id, ServerEntry entry1, ServerEntry entry2)
			throws RemoteException {
		System.err.println("processEntry(" + entry1 + ", " + entry2 + ")");
		// each entry in one ESpace must exist on the other
		// if we encounter a case where it does not
		// then either it was added to the previous one
		// or it was deleted from the next
		// evaluate lastSync
		if (entry1 == null) {
			if (entry2.getCreated() > lastSync_.time2.getTime()) {
				// Entry was added to s2_
				// It is now safe to duplicate to s1_
				addEntry(s1_, id, entry2);
			} else {
				// Entry was deleted from s1_
				// It is now safe to delete from s2_
				deleteEntry(s2_, id, entry2.getID());
			}
			return;
		} else if (entry2 == null) {
			if (entry1.getCreated() > lastSync_.time1.getTime()) {
				// Entry was added to s1_
				// It is now safe to duplicate to s2_
				addEntry(s2_, id, entry1);
			} else {
				// Entry was deleted from s2_
				// It is now safe to delete from s1_
				deleteEntry(s1_, id, entry1.getID());
			}
			return;
		} else if (entry1.getModified() <= lastSync_.time1.getTime()
				&& entry2.getModified() <= lastSync_.time2.getTime()) {
			// This entry in this space has not changed
			// since the last sync so it can be ignored
			return;
		}
		if (entry1.getModified() > lastSync_.time1.getTime()
				&& entry2.getModified() > lastSync_.time2.getTime()) {
			// WARNING!! A write conflict has occured
			// entry2 is the entry that survives and is copied to s1_
			System.err
					.println("*****************************************Warning: write conflict: "
							+ entry1 + " : " + entry2 + "");
			addEntry(s1_, id, entry2);
		} else if (entry1.getModified() > lastSync_.time1.getTime()) {
			// WARNING: entry1 has been modified... so we copy it to s2_
			// the next Entry will be dealt with from its ESpace, s2_
			addEntry(s2_, id, entry1);
		} else {
			// WARNING: entry2 has been modified... so we copy it to s1_
			// the next Entry will be dealt with from its ESpace, s1_
			addEntry(s1_, id, entry2);
		}

	}

	public void processChildren(EID id) throws RemoteException {
		// Get the contents from both ESpaces that are of the current eid
		Entry[] template = { new ParentContext(id) };
		List c1 = filter(s1_.lookup(template));
		List c2 = filter(s2_.lookup(template));
		Iterator i = c1.iterator();
		while (i.hasNext()) {
			EntryList el1 = (EntryList) i.next();
			EntryList el2 = getEntryList(c2, el1.getID());
			processEntryList(el1, el2);
		}
		// Process c2 entries (check against c1)
		i = c2.iterator();
		while (i.hasNext()) {
			EntryList el2 = (EntryList) i.next();
			EntryList el1 = getEntryList(c1, el2.getID());
			if (el1 == null)
				processEntryList(null, el2);
		}
	}

	public void deleteEntryList(ESpace space, EntryList el) throws RemoteException {
		System.err.println("*************Deleting EntryList: " + el.getID());
		space.remove(el.getID());
	}

	public void copyEntryList(ESpace s1, ESpace s2, EntryList el)
			throws RemoteException {
		try {
			System.err.println("Copying EntryList: " + el.getID());
			// add the EntryList itself to s2
			s2.getProvider().addEntryList(el.getID(), el.getCreated(),
					el.getModified());
			// add each entry of el to s2
			for (int i = 0; i < el.size(); i++) {
				s2.getProvider().addEntry(el.getID(), el.getID(i),
						el.getCreated(), new long[] { el.getModified() },
						(Entry) el.get(i));
			}
			// lookup all entries in space 1 with el's id as parent
			Entry[] template = { new ParentContext(el.getID()) };
			List c1 = filter(s1.lookup(template));
			Iterator iter = c1.iterator();
			while (iter.hasNext()) {
				EntryList el1 = (EntryList) iter.next();
				copyEntryList(s1, s2, el1);
			}
		} catch (UnknownIDException e) {
		}
	}

	public List filter (List eventContents)
	{
		// Remove health check entry lists from the contents
		for (int i = 0; i< eventContents.size(); i++) {
			EntryList cached = (EntryList) eventContents.get(i);
			if (cached.indexOf(HealthCheckBean.HEALTH_CHECK_MARKER) != -1) {
				System.out.println ("SyncController:: filtered out: " + cached);
				eventContents.remove(i);
				i--;
			}
		}
		return eventContents;
	}
	
	public void deleteEntry(ESpace space, EID eid, EID entryID)
			throws RemoteException {
		try {
			System.err
					.println("**********************************************deleteEntry");
			space.getProvider().deleteEntry(eid, entryID, System.currentTimeMillis());
		} catch (UnknownIDException e) {
		}
	}

	public void addEntry(ESpace s, EID id, ServerEntry entry)
			throws RemoteException {
		try {
			s.getProvider().addEntry(id, entry.getID(), entry.getCreated(),
					new long[] { entry.getModified() }, entry.getEntry());
		} catch (UnknownIDException e) {
		}
	}

	public ServerEntry getEntry(EntryList el, EID id) throws RemoteException {
		int index = el.indexOf(id);
		if (index == -1)
			return null;
		return ((EntryListBridge) el).getEntry(index);
	}

	public EntryList getEntryList(List c, EID id) throws RemoteException {
		int index = c.indexOf(id);
		if (index == -1)
			return null;
		return (EntryList) c.get(index);
	}	
}
