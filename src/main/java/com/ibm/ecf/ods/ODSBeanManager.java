/*
 * Keeps one ODSBeanHelper per bean EID for entry lists holding a ParentContext that points at the
 * context's EID, an Instance and a FactoryContext. startup marks the manager active, creates and
 * activates helpers for lists already stored, then subscribes to such lists appearing and
 * disappearing. create registers helpers inactive, and get both looks them up and activates them.
 * shutdown deactivates and removes every helper, and the registry methods do nothing while the
 * manager is inactive.
 */
package com.ibm.ecf.ods;

import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.ui.ESpaceUtils;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ODSBeanManager {

	private ODSContext context_;
	private Map helpers_;
	private boolean output_;
	private boolean active_ = false;
	
	public ODSBeanManager(ODSContext context, Boolean output ) {
		// Maps bean EID to its ODSBeanHelper.
		helpers_ = Collections.synchronizedMap(new HashMap());
		context_ = context;
		setOutput(output);
	}

	boolean isActive() {
		return active_;
	}

	public void setOutput(Boolean output) {
		// A null flag leaves console output on.
		output_ = output == null ? true : output.booleanValue();
	}

	public void startup() {
		// Set first because create and get return nothing while the manager is inactive.
		active_ = true;
		activateStoredBeans();
		addESpaceListeners();
	}
	
	public void shutdown() {
		// Cleared first so that space callbacks arriving during teardown return early from create
		// and get.
		active_ = false;
		for (Iterator where = helpers_.values().iterator(); where.hasNext(); ) {
			ODSBeanHelper odbs = (ODSBeanHelper)where.next();
			odbs.deactivateBean();
			where.remove();
		}
	}
	
	boolean create(EntryList refList) throws RemoteException {
		if ( isActive() ) {
			EID beanEID = refList.getID();
			// The helper starts inactive and replaces any helper already stored under the same
			// EID.
			helpers_.put(beanEID, new ODSBeanHelper(this, refList));
			return true;
		} else {
			return false;
		}
	}

	ODSBeanHelper get(EID beanEID) {
		ODSBeanHelper result = null;
		if ( isActive() ) {
			result = (ODSBeanHelper)helpers_.get(beanEID);
			if ( result != null) {
				if ( !result.isActive() )
					result.activateBean();
			}
		}
		return result;
	}

	void destroy(EID beanEID) {
		if ( isActive() ) {
			// get activates an inactive helper before it is deactivated here.
			ODSBeanHelper odbs = get(beanEID);
			if (odbs != null) {
				odbs.deactivateBean();
				helpers_.remove(beanEID);
			}
		}
	}

	ESpace getESpace() {
		return context_.getESpace();
	}

	void println(String arg) {
		if ( output_ ) {
			System.out.println(arg);
		}
	}

	private void activateStoredBeans() {
		try {
			ESpace espace = getESpace();
			// Every matching list is registered in a first pass and activated in a second, so
			// beans that notify connected beans during activation find helpers for beans stored
			// later.
			List entryList = espace.lookup(new Entry[] {
					new ParentContext(context_.getEID()),
					new Instance(),
					new FactoryContext()
			});
			println("ODSBeans found: " + String.valueOf(entryList.size()));
		    for (Iterator it = entryList.iterator(); it.hasNext(); ) {
		    	EntryList current = (EntryList) it.next();
    			create(current);
		    }
		    for (Iterator it = entryList.iterator(); it.hasNext(); ) {
		    	EntryList current = (EntryList) it.next();
    			get(current.getID());
		    }
		} catch (Exception e) {
            // Abortable exceptions end the process with code 301; others are printed.
            if (ESpaceUtils.isAbortable(e)) {
               ESpaceUtils.abortTheProcess("Aborting:ODSBeanManager::activateStoredBeans", 301);
            }
			e.printStackTrace();
        }
	}

	private void addESpaceListeners() {
		// A new instance creation event: 
		try {
			ESpace espace = getESpace();
			espace.notify(new Entry[] { new ParentContext(context_.getEID()), 
										new Instance(),
										new FactoryContext() }, 
                ESpace.TRANSITION_NOMATCH_MATCH,
				new RemoteEventListenerTieImpl(new RemoteEventListener() {
					public void notify(RemoteEvent event) {
						try {
					// The event's EID is read back from the space, and create followed by get
					// registers and activates the new bean's helper.
					EID entryEID = ((ESpaceEvent)event).getEID();   
								if ( !isActive() ) return;
								println("Creating a bean ...");
							EntryList refList = getESpace().lookup(entryEID);
							if ( refList != null) {
								create(refList);
								get(refList.getID());					
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}), null, -1);
			// An instance deletion event:
			espace.notify(new Entry[] { 
								new ParentContext(context_.getEID()), 
								new Instance(),
								new FactoryContext() },  
                ESpace.TRANSITION_MATCH_NOMATCH,
				new RemoteEventListenerTieImpl(new RemoteEventListener() {
					public void notify(RemoteEvent event) {
						try {
							EID entryEID = ((ESpaceEvent)event).getEID();  
								// get activates an inactive helper before destroy deactivates and
								// removes it.
								ODSBeanHelper odbs = get(entryEID);
							if (odbs != null) {
								println("Destroying: " + odbs.getName());
								destroy(entryEID);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}), null, -1);
		}
			catch (RemoteException e) {
				 // If the first subscription fails, the deletion listener is never registered;
				 // abortable exceptions end the process with code 302.
				 if (ESpaceUtils.isAbortable(e)) {
                            ESpaceUtils.abortTheProcess("Aborting:ODSBeanManager::addEspaceListener", 302);
                        }
                e.printStackTrace();

            }
		}

		private void removeESpaceListeners() {
		}
	}
