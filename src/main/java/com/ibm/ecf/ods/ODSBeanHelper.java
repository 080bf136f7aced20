/*
 * Ties one ODS bean, built from an entry list held in the ESpace, to space notifications and to
 * other beans. activateBean creates the bean from the entry whose class the factory's Factory
 * entry names, registers this helper as its property-change listener, and subscribes to space
 * events; deactivateBean undoes the bean binding. Property changes put the bean's linked entry
 * into its entry list, and ESpace change events relink the bean to a fresh entry. ODSEvents on an
 * output port reach connected beans through PortConnection entries and the shared ODSBeanManager.
 * The callbacks do nothing until activateBean has run.
 */
package com.ibm.ecf.ods;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.PortConnection;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.ui.ESpaceUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The ODSBeanHelper class helps connecting the ODSBean to ESpace notifications
 * and beans interconnections on ODSEvent notifications
 */
public class ODSBeanHelper implements PropertyChangeListener, ODSContext, RemoteEventListener, ODSConsts { 

	private ODSBeanManager beanMgr_; // the manager
	
	private String beanName_; // the bean name

	private EntryList refList_; // the entry that the bean is built upon

	private AbstractODSBean bean_; // the bean
	
	/**
	 * Guards every callback below; it is set only after the bean is created, bound and the space
	 * listeners are registered.
	 */
	private boolean active_ = false;
	

	private ODSBeanHelper() {}

    /**
     * Constructor of the helper
     * @param   beanMgr     ODS Manager
     * @param   refList     the central element used to create the bean
     * @throws  RemoteException
     */

	public ODSBeanHelper(ODSBeanManager beanMgr, EntryList refList) throws RemoteException {
		beanMgr_ = beanMgr;
		refList_ = refList;
		// The name is the name field of the Instance entry in refList, so refList must hold an
		// Instance entry.
		beanName_ = getName(refList);
	}


    /**
     * Returns whether the bean is active
     */
	public boolean isActive() {
		return active_;
	}

    /**
     * Activates the bean
     */
	public synchronized void activateBean() {
		// createBean can return null and active_ still becomes true, which is why notifyBean
		// checks bean_ separately.
		if ( !isActive() ) {
			bean_ = createBean(refList_);
			bindToHelper(bean_);
			addESpaceListeners();
			active_ = true;
		}
	}

    /**
     * Deactivates the bean
     */
	public synchronized void deactivateBean() {
		if ( isActive() ) {
			// The bean is told it is removed while active_ is still true, so property changes it
			// fires from removedFromODS are still written back.
			unbindFromHelper(bean_);
			removeESpaceListeners();
			bean_ = null;
			active_ = false;
		}
	}

	public String getName() {
		return beanName_;
	}

	public synchronized void notifyBean(ODSEvent event) {
		if ( isActive() ) {
			if (bean_ != null) {
				bean_.notify(event);
			}
		}
	}

     /**
     * notify  Property change
     * @param   event   property change event
     */
	public synchronized void propertyChange(PropertyChangeEvent event) {
		if ( isActive() ) {
			try {
				beanMgr_.println(beanName_ + ":: "+" Property=" + event.getPropertyName()
						+ " (old=" + event.getOldValue() + ", new=" + event.getNewValue()
						+ ")");

				// Re-reads the bean's entry list from the space instead of using the cached
				// refList_, then replaces the first entry of the factory's entry class with the
				// bean's current linked entry, or appends it when the list holds no such entry.
				EntryList refList = getEntryList(getEID());
				Entry entry = getEntry(getFactoryClass(refList_), refList);
				if ( entry != null ) {
					refList.set(refList.indexOf(entry), bean_.followLink());
				} else {
					refList.add(bean_.followLink());
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

    /**
     * return the bean EID
     */
    public EID getEID() {
    	return refList_.getID();
    }

    /**
     * return the ESpace
     */
    public ESpace getESpace() {
    	return beanMgr_.getESpace();
    }

	public void log(String context, String msg) {
		// In each log variant a non-null context is appended to the bean name after a space,
		// severity is always "S", code is null, and the text is the message, followed by the
		// throwable's toString on a new line where one is given.
		addInternalError(getName() + (context != null ? " " + context : ""), msg, "S", null, msg);
	}

	public void log(String msg) {
		addInternalError(getName(), msg, "S", null, msg);
	}

	public void log(String context, String msg, Throwable t) {
		addInternalError(getName() + (context != null ? " " + context : ""), msg, "S", null, msg + "\n" + t.toString());
	}

	public void log(String msg, Throwable t) {
		addInternalError(getName(), msg, "S", null, msg + "\n" + t.toString());
	}

    /**
     * Error message interface
     */
	public void addInternalError(String source, String detail, String severity, String code, String text) {
		// Keeps one InternalErr per source and severity under the host's parent context: when the
		// lookup finds no entry list, a new one is added with the lease from getLease, otherwise
		// the InternalErr in the first match is replaced. Any exception is printed and swallowed.
		try {
			ESpace espace = getESpace();
			// A null source is logged as "unknown"; other sources are trimmed, so " a " and "a"
			// count as the same source.
			String serverName = source != null ? source.trim() : "unknown";
        
      
    		EID parentEID = ODSUtil.findHostEID(getESpace(), getEID());
    		ParentContext parentContext = new ParentContext(parentEID);		

        InternalErr errorLog = new InternalErr(new Date(System.currentTimeMillis()), serverName, detail, severity, code, text);
			
			// check if log is already there
			InternalErr pattern = new InternalErr(null, serverName, null, severity, null, null);
			List results = espace.lookup(new Entry[] { pattern, parentContext });
			if (results == null || results.size() == 0) {
				System.out.println("ODSBeanHelper: addInternalError: new");
				espace.add(new Entry[] { errorLog, parentContext }, getLease());
			} else {
				System.out.println("ODSBeanHelper: addInternalError: update");
				EntryList result = (EntryList) results.get(0);
				result.set(result.indexOf(new InternalErr()), errorLog);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
   /**
    * Get the lease for this instance
    */
	public long getLease() {
		try {
			// Any failure, including a result that is not a Long, falls back to 31 × 86,400,000 ms
			// = 2,678,400,000 ms.
			return ((Long) getESpace().execute(new LeaseAgent())).longValue();
		} catch (Exception ex) {
			// 31 days
			return 2678400000L;
		}
	}

	/**
	 * Looks up PortConnection entries under this bean's parent context whose output side is this
	 * instance and the event's port. For each, it finds the Instance named by inputBeanName under
	 * the same parent and gets its helper from the manager, which activates it. It then delivers a
	 * new ODSEvent carrying the input port name with the original source, timestamp and entry.
	 */
	public synchronized void notify(ODSEvent event) {
		if ( isActive() ) {
			try {
				beanMgr_.println(getName() + "::  Port=" + event.getPort()
						+ " TS=" + event.getTimeStamp());

				ESpace espace = getESpace();
					List connections = espace.lookup(new Entry[] {
							getParentContext(refList_),
							new PortConnection(getInstanceName(refList_), event.getPort(), null, null) });
					for ( Iterator it = connections.iterator(); it.hasNext(); ) {
						EntryList refList = (EntryList) it.next();
						PortConnection con = (PortConnection) refList.get(refList.indexOf(new PortConnection()));
						List instances = getESpace().lookup(new Entry[] {getParentContext(refList_), new Instance(con.inputBeanName)});
						EID beanEID;
						if (instances.size() > 0) {
							EntryList instance = (EntryList)instances.get(0);
							beanEID = instance.getID();
						} else {
							// With no matching instance a null EID reaches the manager, whose map
							// returns no helper, so the "Not Found" branch logs it.
							beanEID = null;
						}
						ODSBeanHelper beanHelper = beanMgr_.get(beanEID);
						if ( beanHelper != null) {
								beanMgr_.println(getName() + "::  Notifying "
									+ beanHelper.getName()
									+ " Port=" + con.inputPortName);
							beanHelper.notifyBean(
								new ODSEvent(event.getSource(), con.inputPortName,
								event.getTimeStamp(), event.getEntry()));
					} else {
						beanMgr_.println(getName() + "::  Notifying "
							+ con.inputBeanName + " ... Not Found");
				  }
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes name and refList_ from the space, then restarts the bean with beforeRestarting,
	 * makeLink and afterRestarting in that order. It skips only when there is no bean or the new
	 * entry equals the current linked one, so a null new entry still restarts the bean with null.
	 */
	public synchronized void notify(RemoteEvent event) {
		if ( isActive() ) {
			try {
				beanMgr_.println(beanName_ + "::  ESpace Notification");
				EntryList entryList = getEntryList(getEID());
				if (entryList != null) {
					beanName_ = getName(entryList);
					refList_ = entryList;
					Entry oldEntry = bean_ == null ? null : bean_.followLink();
					Entry newEntry = findEntry(getEID(), entryList);
					if (bean_ == null || (newEntry != null && newEntry.equals(oldEntry))) {
						beanMgr_.println(beanName_ + "::  Skipping ...");
					} else {
						bean_.beforeRestarting(oldEntry, newEntry);
						beanMgr_.println(beanName_ + "::  Restarting bean");
						bean_.makeLink(newEntry);
						bean_.afterRestarting(oldEntry, newEntry);
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when no entry is found or creation fails; a missing Factory throws inside the
	 * try and is handled like any other failure. Abortable exceptions end the process with code
	 * 101.
	 */
	private AbstractODSBean createBean(EntryList refList) {
		AbstractODSBean result = null;
		try {
			beanMgr_.println("--> creating " + 
				"ODSBean" +
        " with name = " + getName(refList));
        Factory fact = getFactory(refList);
        beanMgr_.println("  beanFactory  = " + fact.beanFactory.getName());
        beanMgr_.println("  entryFactory = " + fact.entryFactory.getName());
			Entry entry = findEntry(getEID(), refList);
			if (entry != null) {
				beanMgr_.println("  entry = " + entry);
				result = (AbstractODSBean) EntryBeans.createBean(entry);
	      EID niEID = ODSUtil.findHostEID(getESpace(), getEID());	      
				// The bean receives the host EID found from this bean's EID, and null for the
				// second EID.
				result.setEIDs(niEID, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
            if (ESpaceUtils.isAbortable(e)) {
                ESpaceUtils.abortTheProcess("Aborting:ODSBeanHelper::CreateBean"+getName(), 101);
            }
		}
		beanMgr_.println("  bean = " + result);
		return result;
	}

		/**
		 * Bind associated callbacks and listeners to the ODS bean
		 */
		private void bindToHelper(AbstractODSBean bean) {
			// The listener is added before addedToODS and justAddedToODS, but active_ is still
			// false during binding, so property changes fired from these callbacks are ignored.
			if (bean != null) {
				bean.addPropertyChangeListener(this);
				bean.addedToODS(this);
				bean.justAddedToODS(this);
			}
		}

		/**
		 * Unbind associated callbacks and listeners to the ODS bean
		 */
		private void unbindFromHelper(AbstractODSBean bean) {
			if (bean != null) {
				bean.removedFromODS();
				bean.removePropertyChangeListener(this);
			}
		}

		/**
		 * Changes to this bean's own entry list and to its factory's entry list both go to
		 * notify(RemoteEvent), while the factory entry list ceasing to match makes the manager
		 * destroy this bean. A failure part-way leaves the earlier subscriptions registered, and
		 * abortable exceptions end the process with code 102.
		 */
		private void addESpaceListeners() {
			try {
				// 4: changed, 1: deleted
				getESpace().notify(this.getEID(), ESpace.TRANSITION_MATCH_MATCH, new RemoteEventListenerTieImpl(this), null, -1);
				getESpace().notify(
						this.getFactoryEID(refList_), ESpace.TRANSITION_MATCH_MATCH,
						new RemoteEventListenerTieImpl(this), null, -1);
				getESpace().notify(
						this.getFactoryEID(refList_), ESpace.TRANSITION_MATCH_NOMATCH,
						new RemoteEventListenerTieImpl(
								new RemoteEventListener() {
									public void notify(RemoteEvent event) {
										try {
											beanMgr_.println("Destroying: " + getName());
											beanMgr_.destroy(getEID());
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}), null, -1);
			} catch (Exception ex) {
				ex.printStackTrace();
                if (ESpaceUtils.isAbortable(ex)) {
                    ESpaceUtils.abortTheProcess("Aborting:ODSBeanHelper::AddEspaceLister"+getName(), 102);
                }
			}
		}

		private void removeESpaceListeners() {
		}

		private String getName(EntryList refList) {
			return getInstanceName(refList);
		}

		private String getInstanceName(EntryList refList) {
			return getInstanceEntry(refList).name;
		}

		private Instance getInstanceEntry(EntryList refList) {
			return (Instance) getEntry(Instance.class, refList);
		}

		/**
		 * Prefers an entry of the factory's entry class in the bean's own list, then one in the
		 * factory's list, and returns null when neither exists.
		 */
		private Entry findEntry(EID beanEID, EntryList refList) throws RemoteException {
			Entry entry = null;
			beanMgr_.println(beanName_ + "::  checking local");
			entry = getEntry(getFactoryClass(refList), refList);
			if (entry != null) {
				return entry;
			}
			beanMgr_.println(beanName_ + "::  checking factory");
			entry = getEntryFromFactory(refList);
			if (entry != null) {
				return entry;
			}
			beanMgr_.println(beanName_ + "::  couldn't find entry");
			return null;
		}

		private Entry getEntryFromFactory(EntryList refList) throws RemoteException {
			EID factoryEID = getFactoryEID(refList);
			EntryList result = getEntryList(factoryEID);		
			return getEntry(getFactoryClass(refList), result);
		}

		private Class getFactoryClass(EntryList refList) throws RemoteException {
			Factory f = getFactory(refList);
			return f == null ? null : f.entryFactory;
		}

		private Factory getFactory(EntryList refList) throws RemoteException {
			EntryList result = getEntryList(getFactoryEID(refList));
			return (Factory) getEntry(Factory.class, result);
		}

		/**
		 * The factory is the entry list whose EID is the parentID of the bean's FactoryContext;
		 * without a FactoryContext this yields null.
		 */
		private EID getFactoryEID(EntryList refList) throws RemoteException {
			FactoryContext fc = (FactoryContext) getEntry(FactoryContext.class, refList);
			return fc == null ? null : fc.parentID;
		}

		private ParentContext getParentContext(EntryList refList) {
			return (ParentContext) getEntry(ParentContext.class, refList);
		}

		/**
		 * Returns the first entry in iteration order that is an instance of cl, so subclasses also
		 * match, or null when none does.
		 */
		private Entry getEntry(Class cl, EntryList refList) {
			for ( Iterator it = refList.iterator(); it.hasNext(); ) {
				Entry entry = (Entry) it.next();
				if ( cl.isInstance(entry) )
					return entry;
			}
			return null;
		}

		private EID getParentEID(EID childEID) throws RemoteException {
			EntryList refList = getEntryList(childEID);
			ParentContext parent = getParentContext(refList);
			// The parent comes from the ParentContext of the child's looked-up entry list, or null
			// if it has none.
			return parent == null ? null : parent.parentID;
		}

    private EntryList getEntryList(EID eid) throws RemoteException {
    	return getESpace().lookup(eid);
    }
}
