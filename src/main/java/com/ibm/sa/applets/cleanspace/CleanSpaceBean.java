package com.ibm.sa.applets.cleanspace;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;

import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Clean space applet bean definition.
 */

public class CleanSpaceBean {

	//Generating statics
	private static final JxInfo NTIME_INFO         = new JxInfo(1);
	public  static final JxInfo CTIME_INFO         = new JxInfo(2);
	private static final JxInfo CLEANINGENABLED_INFO = new JxInfo(3);
	private static final JxInfo SETTIMER_INFO = new JxInfo(5);
	private static final JxInfo CLEAN_INFO         = new JxInfo(7);

	private static final Entry CLEANER
	                                 = new ECFServiceSignal( ECFService.ESS, ECFServiceCmd.CLEAN, null );

	//Members
	private static Date                  ctime_;
	private        ActionListener        clean_;
	private        ActionListener        setTimer_;
	private static Boolean 		 		 cleaningEnabled_;
	private        String                ntime_;

	static {
		CTIME_INFO.setField(4);
		CTIME_INFO.setRefresh(new JxInfo[]{NTIME_INFO});
		NTIME_INFO.setFinal(true);
		// default clean time is midnight of the next day
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND,      0);
		cal.set(Calendar.MINUTE,      0);
		cal.set(Calendar.HOUR,        0);
		cal.set(Calendar.AM_PM,       0);
		cal.add(Calendar.DATE,        1);
		ctime_ = cal.getTime();
		cleaningEnabled_ = Boolean.TRUE;
	}
	
	

	/**
	 * Default constructor
	 */
	public CleanSpaceBean() {}


	/**
	 * Constructor
	 * @param clean the ActionListener registered for clean.
	 * @param setTimer the ActionListener registered for setTimer.
	 */
	public CleanSpaceBean(ActionListener clean, ActionListener setTimer) {
		clean_ = clean;
		setTimer_ = setTimer;
	}


	//Public Interfaces
	/**
	 * Get JxInfo for ctime
	 * @return the JxInfo for ctime
	 */
    public JxInfo getCtime_info() {return CTIME_INFO;}

	/**
	 * Get JxInfo for ntime
	 * @return the JxInfo for ntime
	 */
    public JxInfo getNtime_info() {NTIME_INFO.setFinal(true); return NTIME_INFO;}

	/**
	 * Get JxInfo for reset
	 * @return the JxInfo for reset
	 */
    public JxInfo getReset_info() {return CLEAN_INFO;}
    
    /**
     * Get JxInfo for setTimer
     * @return the JxInfo for setTimer
     */
    public JxInfo getSetTimer_info() {return SETTIMER_INFO;}
    
    /**
     * Get JxInfo for cleaningEnabled
     * @return the JxInfo for cleaningEnabled
     */
	public JxInfo getCleaningEnabled_info() {return CLEANINGENABLED_INFO;}
    
	/**
	 * Accessor method for clean time.
	 *
	 * @return the clean time
	 */
	public Date getCtime() {
		return ctime_;
	}

	/**
	 * Accessor method for clean time.
	 *
	 * @param ctime the clean time
	 */
	public void setCtime(Date ctime) {
		ctime_ = ctime;
		setNtime(getNtime());
	}

	/**
	 * Accessor method for ntime_. Reads the expiration of the cleaner from eSpace.
	 *
	 * @return the next clean time, or "Timer not set".
	 */
    public String getNtime() {
        try {
            Expiration exp = getCleanerExpiration();
            if (exp != null)
            	ntime_ = exp.expiration.toString();
            else
            	throw new Exception();
        } catch (Exception e) {
    		ntime_ = "Timer not set";
        }
    	
        return ntime_;
    }

	/**
	 * Accessor method for ntime_.
	 *
	 * @param ntime the next clean time.
	 */
    public void setNtime(String ntime) {
        ntime_ = ntime;
    }

	/**
	 * Accessor method for cleaningEnabled_.
	 *
	 * @return true if cleaning is enabled.
	 */
	public Boolean getCleaningEnabled() {
		return cleaningEnabled_;
	}

	/**
	 * Accessor method for cleaningEnabled_.
	 *
	 * @param cleaningEnabled whether cleaning is enabled.
	 */
	public void setCleaningEnabled(Boolean cleaningEnabled) {
		CleanSpaceBean.cleaningEnabled_ = cleaningEnabled;
	}

	/**
	 * Accessor method for the ActionListener.
	 * @return The actionListener that is registered for clean.
	 */
    public ActionListener getClean() {
        return clean_;
    }
    
	/**
	 * Accessor method for the ActionListener.
	 * @return The actionListener that is registered for setTimer.
	 */
    public ActionListener getSetTimer() {
        return setTimer_;
    }

    private Expiration getCleanerExpiration() throws Exception  {

		EntryList list = null;

		List l = ESpaceUtils.getESpace().lookup(new Entry[] { CLEANER } );                    // do a remote eSpace lookup for cleaner
		if (!l.isEmpty()) {                                                                  // if we found it, take the first entry list
		    list = (EntryList)l.get(0);
		}
		if (list!=null) {
			int ae = list.indexOf(new Expiration());
			if (ae == -1) {                                                                // if there is no Expiration already
				return null;													           // then return null
			} else {
				return (Expiration)list.get(ae);
			}
		}
		
		return null;
	}//getCleanerExpiration()    
}//CleanSpaceBean
