package com.ibm.sa.applets.cleanspace;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The CleanSpace applet controls the eSpace cleaner service. Cleaning is
 * triggered through the cleaner <i>Entry</i> and its <i>Expiration</i>
 * in eSpace.
 */
public class CleanSpace extends Zapplet implements ActionListener {

	private static final Entry CLEANER
	                                 = new ECFServiceSignal( ECFService.ESS, ECFServiceCmd.CLEAN, null );

	protected ZappletContext context_;
	protected CleanSpaceBean bean_           = new CleanSpaceBean(this,this);


	/**
	 * Constructor
	 */
	public CleanSpace() {}


	/**
	 * Initialize the applet with its context.
	 * @param context ZappletContext for this Zapplet
	 */
	public void init(ZappletContext context) {
	    context_ = context;
	}


	/**
	 * Get the bean that represents our state.
	 * @return the bean
	 */
    public Object getBean() {
	    return bean_;
    }


	/**
	 * Invoked by an ActionListener on the applet's UI.
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    public void actionPerformed(ActionEvent e) {

		String s = e.getActionCommand();                                                   // get the action command bean field tied to the button
		applyValue();

		if (s.equals("setTimer")) {
			try {
			    if (bean_.getCleaningEnabled().booleanValue()) {
			        // Apply the chosen time of day to today
			        Calendar cal = Calendar.getInstance();
			        cal.setTime(this.bean_.getCtime());
			        Calendar cal2 = Calendar.getInstance();
			        cal2.set(Calendar.HOUR, cal.get(Calendar.HOUR));
			        cal2.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			        cal2.set(Calendar.SECOND, 00);
			        cal2.set(Calendar.MILLISECOND, 00);
			        cal2.set(Calendar.AM_PM, cal.get(Calendar.AM_PM));
			        Date ctime = cal2.getTime();
			        bean_.setCtime(ctime);
		            // Has this time passed?  If so the clean will be done tomorrow
			        if (ctime.getTime()>System.currentTimeMillis())
			        	ctime = ctime;
			        else
			        	ctime = new Date(ctime.getTime() + SaDateTime.ONE_DAY);
			        
					updateCleaner( new Expiration( ctime ) );
	                JOptionPane.showMessageDialog(our_impl_, I18N.getString("cleanspace.enable"));
	                
			    } else {
					// Move the expiration into the past
					updateCleaner( new Expiration((System.currentTimeMillis()) + -195551232L ) );
	                JOptionPane.showMessageDialog(our_impl_, I18N.getString("cleanspace.disable"));
	            }
			} catch (Exception ee) {
			    ee.printStackTrace();
			}

			// We changed our time so we have to refresh that entry.
			CleanSpaceBean.CTIME_INFO.refreshAll();
			
		} else if (s.equals("clean")) {
			try {
			    if (bean_.getCleaningEnabled().booleanValue()) {
					updateCleaner(SaDateTime.ONE_SECOND);
	                JOptionPane.showMessageDialog(our_impl_, I18N.getString("cleanspace.start"));
	                Thread.sleep(1000);
			    } else {
	                JOptionPane.showMessageDialog(our_impl_, I18N.getString("cleanspace.check"));
			    }
			} catch (Exception ee) {
			    ee.printStackTrace();
			}
		}
	}


	/**
	 * Update the ECFServiceEss value to cause clean to run, adding the cleaner if necessary.
	 * @param ms the number of milliseconds in the future
	 * @throws RemoteException
	 */
	private void updateCleaner(long ms) throws RemoteException {

	    // Update the clean timer (visible in the applet).
	    bean_.setCtime(new Date(System.currentTimeMillis()+ms));

		EntryList list = getCleaner();
		if (list == null) {
			context_.getESpace().add(new Entry[] { CLEANER });
			list = getCleaner();
		}

		if (list != null) {
			int ae = list.indexOf(new Expiration());
			if (ae == -1) {                                                                // if there is no Expiration already
				list.add(new Expiration(ms));                                              // then add ours
			} else {
				Expiration e = (Expiration)list.get(ae);
				if ((new Expiration(ms)).expiration.before(e.expiration))                  // else see if ours is earlier than what is there
					list.set(ae,new Expiration(ms));                                       // if it is, then override what is there
			}
		}
	}//updateCleaner(long)


	/**
	 * Update the ECFServiceEss value to cause clean to run the next day, adding the cleaner if necessary.
	 * @throws RemoteException
	 */
	private void updateCleaner() throws RemoteException {
	    updateCleaner(SaDateTime.ONE_DAY);
	}


	/**
	 * Update the ECFServiceEss value to cause clean to run, adding the cleaner if necessary.
	 * @param e the expiration to set
	 * @throws RemoteException
	 */
	private void updateCleaner(Expiration e) throws RemoteException {

		EntryList list = getCleaner();
		if (list == null) {                                                                // If there is no cleaner, we need to add one
			context_.getESpace().add(new Entry[] { CLEANER });
			list = getCleaner();
		}

		if (list != null) {
			int ae = list.indexOf(new Expiration());                                       // does eSpace have an expiration?
			if (ae == -1) {                                                                // if there is no Expiration already
				list.add(e);                                                               // then add ours
			} else {
				list.set(ae,e);                                                            // else overwrite it
			}
		}
	}//updateCleaner(Expiration)


	/**
	 * Lookup the eSpace entry for the cleaner.
	 * @return the <i>EntryList</i> of the cleaner, or null if there is none.
	 * @throws RemoteException
	 */
	private EntryList getCleaner() throws RemoteException {

		EntryList list  = null;

		List l = context_.getESpace().lookup(new Entry[] { CLEANER } );                    // do a remote eSpace lookup for cleaner
		if (!l.isEmpty())                                                                  // if we found it, take the first entry list
		    list = (EntryList)l.get(0);

		return list;
	}//getCleaner()


}//CleanSpace
