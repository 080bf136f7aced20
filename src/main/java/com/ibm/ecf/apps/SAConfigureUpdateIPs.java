/*
 * Refreshes dialer and connection-manager settings held in an entry space and mirrors them into
 * on-disk configuration files. update() drives a fixed sequence. First, each dialer gets its
 * account and user ID from the DialAccounts entry keyed by the code after the '|' in its location
 * description, and its retry settings are clamped. Next, the properties of a valid dialer are
 * written into dialer.cfg. If no dialer yields properties, connection managers stop using the
 * dialer path to the SDR. Finally the SDR URLs are written, either through the ConnectionManager
 * entry or by patching sacm.cfg directly. The setters must be called before update() to take
 * effect.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.DialAccounts;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommand;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.upgrade.imp.ImportUtils;
import com.ibm.sa.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Updates the dialer and connection manager configuration, including the SDR urls.
 *
 */


public class SAConfigureUpdateIPs {

    /**
     * Entry space that every lookup in this class goes through.
     */
    ESpace handle;
    boolean updateConnManagerConfFile = true;
    boolean updateRhDialer = true;
    boolean updateDialerConfFile = true;
    /**
     * Cached valid dialer, set by update_dialers and reused by updateDialerCfgFile so the space is
     * searched only once when both steps run.
     */
    RHDialer rhDialer = null;
    // the SDR urls written to sacm.cfg: settings (ecf.config), by default this machine
    String primary = System.getProperty("sa.sdr.url", "https://localhost:1198/support/electronic/itssdr/IESproxy.wss");
    /**
     * Falls back to the primary URL when no backup is configured, so both SDR slots then hold the
     * same address.
     */
    String secondary = System.getProperty("sa.sdr.backup.url", primary);

	/**
	 * Set only by updateDialerCfgFile and read by update().
	 */
	boolean noValidDialer = false;
    String node_number_cmd = "/usr/svcagent/bin/node_number";
    String node_info_cmd = "/usr/svcagent/bin/spnode_info";

    /**
     * CON_MAN_CFG_DEF is the temporary path passed to ConnectionManager.updateCfgFile alongside
     * the real file.
     */
    private static final String DIALER_CFG = "/usr/svcagent/cfg/dialer.cfg",
    							CON_MAN_CFG = "/usr/svcagent/cfg/sacm.cfg",
    							CON_MAN_CFG_DEF = CON_MAN_CFG + ".tmp";
                                
    private static Logger logger = Logger.getLogger("SAConfigureUpdateIPs");

    public SAConfigureUpdateIPs(ESpace espc) {
        handle = espc;
    }

    
    /**
     * Creates the file only when it is missing. It writes one trimmed "key = value" line per
     * hashtable pair, in enumeration order, into a .tmp file that is then renamed over the target.
     * Pairs with a null key or value are skipped.
     */
    private static void checkCreateDialer( String cfg_file, Hashtable defaultconf ) throws Exception {
        File f = new File(cfg_file);
        if ( f.exists() )
            return;

        BufferedWriter bfw = null;
        bfw = new BufferedWriter(new FileWriter( cfg_file + ".tmp"));

        String key = null;
        String value = null;
        Enumeration enu = defaultconf.keys();
        while ( enu.hasMoreElements() ) {
            try {
                key = (String) enu.nextElement();
				value =  (String)defaultconf.get(key.trim());
            } catch ( Exception e ) {
            }

            if ( key != null && value != null ) {
                bfw.write(key.trim() + " = " + value.trim());
                bfw.write('\n');
                bfw.flush();
            }
        }
        bfw.flush();
        bfw.close();
        (new File(cfg_file+".tmp")).renameTo(new File(cfg_file));
    }

    private List getCallControllers(EID nodeID){
        List l=null;
        try {
            if (nodeID != null) {
			    l = handle.lookup( new Entry[] { new CallController(),
										   		 new ParentContext(nodeID) });
            } else {
                l = handle.lookup( new Entry[] { new CallController() });
            }
		} catch (Exception e) {}
        return l;
    }

    /**
     * With a node ID, the lookup is narrowed to dialers under that ParentContext. A lookup failure
     * is logged and yields null.
     */
    private List getIGNDialers(EID nodeID){
        List l = null;
        try {
            if (nodeID != null) {
		   		l = handle.lookup( new Entry[] { new RHDialer(),
                                                     new ParentContext(nodeID) });
            } else {
                l = handle.lookup( new Entry[] { new RHDialer()  });
            }
		} catch (Exception e) {
			logger.severe("Can't retrieve Dialer information: " + e);
			logger.printStackTrace(e);
		}
        return l;
    }

    /**
     * Returns the first dialer that passes validRhDialer. An entry list without an RHDialer ends
     * the search with null, and an exception on one element only skips that element.
     */
    private RHDialer getRHDialer(){
        int i = 0;
		EntryList el;

		RHDialer r = null;
		List l = getIGNDialers(null);
        if ( l == null || l.size()==0)
    		return null;

        while(i < l.size()){
            try{
            	el = (EntryList) l.get(i++);
	       		int index = el.indexOf( new RHDialer() );
    	   		if(index<0)
            		return null;

    			r =  ((RHDialer)el.get( index));
            	if( r == null )
                	continue;
                else{
				    if(validRhDialer(r))
                 		return r;
                }
            }catch(Exception e){
                continue;
            }
        }

        return null;
    }


    /**
     * Looks up DialAccounts using a template with only the code set, and uses the first result
     * list. It returns null on a null code, no results, or any exception.
     */
    private DialAccounts get_dialaccounts(String igncode){

        EntryList el;
        DialAccounts r = null;

        if( igncode == null ){
            logger.severe("get_dialaccounts: invalid igncode: null");
            return null;
        }

        try{
            List l = null;
            l = handle.lookup( new Entry[] { new DialAccounts(igncode, null, null, null, null, null, null, null) });

            if(  l == null || l.size()==0 ){
                logger.severe("get_dialaccounts: no dialaccounts found");
                return null;
            }

            el = (EntryList) l.get(0);

            r =  ((DialAccounts)el.get( el.indexOf( new DialAccounts() ) ));

        }catch( Exception e ){
            return null;
        }

        return r;
    }


    /**
     * Returns the trimmed text after the first '|' in the location description; for example,
     * "site|AB12 " yields "AB12". It returns null, with a warning, when there is no '|' or nothing
     * follows it.
     */
    private String get_igncode( RHDialer dialer ){
        if(dialer==null || dialer.getLocation()==null ) 
	    	return null;

        String desc = dialer.getLocation().description;
        if( desc == null )
	    	return null;

        int pos = desc.indexOf("|");
        if(pos < 0 || pos + 1 == desc.length()){
            logger.warn("get_igncode:invalid description:" + desc);
            return null;
        }

        return desc.substring(pos + 1).trim();
    }

	
	public void setUpdateConnManagerConfFile(boolean b) {
		updateConnManagerConfFile = b;
	}

	public void setUpdateDialerConfFile(boolean b) {
		updateDialerConfFile = b;
	}

	public void setUpdateRhDialer(boolean b) {
		updateRhDialer = b;
	}

	/**
	 * Order matters: noValidDialer is only set by updateDialerCfgFile, so the dialer steps must
	 * run before the connection-manager step reads it.
	 */
	public void update() {
		if (updateRhDialer) {
			update_dialers();
		}
		if (updateDialerConfFile) {
			updateDialerCfgFile();
		}

		// This step never runs when updateDialerConfFile is false, because the flag then stays
		// false.
		if(noValidDialer){
			updateConnManager(noValidDialer);
		}
			
		// Either branch writes the SDR URLs; the flag only chooses between the ConnectionManager
		// entry writer and the direct properties rewrite.
		if (updateConnManagerConfFile) {
			updateConManCfgFile();
		} else {
			updateSDRURLS();
		}
		update_callcontrollers();
	}
	
    /**
     * Sets both SDR URLs on the connection manager from the space and has it rewrite sacm.cfg. It
     * returns silently when no manager exists. id records which step was running, so the log says
     * what failed.
     */
    private void updateConManCfgFile() {
        
        String id = "", msg = "";
        
        try {
            id = "retrieve Connection Manager information";
			ConnectionManager cm = null;
			
			
			cm = ImportUtils.getConnManager(handle);
            if (cm == null) {
                return;
            }

			cm.setIpAddressSdr(primary);
			cm.setBackupIpAddressSdr(secondary);
			cm.updateCfgFile(CON_MAN_CFG, CON_MAN_CFG_DEF);
            
         } catch ( Exception e ) {
            msg = "Can't " + id;
            logger.severe(msg);
            logger.printStackTrace(e);
        }

    }

	/**
	 * Clears connectType2Sdr on every valid connection manager when no valid dialer exists, then
	 * stores the entry back at its index. The scan stops at the first entry list that lacks a
	 * ConnectionManager.
	 */
	private void updateConnManager(boolean noValidDialer)
	{

		int i = 0;
		EntryList el;

		ConnectionManager r = null;
		List l = null;
		try {
		    l = handle.lookup( new Entry[] { new ConnectionManager() });
	
	        if ( l == null || l.size()==0)
    			return ;
	
	        while(i < l.size())
			{
    	        el = (EntryList) l.get(i++);
	            int index = el.indexOf( new ConnectionManager() );
    	        if(index<0)
            		return;

				r = (ConnectionManager)el.get( index);
			    if( r == null )
    	            continue;
       	        else if(ImportUtils.validConnManager(r))
 	            {	
					if(noValidDialer)
					{
						// there is no valid dialer, so don't connect to the SDR this way
   	   				    r.connectType2Sdr = new Boolean(false);
						
					}
					el.set(index,r);
				}
	    	}

		} 
		catch (Exception e) 
		{
			logger.severe("Can't update Connection Manager information: " + e);
			logger.printStackTrace(e);
		}
		
	}

    
    /**
     * Rewrites dialer.cfg line by line, first creating it from RHDialer defaults if it is missing.
     * A line whose trimmed text before the first '=' is a key in defaultconf becomes "key = value"
     * from the map, and all other lines are copied unchanged. For example, "Port=COM1" with Port
     * mapped to "ttyS0" becomes "Port = ttyS0". Map keys absent from the file are not added.
     */
    private void updateDialerCfg( Hashtable defaultconf ) throws Exception {

        BufferedReader bfr = null;
        BufferedWriter bfw = null;

        String key = null, value = null;
        Object old_value = null;

        try {
            String cfg_file = DIALER_CFG;
            checkCreateDialer(cfg_file, RHDialer.getDefaultConfiguration());

            bfr = new BufferedReader(new FileReader(cfg_file));
            bfw = new BufferedWriter(new FileWriter(cfg_file+".tmp"));
        
            String line = null;

            while ( (line = bfr.readLine()) != null ) {

				int pos = -1;

                String ll = null;

                if ( ( pos = line.indexOf("=")) >= 0) {
                    ll = line.substring(0, pos);
                    value = (line.length() > ll.length() + 1) ? line.substring(ll.length() + 2) : "";
                } else {
                    ll = line;
            	}
                
                key = ll;


                if ( key == null)
					key = line;
    
                key = key.trim();

                if( value == null)
					value = "";

				value = value.trim();
    
                if ( defaultconf.containsKey(key) ) {
                    old_value = defaultconf.get(key);
                    value = (old_value!=null) ? ((String)old_value).trim() : "";
                    bfw.write(key + " = " + value);
                    
                } else {
                    bfw.write(line);
                }
                
                bfw.write('\n');
                bfw.flush();

				// Reset so a line without '=' does not carry over the previous line's value.
				key = null;
				value = null;
            }

        bfw.flush();
        bfw.close();
        // Nulling the writer keeps the finally block from closing it a second time.
        bfw = null;
        (new File(cfg_file + ".tmp")).renameTo(new File(cfg_file));

        } finally {
            // Closes whichever stream an exception left open. The chown after it runs on success
            // and failure alike.
            if ( bfr != null ) try { bfr.close(); } catch ( Exception e ) {}
            if ( bfw != null ) try { bfw.close(); } catch ( Exception e ) {}

			// Just to be sure change since we had to edit the file manually
			ExecCommand.executeOutput("chown", "chown svcagent /usr/svcagent/cfg/dialer.cfg");
        }

    }

    /**
     * Uses the dialer cached by update_dialers, or searches for a valid one if none was cached.
     */
    private void updateDialerCfgFile() {
        
        String id = "", msg = "";
        Hashtable props = null;
        
        try {
            id = "retrieve Dialer information";

			if (rhDialer == null)
				rhDialer = getRHDialer();
            if ( rhDialer ==  null ) 
                throw new Exception("RHDialer is null");

            props = rhDialer.getProperties();
            id = "save Dialer configuration ";
            updateDialerCfg(props);
        } catch ( Exception e ) {

			// A failure with no dialer properties is treated as "no valid dialer" and is not
			// logged; other failures are logged.
			if(props == null || props.isEmpty())
			{
	        	noValidDialer = true;
			}
			else
			{	
            	msg = "Can't " + id + ": " + e;
	            logger.severe(msg);
    	        logger.printStackTrace(e);
			}
        }
    }

    /**
     * Rewrites sacm.cfg only when SdrServer1 or SdrServer2 differs from the configured URLs. It
     * does nothing if the file is missing, and removes the Debug key before writing. Only
     * IOException is caught here.
     */
    private void updateSDRURLS(){
        // let's rewrite /usr/svcagent/cfg/sacm.cfg so we don't lose
        // the changes

        try{
            boolean dirty = false;
            Properties p = new Properties();
            if ( ! new File(CON_MAN_CFG).exists() ) return;
            FileInputStream in = new FileInputStream(CON_MAN_CFG);
            try {
                p.load(in);
            } finally {
                in.close();
            }
            if (! primary.equals( p.get("SdrServer1") )){
                p.put("SdrServer1", primary);
                dirty = true;
            }

            if (! secondary.equals( p.get("SdrServer2") )){
                p.put("SdrServer2", secondary);
                dirty = true;
            }

            if ( dirty ) {
                p.remove("Debug");
			    ConnectionManager cm = new ConnectionManager();
                cm.writeConfigFile(CON_MAN_CFG, p);
            }

        }catch( IOException e) {
            logger.printStackTrace("Error in updating " + CON_MAN_CFG , e);
        }
    }

    private void update_callcontrollers() {
    }

    /**
     * For each dialer with a code and matching DialAccounts, it copies the account and user ID and
     * fixes the retry settings. It also caches the first valid dialer it sees. The loop ends at
     * the first entry list without an RHDialer, and failures on one element skip only that
     * element.
     */
    private void update_dialers() {
        
        int i = 0;
        List l = null;

        l =  getIGNDialers(null);

        if ( l == null || l.size()==0)
            return;

        while( i < l.size() ) {
            try {
                EntryList el = (EntryList) l.get(i++); 
				int index = el.indexOf( new RHDialer() );
				if( index<0 )
					return;

                RHDialer d =  ((RHDialer)el.get(index));
    	        if( d == null )
        	        continue;
                    	             
                // Get account and user id from dialaccounts
                String igncode = get_igncode(d);
                
                if ( igncode == null ) continue;
        
                if ( rhDialer == null )
					if(validRhDialer(d))
                    	rhDialer = d;
    
                DialAccounts da = get_dialaccounts(igncode);
    
                if( da == null ) { continue; }

				d.setAccount( da.account );
				d.setUserId( da.userid );

				// Fall back to the defaults for missing or too small retry settings

				if (d.getMaxRetryAttempts() != null)
				{
					// For example, a retry count of 0 or a timer of 10 seconds is replaced by the
					// class default, while 3 attempts or 45 seconds are kept.
					if (d.getMaxRetryAttempts().intValue() < 1)
						d.setMaxRetryAttempts(com.ibm.sa.igndialer.RHDialer.defaultMaxRetryAttempts);
				}
				else
				{
					d.setMaxRetryAttempts(com.ibm.sa.igndialer.RHDialer.defaultMaxRetryAttempts);
				}

				if (d.getRetryTimerInSeconds() != null)
				{
					if (d.getRetryTimerInSeconds().intValue() < 30)
						d.setRetryTimerInSeconds(com.ibm.sa.igndialer.RHDialer.defaultRetryTimerInSeconds);
				}
				else
				{
					d.setRetryTimerInSeconds(com.ibm.sa.igndialer.RHDialer.defaultRetryTimerInSeconds);
				}

				// Stores the updated dialer back at the same index in its entry list.
				el.set(index, d);
			} catch ( Exception e ) { 
				continue; 
			}
        }
        return;
    }
    
	/**
	 * A dialer counts as valid if its phone number, backup phone number or modem passes
	 * RHDialer.isValid.
	 */
	private boolean validRhDialer(RHDialer rhd) {
	    if ( RHDialer.isValid ( rhd.getPhoneNumber() ) ) return true;
    	if ( RHDialer.isValid ( rhd.getBackupPhoneNumber() ) ) return true;
	    if ( RHDialer.isValid ( rhd.getModem() ) ) return true;
	    return false;
	}

}
