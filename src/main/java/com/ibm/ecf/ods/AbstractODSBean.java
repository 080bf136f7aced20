package com.ibm.ecf.ods;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * AbstractODSBean provides implementation for common ODSBeans methods
 */
public abstract class AbstractODSBean extends AbstractBean implements ODSBean,			        															Serializable {
	private transient boolean areListenersAdded = false;

	public transient ODSContext context_;
	// EIDs of the Ni and Redhat entries in ESpace
    public EID redhatEID;
	public EID niEID;

	protected PropertyChangeSupport csBound_ = new PropertyChangeSupport(this);

	/**
	 * Constructor for AbstractODSBean
	 */
	public AbstractODSBean() {
	}  

    /**
     * Registers to listen to changes notification for the given property.
     * @param listener Listener
     */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		csBound_.addPropertyChangeListener(listener);
	}

    /**
     * Sets the ODSContext for this bean.
     * @param context Context
     */
	public void addedToODS(ODSContext context) {
		context_ = context;
	}

    /**
     * Subclasses can override this to respond after the bean has been restarted.
     * @param   oldEntry    Old entry
     * @param   newEntry    New entry
     */
	public void afterRestarting(Entry oldEntry, Entry newEntry) {
	}

    /**
     * Subclasses can override this to respond before the bean is restarted.
     * @param   oldEntry    Old entry
     * @param   newEntry    New entry
     */
	public void beforeRestarting(Entry oldEntry, Entry newEntry) {
	}

    /**
     * Fires this event as a change in this property.
     * @param property Property
     * @param oldValue Old value
     * @param newValue New value
     */
	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		csBound_.firePropertyChange(property, oldValue, newValue);
	}

    /**
     * Check if the listeners have been added
     * @return  <code>true</code> if the listeners have been added
     */
	protected boolean isListening() {
		return areListenersAdded;
	}

    /**
     * Subclasses can override this to respond to the addition to the ODS.
     * @param   context_    ODSContext
     */
	public void justAddedToODS(ODSContext context_) {
	}

    /**
     * Returns true if this object is a leaf in the hierarchy
     * @return <code>true</code> if this is a leaf
     */
	public boolean leaf() {
		return true;
	}

    /**
     * Receives an ODSEvent notification
     * @param   event   ODSEvent
     */
	public synchronized void notify(ODSEvent event) {
	}

    /**
     * Removes the specified property change listener
     * @param   listener    Listener
     */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		csBound_.removePropertyChangeListener(listener);
	}

    /**
     * Subclasses can override this to respond to the deletion to the ODS.
     */
	public void removedFromODS() {
		context_ = null;
	}

    /**
     * Setter for Ni and Redhat keys
     * @param   niEID   EID for Ni
     * @param   redhatEID  EID for Redhat
     */
	public void setEIDs(EID niEID, EID redhatEID) {
		this.niEID = niEID;
        this.redhatEID = redhatEID;    
	}

    /**
     * Marks whether the listeners have been added
     * @param   b   <code>true</code> if the listeners have been added
     */
	protected void setListening(boolean b) {
		areListenersAdded = b;
	}
}
