/*
 * Bean over an SARevUpdate entry that also listens for space events on SARevUpdate entries. When
 * the bean is added to an ODS, it registers itself as a remote listener unless it is already
 * listening. Each event whose entry list holds a revision with status PENDING makes an EIDEntry
 * named "Revision" point at that list. The EIDEntry is updated if one exists; otherwise it is
 * created under the first Network entry named "Changed". The getters read straight from the linked
 * entry.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class SARevUpdateBean extends AbstractODSBean implements EntryBean, RemoteEventListener {
    protected SARevUpdate assoc_;

    public SARevUpdateBean() {
	// The default linked entry starts as HELD, with empty strings and the current time.
	makeLink(new SARevUpdate("HELD", "", "", "", new Date()));
    }

    public void addedToODS(ODSContext c) {
	super.addedToODS(c);
	// The listening flag is set only after registration succeeds, so a RemoteException leaves it
	// false and the next addition tries again.
	if (!isListening()) { 
	    System.out.println("SARevUpdateBean - addedToODS...");

	    try {
		context_.getESpace().notify(new Entry[]{new SARevUpdate()}, 6, new RemoteEventListenerTieImpl (this), null, -1L);
		setListening(true);
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
    }

    public void removedFromODS() {
	super.removedFromODS();
    }

    public Date getTime()
    {
	return assoc_.time;
    }

    public String getVersion()
    {
	return assoc_.version;
    }

    public String getStatus()
    {
	return assoc_.status;
    }

    public String getDetail()
    {
	return assoc_.detail;
    }

    public String getPick()
    {
	return assoc_.pick;
    }

    public String _getDisplayName() {
	return assoc_.detail;
    }

    public boolean can_delete() {
	return true;
    }

    /**
     * Stores the entry only in assoc_, which followLink returns.
     */
    public void makeLink(Entry entry) {
	assoc_ = (SARevUpdate) entry;
    }

    public Entry followLink() {
	return assoc_;
    }

    public void notify(RemoteEvent event) throws UnknownEventException, RemoteException {
	// Events that arrive before the bean has a context are ignored.
	if (context_ == null) 
	    return;

	System.out.println("SARevUpdate.notify("+event+")");

	ESpaceEvent ev = (ESpaceEvent) event;

	try {
	    EntryList rl = context_.getESpace().lookup(ev.getEID());

	    int revisionIndex = rl.indexOf(new SARevUpdate());
	    SARevUpdate  revision = 
	    (SARevUpdate) rl.get(revisionIndex);
	    // Any status other than PENDING, after trimming, ends handling, so the default HELD
	    // revision never moves the pointer.
	    if(!revision.status.trim().equals("PENDING")) return;
	    System.out.println ("Revision: revision  -> " + revision);
	    EntryList rl1 = (EntryList)
		context_.getESpace().lookup(new Entry[] { new Network("Changed")}).get(0);
	    System.out.println( "ENTRYLIST :: "+rl1 );
	    EID id = rl1.getID();
	    List l = context_.getESpace().lookup(new Entry[] { new EIDEntry("Revision", null)});

	    if (l.size() > 0) {
		System.out.println("Revision entry already present");
		EntryList rl2 = (EntryList) l.get(0);
		System.out.println( "ENTRYLIST1 :: "+rl2 );
		// Overwrites the EIDEntry in the first Revision list found, so one pointer is reused
		// instead of another being added.
		rl2.set( rl2.indexOf(new EIDEntry()), new EIDEntry("Revision", rl.getID()));
	    }
	    else {
		EID temp = context_.getESpace().add(new Entry[]{new ParentContext(id), new EIDEntry("Revision", rl.getID())});
		System.out.println( "Revision Entrylist :: "+rl.getID());
		System.out.println("temp :: "+temp);
	    }
	    System.out.println ("Revision: Updating...");
	}
	catch (RemoteException ex) {
	    System.err.println(ex);
	}
    }

}
