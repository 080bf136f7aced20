/*
 * Hosts an ODSBeanManager for the linked ODSHost entry on its own thread. addedToODS starts run
 * once, and run builds and starts the manager from the ODS context and the entry's output flag.
 * makeLink forwards that flag to a live manager, and removedFromODS stops the thread and shuts the
 * manager down before detaching.
 */
package com.ibm.ecf.css.odshost;

import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSBeanManager;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ui.ESpaceUtils;

/**
 * The ODSHost Bean manages an instance of an ODS on some
 * host.
 */
public class ODSHostBean 
    extends AbstractODSBean 
    implements EntryBean, Runnable {

    private transient ODSHost assoc_;
    private transient ODSBeanManager beanMgr_;
    private transient Thread thread_;
    
    public ODSHostBean() {
        makeLink(new ODSHost());
    }

    public Boolean getOutput() {
	return assoc_.output;
    }

    public void setOutput(Boolean _output) {
        assoc_.output=_output;
    }

    public void addedToODS(ODSContext _context) {
        // The thread_ guard also makes super.addedToODS run only on the first call.
        if (thread_==null) {
            super.addedToODS(_context);
            thread_ = new Thread(this);
            thread_.start();            
        }
    }
    
    public void removedFromODS() {
        if (thread_!=null) {
            thread_.stop();
            thread_=null;
            if (beanMgr_!=null) {
                beanMgr_.shutdown();
                beanMgr_=null;
            }
            super.removedFromODS();
        }
    }
    
    public void makeLink(Entry _odsHost) {
        assoc_=(ODSHost)_odsHost;
        super.makeLink(_odsHost);
        // Null during construction and until run creates it, so only a relink after startup
        // updates the manager's output.
        if (beanMgr_!=null) {
            beanMgr_.setOutput(getOutput());
        }
    }
    
    public void run() {
        try {
            beanMgr_ = new ODSBeanManager(context_,getOutput());
            beanMgr_.startup();
        } 
        catch (Exception _ex) {
            // Abortable failures end the process with code 201; other failures are only printed.
            if (ESpaceUtils.isAbortable(_ex)) {
                ESpaceUtils.abortTheProcess("Aborting:ODSHostBean::run",201);
            }
            _ex.printStackTrace();
        }        
    }

    public String _getDisplayName() {
        // An unnamed host displays as an empty string.
        return assoc_.name==null?"":assoc_.name;
    }

    public ECFIcon _getDisplayIcon(boolean _expanded) {
        return getECFIcon("network",_expanded);
    }
}
