/*
 * Shared base for event registrations, holding the filter templates, the transition mask, the
 * listener, the handback and the lease duration. Subclasses override fire to decide when to
 * deliver, and call filter to turn a TransEntryList into the EntryList carried by the event.
 */
package com.ibm.ecf.espace.server.trans;

import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.server.EntryListBridge;
import com.ibm.ecf.espace.server.EventManager;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

// Registrations all derive from Registration
 abstract class Registration
{

    protected Entry[] filter;
    /**
     * Bit mask of transition types, which subclasses AND with the incoming type in fire.
     */
    protected int transitions;
    protected RemoteEventListener listener;
    protected MarshalledObject handback;
    protected long leaseDuration;

    public Registration (Entry[] f, int transitions, 
                         RemoteEventListener l,
                         MarshalledObject hb,
                         long lt)
    {
	this.filter = f;
	this.transitions = transitions;
	this.listener = l;
	this.handback = hb;
	this.leaseDuration = lt;
    }
    
   /**
    * Converts the list's entries through the filter templates into server entries and wraps them
    * in a bridge whose first argument is null.
    */
   public EntryList filter 
   (TransEntryList ctx)
   {            
           // the registration's filter template selects the entries
           // passed back to the listener
           EntryListBridge ela = new EntryListBridge
           (null, ctx.toServerEntryList(filter));
           return ela;
   }
   
   // subclasses deliver the event; the base registration does nothing
   public void fire (EventManager em, 
		     int tt, 
		     TransEntryList tel) throws UnknownEventException
   {   
		return;
   }
   
   public int getTransitions () {
	   return transitions;
   }   
}
