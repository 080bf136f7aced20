/*
 * Represents an event registration bound to one entry id. The constructor looks up that id's list
 * in the transient store and, when one exists, adds itself to it. fire then delivers an event to
 * the listener only for match-to-nomatch or match-to-match transitions.
 */
package com.ibm.ecf.espace.server.trans;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.server.EventManager;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

class IDRegistration extends Registration {
    protected EID id;

    public IDRegistration(TransientPersistence tsl,
				 EID id, Entry[] f, int transitions,
                          RemoteEventListener l,
                          MarshalledObject hb,
                          long lt) {
			  super (f, transitions, l,  hb, lt);
			  this.id = id;
			  TransEntryList tel = tsl.get(id);
			  // With no list for this id, the registration is still constructed but is attached to
			  // nothing.
			  if (tel == null) {
				  return;
			  }
			  tel.addRegistration(this);
    }    

    public void fire(EventManager em, 
		     int tt, 
		     TransEntryList tel) throws UnknownEventException {
	// Masking keeps only the transitions this registration asked for, and the result must equal
	// one transition constant exactly.
	if ((tt & transitions) == ESpace.TRANSITION_MATCH_NOMATCH) {
	    em.deliver(listener, 
		       new ESpaceEvent(this, 
				       filter(tel),
                                       tt, 1L, handback));                                        
	}
        else
        if((tt & transitions) == ESpace.TRANSITION_MATCH_MATCH){
           em.deliver(listener, 
		       new ESpaceEvent(this, 
				       filter(tel),
                                       tt, 1L, handback));  
        }             
    }
}
