package com.ibm.sa.psa;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.Err;

/**
* An ErrStore which gets hardware error entries and persists them.
* @invariant assoc_ != null
* @externalports
*   ERR_IN : publish (consumes Err)
*/
public class ErrStoreBean extends AbstractODSBean implements EntryBean {

  public static final String ERR_IN_PORT = "ERR_IN";

  protected transient ErrStore assoc_;

  public ErrStoreBean() {
    makeLink(new ErrStore());
  }

  public void makeLink(Entry assoc) {
    assoc_ = (ErrStore) assoc;
    super.makeLink(assoc);
  }

  /**
  * @see ODSBean.notify()
  * @pre ev != null
  * @remarks hardware Errs, and operator Errs with id COD_CHANGED, are
  *          added to the espace under the parent context of the host.
  */
  public void notify(ODSEvent ev) {
    try {
      Entry entry = ev.getEntry();
      if (entry != null) {
        if (entry instanceof Err) {
          if ( ((Err)entry).errClass.equals("H") ) {
            // Create the EID for the Host for the Parent Context
            EID eid = ODSUtil.findHostEID(context_.getESpace(), context_.getEID());
            System.out.println("ErrStore: Storing ...");
            context_.getESpace().add(
              new Entry[] { 
                new ParentContext(eid),
                entry },
              getLease()
            );
          }
          else if ( ((Err)entry).errClass.equals("O") ) {
            // Only COD_CHANGED errors are stored for "O" types
            if ( ((Err)entry).id.equals("COD_CHANGED") ) {
              // Create the EID for the Host for the Parent Context
              EID eid = ODSUtil.findHostEID(context_.getESpace(), context_.getEID());
              System.out.println("ErrStore: Storing an S80 O Error ..");
              context_.getESpace().add(
                new Entry[] { 
                  new ParentContext(eid),
                  entry } );
            }
          }
          else {
            System.out.println("ErrStore: Not a Hardware err '" + ((Err)entry).errClass + "'");
          }
        }
        else {
          System.out.println("ErrStore: ** UNEXPECTED ENTRY **");
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
	/**
  * Obtain the lease period for the host.
  * @return milliseconds
  */
  private long getLease() {
    try {
      return ((Long)context_.getESpace().execute(new LeaseAgent()))
        .longValue();
    } catch (Exception e) {
      return 31*24*60*60*1000L;
    }
  }

}
