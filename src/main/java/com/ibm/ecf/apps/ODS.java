/*
 * Starts the ODS host bean for this node against an ESpace and keeps it registered until a
 * shutdown signal arrives. startODS records an attempt count in a stat file and connects through
 * ESpaceConnector. It then fills missing type, serial and model values on the node's NodeInfo and
 * builds an ODS, which publishes the space and node EID into ODSCache. activate creates the bean
 * from the ODSHost factory found in the space and hands it a logging context. A listener for a
 * shutdown signal addressed to this node later removes the signal, calls deactivate and exits.
 * getSerPre separately reads a serial-number prefix from vpd.cfg.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSCache;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.vpd_microcode.HSC_List;
import com.ibm.sa.vpd_microcode.HSC_MTMS;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Starts the ODS host bean for this node.
 */
public class ODS
{
  private EID      hostEID_;
  private ESpace   eSpace_;
  private AbstractODSBean bean_;
  /**
   * Log file that the bean context's log methods append to whenever this field is non-null.
   */
  RandomAccessFile raf;

    /**
     * Default serial-number prefix; getSerPre replaces it with the value of the last key=value
     * line it reads.
     */
    public static String serialNoPrefix = "0200";
    private static final String cfgfile = "/usr/svcagent/lib/vpd.cfg";
    private static final String DELIM = "=";

    private static String rmiServerKey = "java.rmi.server.hostname";

  /**
   * ctor
   */
  public ODS(EID hostEID, ESpace eSpace)
  {
    // ODSCache is static, so the most recently constructed ODS decides which space and node EID it
    // holds.
    hostEID_    = hostEID;
    eSpace_     = eSpace;
    ODSCache.setESpace(eSpace_);
    ODSCache.setNodeinfoEID(hostEID_);
  }

    public static void checkRequiredData (ESpace space, EntryList l) {
	if (l != null) {
	    try {
		int indy = l.indexOf (new NodeInfo ());
		if (indy != -1) {
		    // A null or blank type, serial number or model triggers a fill from the first managed
		    // MTMS record, and l.set writes the updated entry back into the list. With no records
		    // the NodeInfo is left as it is. Any failure is printed, not thrown.
		    NodeInfo default_ni = (NodeInfo) l.get (indy);
		    // meaning we need to set good default values
		    if ((default_ni.type == null) || 
			(default_ni.serialNo == null) || 
			(default_ni.model == null) || 
			(default_ni.type.trim ().length () == 0)||
			(default_ni.serialNo.trim ().length () == 0)||
			(default_ni.model.trim ().length () == 0)) {
			System.out.println ("ODS: set default values to type, serial, model...");
			List list = (HSC_List.getManagedObjects (space)).getMTMSList ();
			if (list.size () > 0) {
			    HSC_MTMS mtms = (HSC_MTMS) list.get (0);
			    default_ni.type = mtms.getType ();
			    default_ni.serialNo = mtms.getSerial ();
			    default_ni.model = mtms.getModel ();
			    l.set (indy, default_ni);
			}
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace ();
	    }
	}
    }

  /**
   * activate this host's ODSHost
   */
  public void activate() throws Exception
  {
    // createBean throws when the space has no ODSHost factory, so activate fails before any
    // context is handed to a bean.
    bean_ = createBean();
    bean_.addedToODS(new ODSContext()
    {
      public EID    getEID() { return hostEID_; }
      public ESpace getESpace() { return eSpace_; }
      // The category variants drop the category and forward to the message-only forms. File write
      // errors are swallowed, so logging never throws.
      public void log(String category, String message) { log(message); }
      public void log(String msg) {
        // Modify Logging Here
        System.err.println("**ODS Log**");
        System.err.println(msg);
        try
        {
          if (raf != null)
            raf.seek(raf.length());
          if (raf != null)
            raf.writeBytes(msg+"\n");
        }
        catch (Exception e)
        {;}

      }
      public void log(String category, String message, Throwable t)
        { log(message,t); }
      public void log(String msg,Throwable t)
        {
            // Modify Logging Here
            System.err.println("**ODS Log**");
            System.err.println(msg+": "+t);
            try
            {
              if (raf != null)
                raf.seek(raf.length());
              if (raf != null)
                raf.writeBytes(msg+": "+t+"\n");
            }
            catch (Exception e)
            {;}
				}
         public void notify(ODSEvent msg) {;}
    });
  }

  /**
   * deactivate this host's ODSHost
   */
  public void deactivate()
  {
    if (bean_ != null)
      bean_.removedFromODS();
  }

  private AbstractODSBean createBean() throws Exception
  {
    // Looks up at most one Factory matching the ODSHost template, instantiates its entryFactory
    // class and turns that entry into a bean through EntryBeans; beanFactory is only printed.
    Factory theFactory = new Factory("ODSHost", null, null, null);
    List r = eSpace_.lookup(new Entry[]{theFactory},
      new Entry[] {theFactory},1);
    if (r.size() > 0)
    {
      Factory aFactory = (Factory)(((EntryList)r.get(0)).get(0));
      System.out.println("  beanFactory  = "+aFactory.beanFactory.getName());
      System.out.println("  entryFactory = "+aFactory.entryFactory.getName());
      AbstractODSBean bean = (AbstractODSBean)EntryBeans.createBean((Entry)aFactory.entryFactory.newInstance());
      System.out.println("  odsBean      = "+bean);
      return bean;
    }
    else
    {
      throw new Exception("Missing ODS factory");
    }
  }

	public static boolean getSerPre(){
	    try{
		LineNumberReader pReader = new LineNumberReader(new FileReader (cfgfile));
		StringBuffer content = null;
		String line = null;
		while ((line =  pReader.readLine ()) != null) {
		    for(int i=0; i<line.length(); i++){
			char ch = line.charAt (i);
			// Any character other than a letter, digit, whitespace, '#', '=' or '.' rejects the
			// whole file. The method then returns false, and serialNoPrefix keeps its earlier
			// value.
			if ( !( Character.isLetterOrDigit (ch) || Character.isWhitespace (ch) || ch == '#' || ch == '=' 	|| ch == '.') ) {
			    pReader.close ();
			    throw new IOException ("Not a Proper VPD Configuration File");
			}
		    }
		    line = line.trim ();
		    if (line.startsWith ("#") || line.length () == 0) {
			continue;
		    }
		    // For "prefix=0300" the tokens are "prefix", "=", "0300". The first nextToken returns
		    // "prefix" and consumes "=", and the second returns "0300". For "prefix=" the value
		    // comes back null, so the prefix is left unchanged.
		    StringTokenizer st = new StringTokenizer (line, DELIM, true);
		    /* Delimiters are returned as tokens so that empty values can be detected
		     */
		    String key = nextToken(st);
		    String value = nextToken(st);
		    if (value != null) {
			serialNoPrefix = value;
		    }
		}
		pReader.close ();
		return true;
	    } catch (Exception e){
		System.out.println("Exception while Reading the vpd.cfg file.. "+e);
		return false;
	    }
	}

  /**
   * Returns the next token and consumes the delimiter after it, or null when the next token is
   * itself the delimiter or there is none. For "=0300" the first call returns null without
   * consuming anything, so the second call returns "0300".
   */
  private static String nextToken(StringTokenizer st) {
    String token = null;
    if (st.hasMoreElements()) {
        token = st.nextToken();
    }
    if (token != null) {
        if (token.equals(DELIM)) {
            /* This means the first token was the delimter which means empty value
               so return null to indicate empty value
             */
            token = null;
        } else  {
            /* if the first token is not the delimeter then we need to skip the next token
               which should be the delimeter */
            if (st.hasMoreTokens())  st.nextToken();
        }
    }
    return token;
  }

  /**
   * Start the ODS
   */
  public static void startODS() throws Exception
  {
    PropertyLoader.loadProperties();
    String hostName = System.getProperty("ecf.ods.server");
	    System.out.println("Start ODS: Host: "+hostName);
    // Write to Log file of number of attempts
    RandomAccessFile raf = null;
    File statFile = new File("/var/svcagent/logs/stat.ods");
    int attemptNo = 0;
    try
    {
	// The first line has the form "Attempt # N"; the number after '#' is read, and the file is
	// deleted and later rewritten with N plus one. So "Attempt # 3" becomes "Attempt # 4", and a
	// missing file gives 1. A read or parse failure is only reported, and counting goes on from
	// the current attemptNo.
	if(statFile.exists())
	    {
      		raf = new RandomAccessFile("/var/svcagent/logs/stat.ods","rw");
      		raf.seek(0);
      		String lastLine = raf.readLine();
      		if(lastLine!=null)
        		attemptNo = Integer.parseInt(lastLine.trim().substring(lastLine.trim().indexOf("#")+1).trim()+"");
      		System.out.println("Attempt # "+attemptNo);
      		raf.close();
      		statFile.delete();
    	    }
    }
    catch (Exception e)
    {
	System.out.println("Cannot delete stat.ods file");
    }
    try
    {
      raf = new RandomAccessFile("/var/svcagent/logs/stat.ods","rw");
      attemptNo+=1;
      if (raf != null)
	      raf.writeBytes("Attempt # "+attemptNo+"\n");
    }
    catch (Exception e)
    {
      System.out.println("Problem opening stat.ods file : "+e);
    }
    if (hostName != null)
    {


      // Sets the RMI host name only when it is not already set, because the current value is
      // passed as its own default.
      System.setProperty(rmiServerKey, System.getProperty(rmiServerKey, hostName));

        ESpaceConnector conn = new ESpaceConnector(raf);
        
        conn.setHostName(hostName);

        ESpace space = conn.connect();
        // A failed connection ends startup after closing the stat file.
        if (space == null) {
	    if (raf != null) raf.close();
            return;
        }

        List l = conn.niList;
        try
        {
          if (raf != null)
            raf.writeBytes("-> Connected"+"\n");
        }
        catch (Exception e)
        {
          ;
        }

        final ESpace eSpace = space;
        // Uses the first NodeInfo entry list the connector found; its EID identifies this node to
        // the bean and to the shutdown signal.
        EntryList niEntries = (EntryList)l.get(0);
	checkRequiredData (eSpace, niEntries);
        EID eid = niEntries.getID();
        final ODS ods = new ODS(eid,eSpace);
        ODSCache.setNodeinfo((NodeInfo)niEntries.get(niEntries.indexOf(new NodeInfo())));
        ods.activate();
        // Registers for a shutdown signal carrying this node's EID. The handler removes the signal
        // entry, deactivates the bean and exits the JVM; this method returns right after
        // registering.
        eSpace.notify(new Entry[] {new ECFServiceSignal(ECFService.ODS, ECFServiceCmd.SHUTDOWN, eid)}, ESpace.TRANSITION_NOMATCH_MATCH,
          new RemoteEventListenerTieImpl(new RemoteEventListener()
          {
              public void notify(RemoteEvent event)
              {
                  try
                  {
                      System.out.println("ODS is Shutting down...");
                      eSpace.remove(((ESpaceEvent)event).getEID());
                      ods.deactivate();
                      System.out.println("ODS Completed Shutdown");
                      System.exit(0);

                  }
                  catch (Exception e)
                  {
                      e.printStackTrace();
                  }
              }
          }),
        null,-1);
    }
    else
    {

      System.out.println("Please supply a host for ecf.ods.server key");
      try
      {
        if (raf != null)
	        raf.writeBytes("-> Error! Please supply a host for ecf.ods.server key\n");
      }
      catch (Exception e)
      {
        ;
      }
      System.out.println("Usage:\njava [-Decf.config=<path>] [-Decf.ods.server=<HOSTNAME>] com.ibm.ecf.apps.ODS");
    }
    if (raf != null)
    	raf.close();

  }

  public static void main(String args[]) {
    try
    {
      // Directory setup runs before startODS; an exception from either step is printed and main
      // returns.
      ODSUtil.setupDirs();
      ODS.startODS();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
