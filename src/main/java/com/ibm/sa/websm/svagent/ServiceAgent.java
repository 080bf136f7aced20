/*
 * Presents a service agent as a managed object whose status, configuration and server names come
 * from running commands under /usr/svcagent/bin and parsing their output. discoverStatus runs
 * checkStatus and fills static fields and a property table. getStatus keeps that table cached
 * until refreshStatus clears it, and changeServerConfig calls refreshStatus after its command.
 * Because every property field is static, all instances share one view of the agent. Each _ACTION
 * method runs one command through EExec, bracketing it with the listener calls showDialog,
 * setProperties(1) and eof with the exit code.
 */
package com.ibm.sa.websm.svagent;

import com.ibm.sa.websm.bundles.SVAgentBundle;
import com.ibm.websm.diagnostics.Diag;
import com.ibm.websm.etc.EExec;
import com.ibm.websm.etc.EExecResult;
import com.ibm.websm.etc.EWorkingListener;
import com.ibm.websm.mobject.DefSysEventSupport;
import com.ibm.websm.mobject.MOClass;
import com.ibm.websm.mobject.MOState;
import com.ibm.websm.mobject.MOXOverviewObj;
import com.ibm.websm.mobject.MOXReference;
import com.ibm.websm.mobject.MObjectImpl;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* This is the object implementation for 
* objectname = ServiceAgent
*/ 
public class ServiceAgent extends MObjectImpl
{
    static String sccs_id = "sccs @(#)14        com/ibm/sa/websm/ServiceAgent.java, sadiv, sadiv 4/12/01 16:18:42";

	public static final String SASTATUSCMD="/usr/svcagent/bin/sa_status";
	public static final String SAUI="/usr/svcagent/bin/saui";
	public static final String STOPADVANCED="/usr/svcagent/bin/stopadvancedui";
	public static final String STOPGATEWAY="/usr/svcagent/bin/stopproc";
	public static final String STARTPROCESSES="/usr/svcagent/bin/startproc";
	public static final String INSTALLNT="/usr/svcagent/bin/installnt";
	public static final String CATPROPERTY="cat /var/svcagent/properties";

	public static final String OVERVIEW_OBJ_ID = "_#ServiceAgentObjID#_";

    private String _name = null;

    // cache for properties values
    private MOState _mostate = null;           
    /**
     * Property table keyed by the *_PROP names; null means the next getStatus call must rediscover
     * it. It is shared by all instances, and only getStatus is synchronized.
     */
    private static Hashtable _valueTable = null;   

    /**
     * All property fields start as empty strings, so getters and getPropertyValues return "" until
     * discoverStatus or a setter has run.
     */
    private static String _servername = "";      //primary server name
    private static String _secServername = "";   //secondary server name
    private static String _terServername = "";   //tertiary server name

    private static String _clientname = "";      //client name
    private static String _currConfig = "";      //current configuration

    /**
     * Built by discoverStatus from several running or not-running lines joined with newlines.
     */
    private static String _sastatus = "";        //sa status
    /**
     * Loaded on the first getString call and kept afterwards.
     */
    private static ResourceBundle _bundleStrings = null;

    // ServiceAgent(String key)
    public ServiceAgent(String key) throws Throwable {
        try {
            // Any failure from setKey is swallowed, so the object is still constructed and named
            // with the key.
            setKey(key);
        } catch (Throwable exc) {}
        setName(key);
    }

    // ServiceAgent.getInstance
    public static MObjectImpl getInstance(MOXReference ref) throws Throwable {
        // gets key from reference
        String key = ref.getKey(); 
        // Every call builds a new instance, but state lives in static fields, so the new instance
        // sees the same values as earlier ones.
        return new ServiceAgent(key);
    }

    // get Properties methods

    //getOverviewConfig_PROP
    public String getOverviewConfig_PROP() {
        return _currConfig;
    }

    //getOverviewServername_PROP
    public String getOverviewServername_PROP() {
        return _servername;
    }

    //setOverviewServername_PROP
    public void setOverviewServername_PROP(String s) {
        // Setters write only the static field; they do not touch _valueTable, run a command or
        // fire events, so the change is seen by every instance but not applied to the agent.
        _servername = s;
    }

    //getOverviewSecServerName_PROP
    public String getOverviewSecServerName_PROP() {
        return _secServername;
    }

    //setOverviewSecServerName_PROP
    public void setOverviewSecServerName_PROP(String s) {
        _secServername = s;
    }

    //getOverviewTerServerName_PROP
    public String getOverviewTerServerName_PROP() {
        return _terServername;
    }

    //setOverviewTerServerName_PROP
    public void setOverviewTerServerName_PROP(String s) {
        _terServername = s;
    }

    //getOverviewSAStatus_PROP
    public String getOverviewSAStatus_PROP() {
        return _sastatus;
    }

    //setOverviewSAStatus_PROP
    public void setOverviewSAStatus_PROP(String s) {
        _sastatus = s;
    }

    //getOverviewClientname_PROP
    public String getOverviewClientname_PROP() {
        return _clientname;
    }

    //setOverviewClientname_PROP
    public void setOverviewClientname_PROP(String s) {
        _clientname = s;
    }

    // Actions


    public static String getActionExposeSuffix() {
        // Matches the suffix used on the action methods in this class.
        return new String("_ACTION");
    }
   
    // classname displayed on the taskbars
    public static String getClassName() {           
        return "ServiceAgent";
    }

    //getOverviewStatusObjList
    public static Vector getOverviewStatusObjList() throws Throwable {
        MOClass moc = getMOClassProxy(ServiceAgent.class.getName());
        Vector v = new Vector();
        // getStatus runs discovery on first use, and the whole table is wrapped in a single
        // overview object under the fixed OVERVIEW_OBJ_ID.
        v.addElement( new MOXOverviewObj(moc, OVERVIEW_OBJ_ID, getStatus()) );
        return v;
    }

    // displaySAStatus
    public static void dispSAStatus_ACTION(EWorkingListener listener)throws Throwable{

        // The listener is optional: each call on it is guarded, while EExec.Exec receives it as
        // given, null included.
        if ( listener != null )listener.showDialog(true);
        if ( listener != null )listener.setProperties(1);

        // The exit code from the finished command is passed on through eof.
        EExecResult execRes = EExec.Exec( SASTATUSCMD  , /*defaults*/ listener );
        if (listener != null )listener.eof(execRes.rc);
    }

    // shows the service agent properties file
    public static void startSAUI_ACTION(EWorkingListener listener)throws Throwable{
        if ( listener != null )listener.showDialog(true);
        if ( listener != null )listener.setProperties(1);

        EExecResult execRes = EExec.Exec( SAUI  ,/*defaults*/ listener);
        if (listener != null )listener.eof(execRes.rc);
    }

    // stops Advanced UI
    public static void stopAdvanced_ACTION(EWorkingListener listener)throws Throwable{
        if ( listener != null )listener.showDialog(true);
        if ( listener != null )listener.setProperties(1);

        EExecResult execRes = EExec.Exec( STOPADVANCED , /*defaults*/ listener );
        if (listener != null )listener.eof(execRes.rc);
    }

    // Stops the gateway
    public static void stopGateway_ACTION(EWorkingListener listener)throws Throwable{
        if ( listener != null )listener.showDialog(true);
        if ( listener != null )listener.setProperties(1);

        EExecResult execRes = EExec.Exec( STOPGATEWAY  , /*defaults*/ listener);
        if (listener != null )listener.eof(execRes.rc);
    }

    // runs installnt command
    public static void installnt_ACTION(EWorkingListener listener)throws Throwable{
        if ( listener != null )listener.showDialog(true);
        if ( listener != null )listener.setProperties(1);

        EExecResult execRes = EExec.Exec( INSTALLNT  , /*defaults*/ listener);
        if (listener != null )listener.eof(execRes.rc);
    }

    // starts gateway
    public static void startGateway_ACTION(EWorkingListener listener)throws Throwable{
        if ( listener != null )listener.showDialog(true);
        if ( listener != null )listener.setProperties(1);

        String execCmd="";
		// Only the exact value "client" selects client mode; any other value, including the
		// initial empty string before discovery, starts the processes as a server.
		if (_currConfig.equals("client")){
			execCmd = STARTPROCESSES + " client";
		}
		else{
			execCmd = STARTPROCESSES +" server";
		}

        EExecResult execRes = EExec.Exec( execCmd , /*defaults*/ listener);
        if (listener != null )listener.eof(execRes.rc);
    }

    // suffix for exposed properties
    public static String getPropertyExposeSuffix() {
        return new String("_PROP");
    }

    // get Properties (this method is called to get all attributes' value) 
    public Hashtable getPropertyValues( String []url, String locale, Object instance) throws Throwable{

		// Built from the static fields rather than _valueTable, and the arguments are not used, so
		// values are empty strings until discovery or a setter has filled them.
		Hashtable properties = new Hashtable();
        properties.put("overviewConfig_PROP", _currConfig);
        properties.put("overviewServername_PROP",_servername);
        properties.put("overviewClientname_PROP",_clientname);
        properties.put("overviewSecServerName_PROP",_secServername);
        properties.put("overviewTerServerName_PROP",_terServername);
        properties.put("overviewSAStatus_PROP", _sastatus);
        return properties;
    }
    
    // set properties
    public void setPropertyValues( Hashtable properties, String locale, EWorkingListener listener ) throws Throwable
    {
        // Forces discovery if needed so _valueTable is non-null before the puts below; without it,
        // a call right after refreshStatus would throw NullPointerException.
        getStatus(); // _valueTable is null after refreshStatus
        DefSysEventSupport classSupport = (DefSysEventSupport)getMOClassImpl().getEventSupport();
        DefSysEventSupport objectSupport = (DefSysEventSupport)getEventSupport();
        
        // Only keys present in properties are changed; absent ones keep their current value, and
        // all five values still go into the command.
        if( properties.containsKey("overviewConfig_PROP") ) {
            _currConfig = (String)properties.get("overviewConfig_PROP");
            _valueTable.put("overviewConfig_PROP", _currConfig);
        }

        if( properties.containsKey("overviewServername_PROP") ){
            _servername = (String)properties.get("overviewServername_PROP");
            _valueTable.put("overviewServername_PROP", _servername);
        }

        if( properties.containsKey("overviewClientname_PROP") ) {
            _clientname = (String)properties.get("overviewClientname_PROP");
            _valueTable.put("overviewClientname_PROP", _clientname);
        }

        if( properties.containsKey("overviewSecServerName_PROP") ) {
            _secServername = (String)properties.get("overviewSecServerName_PROP");
            _valueTable.put("overviewSecServerName_PROP", _secServername);
        }

        if( properties.containsKey("overviewTerServerName_PROP") ) {
            _terServername = (String)properties.get("overviewTerServerName_PROP");
            _valueTable.put("overviewTerServerName_PROP", _terServername);
        }

        // Argument order is config, client, primary, secondary, tertiary, the same order
        // changeServerConfig uses. For config "client", client "c1", server "s1" and empty
        // secondary and tertiary, the command ends in "client c1 s1  ", the empty values leaving
        // adjacent spaces.
        String command1 =  "/usr/svcagent/bin/changeConfig " +_currConfig+ " "
                             + _clientname +" " + _servername +" ";

        String command=command1  + _secServername +" " +_terServername;

		if (listener != null )listener.showDialog(true);
        EExecResult execRes = EExec.Exec(command, listener);

        // A non-zero exit only logs stderr as a warning; the static fields and _valueTable already
        // hold the new values, and no change events are sent.
        if (execRes.rc!=0) {
            Diag.programWarning(execRes.stderr);
        }
		else{
			// Events go out for the five configuration properties; overviewSAStatus_PROP is not
			// among them.
			_notifyPropChangeListeners(classSupport,objectSupport,"overviewConfig_PROP" ,_currConfig);
			_notifyPropChangeListeners(classSupport,objectSupport,"overviewServername_PROP" ,_servername);
			_notifyPropChangeListeners(classSupport,objectSupport,"overviewClientname_PROP" ,_clientname);
			_notifyPropChangeListeners(classSupport,objectSupport,"overviewSecServerName_PROP" ,_secServername);
			_notifyPropChangeListeners(classSupport,objectSupport,"overviewTerServerName_PROP" ,_terServername);
		}
        
        // eof is sent in both branches, after any events.
        if (listener != null )listener.eof(execRes.rc);

    }

    // notify change listeners 
    private void _notifyPropChangeListeners(DefSysEventSupport classSupport,	DefSysEventSupport objectSupport, String expPropName, Object objValue ) throws Throwable
    {
        // Class-level listeners also receive the object key, object-level listeners do not, and
        // the old value is always passed as null.
        if( classSupport != null )
            classSupport.fireMOPropertyChange( getKey() , expPropName, null, objValue);
        if( objectSupport != null )
            objectSupport.fireMOPropertyChange(expPropName, null, objValue);
    }

    // fire MO events
    private static void _notifyMOEventListeners(DefSysEventSupport classSupport,	DefSysEventSupport objectSupport, String type, String id, Object arg) throws Throwable {
        // Either support may be null and is then skipped; refreshStatus passes null for
        // objectSupport.
        if( classSupport != null ) {
            classSupport.fireMOEvent(type, id, arg);
        }

        if( objectSupport != null ) {
            objectSupport.fireMOEvent(id, arg);
        }
    }

    // getStatus, Returns a hashtable containing the status of SA
	// If status is not present, this method calls the discoverStatus
    public static synchronized Hashtable getStatus(){
   		// A freshly discovered table always holds overviewSAStatus_PROP, so the size check is met
   		// only if the shared table was emptied after discovery. The returned table is the shared
   		// one, and setPropertyValues writes into it.
   		if(_valueTable==null || _valueTable.size()==0){
   			_valueTable=discoverStatus();
   		}
        return _valueTable;
    }

    // discoverStatus
    public static Hashtable discoverStatus(){
		Hashtable info = new Hashtable();
		Hashtable newhash=new Hashtable();
		String key="",value="";

		// get data from the checkStatus command
		EExecResult execRes = EExec.Exec("/usr/svcagent/bin/checkStatus");
		// Whitespace splits the output into key=value tokens, so values cannot contain spaces. For
		// "client=c1 ESS=ON server2=" the result is client to c1, ESS to ON, server2 to "".
		StringTokenizer st= new StringTokenizer(execRes.getStdout());
		while(st.hasMoreTokens()){
			String temp=st.nextToken();
			StringTokenizer s= new StringTokenizer(temp,"=");
			// Only the first text after '=' is used, so "a=b=c" yields value b, and "=x" yields
			// key x with an empty value. A token made only of '=' characters has no key, and
			// nextToken throws NoSuchElementException.
			key=s.nextToken();

			if (s.hasMoreTokens()){ // if there is value for this token
				value=s.nextToken();
			}
			else{ // nothing
				value="";
			}
			// A repeated key keeps its last value.
			newhash.put(key,value);// key=value
		}// while

   		// Each field is overwritten only when its key is present; a missing key leaves the
   		// previous value in the static field and omits that property from the returned table.
   		if (newhash.containsKey("client")){
            _clientname= (String)newhash.get("client");
   			info.put("overviewClientname_PROP",_clientname);
   		}

   		if (newhash.containsKey("server1")){
            _servername= (String)newhash.get("server1");
   			info.put("overviewServername_PROP",_servername);
   		}

   		if (newhash.containsKey("server2")){
            _secServername= (String)newhash.get("server2");
   			info.put("overviewSecServerName_PROP",_secServername);
   		}

   		if (newhash.containsKey("server3")){
            _terServername= (String)newhash.get("server3");
   			info.put("overviewTerServerName_PROP",_terServername);
   		}

   		if (newhash.containsKey("pkgtype")){
   			_currConfig =(String)newhash.get("pkgtype");
   			info.put("overviewConfig_PROP",_currConfig);
   		}

   		// Only ESS assigns _sastatus outright; the later checks append to whatever it holds.
   		// SAINST, SAUI and ERRLOG add a line only when ON, while ESS and ODS add a line for either
   		// state. Comparisons are exact, so "on" counts as not running.
   		if (newhash.containsKey("ESS")){
   			if (((String)newhash.get("ESS")).equals("ON")){
   				_sastatus = getString("SA_ESS_RUNNING") + "\n";
   			}
			else{
   				_sastatus =  getString("SA_ESS_NOT_RUNNING") +"\n";
   			}
   		}

   		if (newhash.containsKey("SAINST")){
   			if (((String)newhash.get("SAINST")).equals("ON")){
   				_sastatus = _sastatus + getString("SA_SAINST_RUNNING") + "\n";
   			}
   		}// if SAINST

   		if (newhash.containsKey("ODS")){
   			if (((String)newhash.get("ODS")).equals("ON")){
   				_sastatus = _sastatus  + getString("SA_ODS_RUNNING") ;
   			}
			else{
   				_sastatus = _sastatus  + getString("SA_ODS_NOT_RUNNING");
   			}
   		} // if ODS

   		
		// The newline goes before these entries because the ODS line is appended without a
		// trailing one.
		if (newhash.containsKey("SAUI")){
   			if (((String)newhash.get("SAUI")).equals("ON")){
   				_sastatus = _sastatus + "\n" + getString("SA_SAUI_RUNNING");
   			}
   		}

   		if (newhash.containsKey("ERRLOG")){
   			if (((String)newhash.get("ERRLOG")).equals("ON")){
   				_sastatus = _sastatus + "\n" + getString("SA_ERRPT_RUNNING");
   			}
   		}

   		// Always added, so a table returned from here is never empty.
   		info.put("overviewSAStatus_PROP",_sastatus);
   		return info;
    }

    // changeServerConfig 
    public static EExecResult changeServerConfig(String primaryServer, String secondaryServer, String tertiaryServer, String clientName, String configType, EWorkingListener listener){

    	String command= "";
   		// configType must be non-null; any value other than "client" produces a server
   		// configuration.
   		if (configType.equals("client"))
    		command="/usr/svcagent/bin/changeConfig client ";
   		else
   			command = "/usr/svcagent/bin/changeConfig server ";

        //Lets append with all the parameters
   		command = command + clientName +" "+primaryServer+" "+secondaryServer+" "+tertiaryServer;

        if(listener != null )listener.showDialog(true);
        if(listener != null )listener.setProperties(1);

		EExecResult execRes = EExec.Exec(command,listener);

        //Do a complete refresh irrespective of the command status
   		refreshStatus();
        if (listener != null )listener.eof(execRes.rc);
   		// The result is returned so callers can check rc and stderr themselves; eof has already
   		// been sent after the refresh.
   		return execRes;
 	}

    /**
     * Returns the localized string for the given key
     * @return the string from the SVAgentBundle resource bundle
     */
    public static String getString(String key) {
        // The bundle is loaded once with the default locale at first use, so later locale changes
        // are not applied. A missing key throws MissingResourceException from ResourceBundle.
        if (_bundleStrings == null)
            _bundleStrings  = ResourceBundle.getBundle(SVAgentBundle.class.getName(), Locale.getDefault());
        return _bundleStrings.getString(key);
    } //end getString

    //refreshStatus this will refresh the data in memory
    public static void refreshStatus(){
        // Only the table is cleared; the static fields keep their values, so getters return the
        // old data until getStatus runs discovery again.
        _valueTable=null;

        try {
            // The class-level event support is looked up by class name, since this method is
            // static.
            DefSysEventSupport serviceAgentEventSupport = (DefSysEventSupport) getMOClassImpl(ServiceAgent.class.getName()).getEventSupport();

            // notify event listeners for the class
            _notifyMOEventListeners( serviceAgentEventSupport, null,"", "",null);

            if( serviceAgentEventSupport != null ) {
                // Listeners are told to reload objects and refresh actions after the generic event
                // above, which has an empty type and id.
                serviceAgentEventSupport.fireObjReloadMOEvent();
                serviceAgentEventSupport.fireActionRefreshMOEvent();
            }
        }
        catch (Throwable t) {
            // Failures while firing events are passed to Diag and not rethrown, so callers such as
            // changeServerConfig continue.
            Diag.handleException(t);
        }
    }
}
