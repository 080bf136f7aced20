package com.ibm.sa.applets.alerts;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.Incident;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

/**
 * The ScreenAlerts applet implements the RemoteEventListener to receive
 * callback notifications regarding incidents published in eSpace.<br>
 * A bean is created for each incident and surfaced to the applet's JSF UI.
 */
public class ScreenAlerts extends Zapplet implements ActionListener, RemoteEventListener {

	private static final SimpleDateFormat TS_FMT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss"); /*$NON-NLS-1$*/

	protected ZappletContext         context_;       // our Zapplet context
	protected ScreenAlertsBean bean_            // bean for JSF front-end
	                                 = new ScreenAlertsBean(this);

	
	
	/**
	 * Constructor
	 */
	public ScreenAlerts() {}


	/**
	 * Initialize the applet with a notification interested
	 * in changes to any <i>Incidents</i>, in particular changes to PMRs.
	 * @param context  ZappletContext for this Zapplet
	 */
	public void init(ZappletContext context) {
		context_  = context;                                                                              // save our context
		
		try {
			
			context_.getESpace().notify(
				      new Entry[] { new Incident() },
				      6,
				      new RemoteEventListenerTieImpl(this),
				      null,
				      -1L
			);
		} catch (Exception e) {
			handleException(e);
		}
	}


	/**
	 * Get the bean that represents our state.
	 * @return the bean
	 */
    public Object getBean() {
	    return bean_;
    }
	

    /**
     * The applet was notified that one or more matching <i>Incidents</i> has
     * been added/updated in eSpace (or a replica). The <i>Incident</i> is
     * looked up, filtered by the ignore settings of the bean and added to the alerts.
     */
    public void notify(RemoteEvent event) {
	    try {
	        // Read the Incident that triggered our listener.
	        ESpaceEvent espe = (ESpaceEvent) event ;
	        
	        Incident in = null ;
	         EntryList list  =     context_.getESpace().lookup(   espe.getEID() );
                 
	        int     ai = list.indexOf( new Incident() );
	        
	        in =   (  Incident )     list.get(ai) ;
	        
	        // create the bean for the incident
	        AbstractBean     ab =  (AbstractBean)            EntryBeans.createBean( in );
	        
	        if (this.bean_.getAlerts() != null) {
	        
	            // Apply any value changes made to bean field via UI since last event notification.
	            this.applyValue();

			    // If an incident has been ignored by the bean_, ignore it here as well.
			    if (in instanceof PMR) {
			        PMR pmr = (PMR)in;
			        if ((pmr.status.equals(PMRStatusEnum.PENDING) && bean_.getPendingIgnored())     ||
			            (pmr.status.equals(PMRStatusEnum.HELD)    && bean_.getHeldIgnored())        ||
			            (pmr.status.equals(PMRStatusEnum.OPENED)  && bean_.getOpenedIgnored())      ||
			            (pmr.status.equals(PMRStatusEnum.CLOSED)  && bean_.getClosedIgnored())      ||
			            (pmr.status.equals(PMRStatusEnum.FAILED)  && bean_.getFailedIgnored()))
			        	return;
			    } else if (in instanceof Err && bean_.getCautionsIgnored())
			        return;
			    else if (in instanceof InternalErr && bean_.getInternalErrorsIgnored())
			        return;
	
	    	// Format the incident with the time first, then the id and the description.
	    	StringBuffer displayName = new StringBuffer();
	    	synchronized (TS_FMT) {
	    		displayName.append(TS_FMT.format(in.timestamp));
	    	}
	    	displayName.append(' ');
	    	if (in.id != null) {
	    		displayName.append("("); /*$NON-NLS-1$*/
	    		displayName.append(in.id);
	    		displayName.append(") "); /*$NON-NLS-1$*/
	    	}
	    	displayName.append(in.desc);
	    	ab._setDisplayName(displayName.toString());
	    	
	    	// add the alert at the top, limited to the configured number of alerts
	    	bean_.getAlerts().add(ab, 0, bean_.getLimit().intValue());
        }
    } catch (Exception e) {
        handleException(e);
    }
}


	/**
	 * Invoked by JSF as actions are performed by the user on the Zapplet's UI.
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		String s = e.getActionCommand();                                                   // get the action command bean field tied to the button
		applyValue();                                                                      // apply any changes on the UI to the bean before we act on it

		if (s.equals("reset")) {                                                           // if we are resetting the table
			bean_.getAlerts().clear();                                                      // then reset all alerts
	    }
    }
}
