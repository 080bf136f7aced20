/*
 * Event registration keyed by a template rather than an entry id; it stores the template for
 * getTemplate and attaches itself to no list in its constructor. fire delivers to the listener
 * when the masked transition equals match-to-nomatch, nomatch-to-match or match-to-match, each
 * time with sequence number 1 and the handback.
 */
package com.ibm.ecf.espace.server.trans;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.server.EventManager;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

class TemplateRegistration extends Registration {
    protected Entry[] template;

    public TemplateRegistration(TransientPersistence tsl,
			     Entry[] t, Entry[] f, int transitions,
                          RemoteEventListener l,
                          MarshalledObject hb,
                          long lt) {
			  super (f, transitions, l,  hb, lt);
			  this.template = t;
    }    

    public void fire(EventManager em, 
		     int tt, 
		     TransEntryList tel) throws UnknownEventException {
	// Every branch builds the same event, so the tests only decide whether one is delivered; at
	// most one branch runs per call.
	if ((tt & transitions) == ESpace.TRANSITION_MATCH_NOMATCH) {
	    em.deliver(listener, 
		       new ESpaceEvent(this, 
				       filter(tel),
                                       tt, 1L, handback));                                        
	}
	else if ((tt & transitions) == ESpace.TRANSITION_NOMATCH_MATCH) {
	    em.deliver(listener, 
		       new ESpaceEvent(this, 
				       filter(tel),
                                       tt, 1L, handback));                                        
	}
	else if ((tt & transitions) == ESpace.TRANSITION_MATCH_MATCH) {
	    em.deliver(listener, 
		       new ESpaceEvent(this, 
				       filter(tel),
                                       tt, 1L, handback));                                        
	}

    }
	 
public Entry[] getTemplate() {
	return template;
}

}
