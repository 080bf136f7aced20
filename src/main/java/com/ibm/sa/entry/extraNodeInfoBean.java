/*
 * Bean wrapping an extraNodeInfo entry. When the bean is added to an ODS container, a background
 * thread gathers operating system, Java, locale and version details and writes them into that
 * entry in the entry space. If the gathered values match no entry already in the list, it also
 * records an enrollment transaction and updates enrollments for the parent. The bean registers
 * once as a listener for a CLEAN service signal and places that signal with a lease ending at the
 * next local midnight. When the event arrives, notify re-adds the signal, waits four minutes, ends
 * the process named in a lock file, aborts ODS and exits the JVM.
 */
package com.ibm.sa.entry;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.apps.LongLive;
import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.ecf.util.ExecCommand;
import com.ibm.ecf.util.PropertyLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 
 * represents an extraNodeInfo entry.
 *
 */
public class extraNodeInfoBean extends AbstractODSBean implements EntryBean, Runnable, RemoteEventListener 
{
	/**
	 * Each of the ten JxInfo descriptors is built with a distinct number, and its getter marks it
	 * final every time it is read.
	 */
	public JxInfo JAVAVENDOR_INFO = new JxInfo(1);
	public JxInfo getJavaVendor_info() 
	{
		JAVAVENDOR_INFO.setFinal(true);
		return JAVAVENDOR_INFO;
	}

	public JxInfo JAVAVERSION_INFO = new JxInfo(2);
	public JxInfo getJavaVersion_info() 
	{
		JAVAVERSION_INFO.setFinal(true);
		return JAVAVERSION_INFO;
	}

	public JxInfo OSARCHITECTURE_INFO = new JxInfo(5);
	public JxInfo getOsArchitecture_info() 
	{
		OSARCHITECTURE_INFO.setFinal(true);
		return OSARCHITECTURE_INFO;
	}

	public JxInfo OSNAME_INFO = new JxInfo(3);
	public JxInfo getOsName_info() 
	{
		OSNAME_INFO.setFinal(true);
		return OSNAME_INFO;
	}

	public JxInfo OSLEVEL_INFO = new JxInfo(4);
	public JxInfo getOslevel_info() 
	{
		OSLEVEL_INFO.setFinal(true);
		return OSLEVEL_INFO;
	}

	public JxInfo PRIMARYLANGUAGE_INFO = new JxInfo(6);
	public JxInfo getPrimaryLanguage_info() 
	{
		PRIMARYLANGUAGE_INFO.setFinal(true);
		return PRIMARYLANGUAGE_INFO;
	}

	public JxInfo SAVERSION_INFO = new JxInfo(7);
	public JxInfo getSaversion_info() 
	{
		SAVERSION_INFO.setFinal(true);
		return SAVERSION_INFO;
	}
	
	public JxInfo ODSVERSION_INFO = new JxInfo(8);
	public JxInfo getOdsVersion_info() 
	{
        ODSVERSION_INFO.setFinal(true);
		return ODSVERSION_INFO;
	}
	
	public JxInfo LOCKOUT_INFO = new JxInfo(9);
	public JxInfo getLockout_info() 
	{
        LOCKOUT_INFO.setFinal(true);
		return LOCKOUT_INFO;
	}	

	public JxInfo LPAR_INFO = new JxInfo(10);
	public JxInfo getLpar_info() 
	{
        LPAR_INFO.setFinal(true);
		return LPAR_INFO;
	}
	
    /**
     * represents an extraNodeInfo entry.
     */
    public extraNodeInfoBean()
    {
        // assoc_ must exist before getLockout, which dereferences it; since getLockout never
        // returns null, lockout_ ends up non-null on a new bean.
        assoc_ = new extraNodeInfo();
		if(getLockout() == null)
			setLockout(Boolean.FALSE);
		else
			setLockout(getLockout());
    }



 	/**
	* Called when this object has been added to an ODS container.
	*/
	public void addedToODS(ODSContext ctx) 
	{
		super.addedToODS(ctx);
		// The listening flag stops a second addedToODS from registering again; the listener
		// watches the CLEAN signal template for TRANSITION_MATCH_NOMATCH with a lease argument of
		// -1L.
		if (!isListening())
		{
			System.out.println("extraNodeInfoBean - addedToODS...");
			try{
				context_.getESpace().notify(new Entry[] { new ECFServiceSignal(ECFService.ESS, ECFServiceCmd.CLEAN, null) }, ESpace.TRANSITION_MATCH_NOMATCH, new RemoteEventListenerTieImpl(this),null, -1L);
				setListening(true);
			} catch(RemoteException e){e.printStackTrace();}
		}

	// The thread starts whether or not registration succeeded.
	new Thread(this).start();
	}

        /**
	* sends info to extraNodeInfo.
	*/
    public void run() 
{               
	try
	{
	ESpace es = context_.getESpace();
	EntryList el = es.lookup(context_.getEID());
	  
                   
        setOsName((String)  System.getProperties().get("os.name"));
        String oslevel = "";
        try
        {
        // The external oslevel command is tried first; if it throws or prints nothing, the JVM's
        // os.version property is used instead.
        oslevel = ExecCommand.executeOutput("Oslevel", "/usr/bin/oslevel" );
        System.out.println("OS Version using AIX Command = " + oslevel);

        } catch (Exception e) { oslevel = (String) System.getProperties().get("os.version");
        		 		System.out.println("OS Version from Java VM = " + oslevel);
        }
        if (oslevel.equals("")) 
        		       oslevel = (String) System.getProperties().get("os.version");

        setOslevel(oslevel);
		setOsArchitecture((String)  System.getProperties().get("os.arch"));
		setJavaVersion((String)  System.getProperties().get("java.version"));
		setJavaVendor((String)  System.getProperties().get("java.vendor"));
		// Properties are loaded before sa.ods.version is read; if that property is unset,
		// odsVersion_ is null and getOdsVersion reports an empty string.
		PropertyLoader.loadProperties();
		setSaversion(SAversion.VERSION);
        setOdsVersion(System.getProperty("sa.ods.version"));
		setPrimaryLanguage(Locale.getDefault().toString());
        setLpar("0");
        System.out.println("extraNodeInfo: " + assoc_);
        
        // indexOf returns -1 when no entry in the list equals the freshly filled assoc_; only then
        // is an enrollment transaction added for the parent context and the enrollments updated.
        if(el.indexOf(assoc_) == -1)
        {
            System.out.println("extraNodeInfo has changed");
            
            // get parent context object 
            ParentContext pc = (ParentContext) el.get(el.indexOf(new ParentContext()));
            // Get execution env
            NodeInfo execEnvNodeInfo = ODSUtil.getNodeInfoByEID(es, pc.parentID);

           // add Enrollment Transaction
           EnrollUtils.addTransaction(es, pc.parentID, execEnvNodeInfo, assoc_, true, false);

           // update enrollment...
           EnrollUtils.updateEnrollments(es, pc.parentID);         
        }
      
        // Update the extraeNodeInfo...
        el.set(el.indexOf(new extraNodeInfo()), assoc_);   
        // A RemoteException anywhere earlier in the block skips this reset.
        setLockout(Boolean.FALSE);   //unlock
                   	} 
	catch(RemoteException re) 
                                   {re.printStackTrace();
        	    
    }
	  
	  // This block runs even when the update above failed, because that RemoteException is caught
	  // first.
	  try
	  {
	   ESpace es = context_.getESpace();
		// Only one CLEAN signal is placed; if one is already in the space, its lease is left as it
		// is.
		if (es.lookup(new Entry[] { new ECFServiceSignal(ECFService.ESS, ECFServiceCmd.CLEAN, null) }).size() == 0) //if not found, register until the next local midnight
		{
	        GregorianCalendar cal = new GregorianCalendar();
	        // localMs is UTC milliseconds shifted by the zone and DST offsets, so its remainder
	        // modulo ONE_DAY is the time since local midnight. If ONE_DAY is a day in
	        // milliseconds, at 18:00 local the remainder is 64,800,000 and the lease is 21,600,000
	        // ms, six hours.
	        long localMs = cal.getTimeInMillis() + cal.get(GregorianCalendar.ZONE_OFFSET) + cal.get(GregorianCalendar.DST_OFFSET);
	        es.add(new Entry[] { new ECFServiceSignal(ECFService.ESS, ECFServiceCmd.CLEAN, null)}, (SaDateTime.ONE_DAY - localMs % SaDateTime.ONE_DAY));
		}
	  }
	  catch (Exception e){e.printStackTrace();}
	}


/**
 * Directories created by notify after the kill command is issued.
 */
static public String DCC="/var/svcagent/locks/dcc.done";

    /**
	* ESS - ODS operation signal received from an ESS service.
	*/
    public synchronized void notify(RemoteEvent event) throws UnknownEventException, RemoteException 
    {
		if (context_ == null)
			return;
        
		try
		{
            ESpaceEvent ege = (ESpaceEvent) event; // ECF event generated
			System.out.println("Restarting ODS... " + ege);

            try
			{
				//re-register for later
	            ESpace es = context_.getESpace();
		        // Re-adds the signal for ONE_DAY if none is present; failures are swallowed so the
		        // restart goes on.
		        if (es.lookup(new Entry[] { new ECFServiceSignal(ECFService.ESS, ECFServiceCmd.CLEAN, null) }).size() == 0) {
		                 es.add(new Entry[] { new ECFServiceSignal(ECFService.ESS, ECFServiceCmd.CLEAN, null)}, SaDateTime.ONE_DAY); } // add 24 hours.
	        }  catch (Exception e){}				
			Thread t= Thread.currentThread();
			// sleep is static, so this pauses the thread delivering the event for 240,000 ms while
			// it holds this bean's lock.
			t.sleep(60*4*1000L); //sleep 4 minutes

			try
				{
				// The first line of the lock file is taken as a PID; a missing or empty file lands
				// in the empty catch and skips LongLive, the kill and the directory creation.
				BufferedReader br = new BufferedReader(new FileReader("/var/svcagent/locks/lock.ess"));
				String pid = br.readLine().trim();

				
				LongLive x= new LongLive(context_.getESpace());
				x.makeThemLiveLong();
				Runtime.getRuntime().exec("kill " + pid);
				File f= new File(DCC);
				f.mkdirs();			
				}
				catch (Exception e) {}

				try
				{
				// Runs ods -abort and waits for it to end; any failure is ignored, and the JVM
				// exits regardless.
				Process ps = Runtime.getRuntime().exec("/usr/svcagent/bin/ods -abort");
				ps.waitFor();
				}
				catch (Exception e) {} 			
		// Ends the JVM with status 0; the outer catch only sees exceptions thrown earlier, such as
		// a failed event cast or an interrupted sleep.
		System.exit(0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace() ;
		}
	}




    public void makeLink(Entry e)
    {
        // A non-extraNodeInfo entry throws ClassCastException here.
        assoc_ = (extraNodeInfo)e;
    }
    
    public Entry followLink() { return assoc_;}

    /**
     * Return true if the node should be hidden as a separate node in the GUI.
     */
   public boolean hidden_node(){return true;}



    public void setOsName(String nm)  { assoc_.osName_ = nm; }
    public String getOsName() { return assoc_.osName_; }

    public void setOslevel(String oslvl)  { assoc_.oslevel_ = oslvl; }
    public String getOslevel() { return assoc_.oslevel_; }

    public void setOsArchitecture(String arch)  { assoc_.osArchitecture_ = arch; }
    public String getOsArchitecture() { return assoc_.osArchitecture_; }

    public void setJavaVersion(String ver)  { assoc_.javaVersion_ = ver; }
    public String getJavaVersion() { return assoc_.javaVersion_; }

    public void setJavaVendor(String vnd)  { assoc_.javaVendor_ = vnd; }
    public String getJavaVendor() { return assoc_.javaVendor_; }
    
    public void setPrimaryLanguage(String lang)  { assoc_.primaryLanguage_ = lang; }
    public String getPrimaryLanguage() { return assoc_.primaryLanguage_; }
	
    public void setSaversion(String v)  { assoc_.saversion_ = v; }
    /**
     * getSaversion, getOdsVersion and getLockout substitute an empty string or FALSE for null,
     * while the other getters return the fields as stored.
     */
    public String getSaversion() { return (assoc_.saversion_ == null) ? "" : assoc_.saversion_  ; }

    public void setOdsVersion(String v)  { assoc_.odsVersion_ = v; }
    public String getOdsVersion() { return (assoc_.odsVersion_ == null) ? "" : assoc_.odsVersion_; }

    public void setLockout(Boolean n)  { assoc_.lockout_ = n; }
    public Boolean getLockout() { return (assoc_.lockout_ == null) ? Boolean.FALSE : assoc_.lockout_; }

    public void setLpar(String lp)  { assoc_.lpar_ = lp; }
    public String getLpar() { return assoc_.lpar_; }

    /**
     * Instance of underlying entry.
     */
    transient protected extraNodeInfo assoc_;
    
    
}
