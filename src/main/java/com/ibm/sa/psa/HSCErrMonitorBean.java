/*
 * Polls a fixed set of numbered error data files, turns each newly modified one into a key/value
 * table and publishes ODS events from it. A background thread started by addedToODS runs run(). On
 * every pass, run() compares each file's modification time with the baseline kept in the linked
 * HSCErrMonitor entry. It formats each newer file with the supercat command and drops the file if
 * the output contains any skip phrase. Otherwise it parses the "key<==>value" lines, optionally
 * ended by "<=;=>", into errTable, which the private getters read and which isCaution and
 * parseClusterInfo partly rewrite, so those two must run after parsing and before events are
 * built. Depending on EEDONLY and on which mandatory fields are filled, a file yields an
 * extended-data request on EED_OUT, an Err on ERR_OUT, or a PMR on PMR_OUT, often with an EED
 * request as well. The newest modification time seen becomes the new baseline and is written to
 * CONFIGFILE whenever something was published.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxChecker;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.sa.applets.eed.CollectExtendedData;
import com.ibm.sa.applets.eed.EEDFiles;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

public class HSCErrMonitorBean
	extends AbstractODSBean
	implements EntryBean, Runnable {

	/**
	 * The trailing space lets run() append the file path directly as the command's argument.
	 */
	public final static String	SUPERCAT	= "/usr/svcagent/sbin/supercat ";
	/**
	 * Joined with an index from 1 to NUMOFFILES and FILEEXT to form each polled path, e.g. index 7
	 * gives .../errdata/error7.dat.
	 */
	public final static String	FILEBASE	= "/var/svcagent/hsc/errdata/error";
	public final static String	NOPBMBASE	= "/usr/svcagent/lib/locale";
	public final static int		NUMOFFILES	= 25;
	public final static String	FILEEXT		= ".dat";
	public final static String	STARTTEXT	= "A PROBLEM WAS DETECTED";

	public static int			OFFSET1 = 26;
	public static int			OFFSET2 = 2;
	public static int			OFFSET3 = 8;
	public static int			OFFSET4 = 44;

	public String				pmrdateformat1;
	public String				pmrdateformat2;
	public String				pmrdateformat3;

	public static final String	PMR_OUT_PORT		= "PMR_OUT";
	public static final String	ERR_OUT_PORT		= "ERR_OUT";
	public static final String	EED_OUT_PORT		= "EED_OUT";

	/**
	 * Linked entry holding the state this bean exposes: interval and lastFileModTime are stored
	 * here, not in the bean.
	 */
	protected transient HSCErrMonitor	assoc_;
	/**
	 * Polling thread; non-null only between addedToODS and removedFromODS.
	 */
	protected transient Thread			thread_;
	
	/**
	 * Properties file whose LastDate entry carries the baseline modification time across restarts.
	 */
	public  static final String CONFIGFILE = "/var/svcagent/hscerr.dtim";

	// The Hashtable of Error
	private Hashtable errTable = new Hashtable(31);
		
	/**
	 * Shared by loadLast and saveLast; each call replaces it with a fresh Properties.
	 */
	private static Properties lv;
	/**
	 * Formats the timestamp part of EED zip names: month, day, four-digit year, then 24-hour time,
	 * 14 digits with no separators.
	 */
	private static final SimpleDateFormat sdf1 =
		new SimpleDateFormat("MMddyyyyHHmmss");

	/**
	 * Links a fresh HSCErrMonitor so assoc_ is set before any accessor dereferences it.
	 */
	public HSCErrMonitorBean() {
		makeLink(new HSCErrMonitor());
	}

	public void addedToODS(ODSContext context_p)
	{
		super.addedToODS(context_p);

		// start the thread if necessary
		if (thread_==null)
		{
		    // Started only when no thread exists, so repeated adds do not create a second poller.
		    thread_ = new Thread(this);
		    thread_.start();
		}
	}

	public void removedFromODS() 
	{
		if (thread_==null)
		{
		    return;
		}
		thread_.stop();
		// Clearing the reference lets a later addedToODS start a new poller.
		thread_ = null;

		super.removedFromODS();
	}

	/**
	 * linkages
	 */
	public void makeLink(Entry eb) 
	{
		// Any entry that is not an HSCErrMonitor makes this cast throw ClassCastException; the
		// interval and timestamp accessors depend on assoc_.
		assoc_ = (HSCErrMonitor)eb;
		super.makeLink(eb);
	}

	public void run() {

		// Restores the baseline from CONFIGFILE before the first pass.
		loadLast();
		for (;;) {
			try {
				// Zero means no baseline yet; using the current time makes files already on disk
				// count as old.
				if (getLastFileModTime() == 0) {
					setLastFileModTime(System.currentTimeMillis());
					
				}
				boolean isNotified = false;
				String fName = null;
				File f = null;

				// Collects the newest time this pass while the baseline itself stays fixed, so
				// every file is compared against the same value.
				long maxFModTime = getLastFileModTime();
				for (int i=1; i <= NUMOFFILES; i++) {

					fName = FILEBASE+i+FILEEXT;

					f = new File(fName);
					// Only existing files modified after the baseline are processed.
					if (f.exists() && getLastFileModTime() < f.lastModified()) {
						if ( maxFModTime < f.lastModified() ) {
							maxFModTime = f.lastModified();
						}

						System.out.println(" --> HSCErrorMonitorBean found new error : "+fName);
						BufferedReader in = null;
						try {
							String allString = null;
							// call supercat
							String superCat = SUPERCAT + fName;
							// Captured text of supercat run on the file; everything below works on
							// this string.
							allString = CaptureBean.captureOutput(superCat);

							StringBuffer sbuff;
							
							// No Trouble Found Check
							boolean noTrouble = false;
							// Newline-separated phrases; any one found anywhere in the output
							// marks the file as a no-trouble report.
							String skipString = getSkipStrings();
							BufferedReader din = new BufferedReader(new StringReader(skipString));
							String sline = null;
							while ( (sline = din.readLine()) != null ) {
								if ( sline == null || sline.trim().equals("") ) {
									continue;
								}
								try {
									// A null capture makes indexOf throw; the catch below swallows
									// it, so that phrase simply does not match.
									if ( allString.indexOf(sline.trim()) >= 0) {
										noTrouble = true;
										break;
									}
								}
								catch ( NullPointerException ne ) {
								}
							}
							if ( noTrouble ) {
								// Skips the file without publishing anything; its time has already
								// raised maxFModTime, so it is not revisited.
								continue;
							}

							in= new BufferedReader(new StringReader(allString));
							String key = "";
							String value = "";
							String lineString = "";
							sbuff = new StringBuffer();

							// Each file starts from a table holding only the known keys with empty
							// values; isAKey consults exactly this key set.
							initErrTable();

							// Loop for supercat result of allstring
							while ( (lineString = in.readLine()) != null ) {
								// skip empty lines
								if ( lineString.trim().equals("") ) {
									continue;
								} 

								// A line with neither <==> nor <=;=> continues the open value, so
								// multi-line values are joined without line breaks.
								if ( ! hasSeperator(lineString) && ! hasEndTag(lineString) ) {
									sbuff.append(lineString);
									continue;						
								}

								// key holds the previous key; the line's own key is only checked here
								if ( ! isAKey(getKey(lineString)) ) {
									// The line's key is not a known field: it never becomes the
									// open key, and at most it ends the value being collected.
									if ( ! hasEndTag(lineString) ) {
										if ( ! hasSeperator(lineString) ) {
											sbuff.append(lineString);
											continue;
										}
										else if (! key.equals("") ) {
											// Put the key to the errtable for
											// previous data
											append2ErrTable(key,sbuff.toString());
											key = "";
											sbuff = new StringBuffer("");
											continue;
										}
										else {
											continue;
										}
									}
									else {
										if ( ! hasSeperator(lineString) ) {
											// Text before the end tag completes the open value,
											// e.g. "more text<=;=>" adds "more text" before
											// storing it.
											sbuff.append(removeEndTag(lineString));
											if (! key.equals("")) {
												append2ErrTable( key, sbuff.toString() );
												key = "";
												sbuff = new StringBuffer("");
												continue;
											}
										}
										else if (! key.equals("")) {
											append2ErrTable( key, sbuff.toString() );
											key = "";
											sbuff = new StringBuffer("");
											continue;
										}
									}
								}

								// Reached for a known key, or for an unknown end-tagged line when
								// no key is open; any open value is stored first.
								if (! key.equals("")) {
									// Put the key to the errtable for
									// previous data
									append2ErrTable( key, sbuff.toString() );
									 key = "";
									sbuff = new StringBuffer("");
								}
								else if (! sbuff.equals(""))  {
									 key = "";
									sbuff = new StringBuffer("");
								}
								// Key and value on a single end-tagged line are stored at once and
								// nothing stays open, e.g. "HSCName<==>abc<=;=>" stores HSCNAME =
								// abc.
								if (hasEndTag(lineString)) {
									lineString = removeEndTag(lineString);
									lineString = lineString.trim();
									if ( ! lineString.equals("") ) {
										key = getKey(lineString);
										value = getValue(lineString);
										append2ErrTable( key, value );
									}
									key = "";
									value = "";
									sbuff = new StringBuffer("");
								}
								else {
									// Without an end tag the key stays open, and later
									// continuation lines append to its value.
									key = getKey(lineString);
									value = getValue(lineString);
									sbuff = new StringBuffer(value);
								}
							} // end of Loop for supercat result of allstring

							// Put the key to the errtable for
							// previous data
							append2ErrTable( key, sbuff.toString() );

							// After the final flush, an empty key stores leftover text under an
							// empty-string entry. Status depends only on EVERCALLHOME and
							// CALLEDHOME, and HELD later suppresses the EED request.
							PMRStatusEnum pmrstatus = getStatus();

							Date dt = new Date();

							// Must run before the PMR reads getClusterType and getClusterModel,
							// since it may split one field into both.
							parseClusterInfo();
							
									
							// EED-only files get a collection request and neither a PMR nor an
							// Err.
							if ( isEEDOnly() ) {
								System.out.println("HSCErrorMonitorBean EEDOnly");
								
								// called for its side effect of splitting FD type and model
								isCaution();
								
								// The returned zip name is ignored on this path; it is only ever
								// cited in PMR text.
								notifyEED();
							}
							else {
								// Missing mandatory fields produce an Err instead of a PMR; its
								// text names each empty field and appends the raw output with tags
								// turned into spaces and " : ".
								if ( isCaution() ) {
									System.out.println("HSCErrorMonitorBean Caution");
									
									context_.notify( new ODSEvent(this, ERR_OUT_PORT, new
									Err( new java.util.Date(), "SA-SFP-API Failure", "Missing Some of the Fields in the Serviceable Event", 
									"Missing "
									+ (getFDSerial().equals("")?"FDSerial":"")
									+ (getFDType().equals("")?" FDType":"")
									+ (getFDModel().equals("")?" FDModel":"")
									+ (getECH().equals("")?" EverCall Home":"")
									+ (getCH().equals("")?" CalledHome":"")
									+ (getDescription().equals("")?" Description":"")
									, getErrorClass(), "HSC-SA-API Failed " + getHSCName(),
									"   Missing Some of the Mandatory Information " + "\n \n "
									+ "FDSerial = " + getFDSerial() + "\n"
									+ "FDType = " + getFDType() + "\n"
									+ "FDModel = " + getFDModel() + "\n"
									+ "Ever CallHome = " + getECH() + "\n" 
									+ "CalledHome = " + getCH() + "\n" 
									+ "Description = " + getDescription() + "\n"
									+ replaceString(replaceString(allString, "<=;=>", " "),"<==>"," : "),
									"HSC-SA-API Failed"
									)) );
								}
								else {
									System.out.println("HSCErrorMonitorBean EED+PMR");
									
									String eedFileName = "";
									// HELD sends no EED request, so eedFileName stays empty and no
									// EEDFileName line is added.
									if ( pmrstatus.equals(PMRStatusEnum.HELD) ) { 
										// Do Nothing
									}
									else {
										eedFileName = notifyEED();
									}
									
									
									if ( ! eedFileName.equals("") ) {
										// Added before the tag replacement below; the line holds
										// no tags, so it passes through unchanged.
										allString = allString.trim() + "\n" + "EEDFileName : " + eedFileName;
									}
								
									// Both dates are the detection time of this pass, not
									// ORIGINALTIMESTAMP.
									PMR p = new PMR(dt, getResource(), getDescription(), 
									pmrstatus,
									getErrCode(), "", null, 
									replaceString(replaceString(allString, "<=;=>", " "),"<==>"," : "), 
									"", dt, new Integer(0), getErrorClass(), getFDType(), getFDSerial(), getFDModel());
									p.setClusterInfo(getClusterType(), getClusterSerial(), getClusterModel());
									
									p.setPartition(getPartitionID());
									p.setPartitionName(getPartitionName());
									p.setSpecialHandling(getSpecialHandling());
									
									context_.notify( new ODSEvent(this, PMR_OUT_PORT, p) );
								}
								
							}					

							// Set for Err and EED-only outcomes too, so any published file
							// triggers saveLast.
							isNotified = true;

							in.close();
							
						} // end try
						catch (IOException ie) {
							// Close input file reader
							if ( in != null ) {
								in.close();
							}
						}

					} // end if for getLastFileModTime()
				} // end of file loop
				
				// Advances the baseline once per pass, after all files; an exception before this
				// point leaves it unchanged, so the same files are tried again next pass.
				if ( getLastFileModTime() < maxFModTime ) {
					setLastFileModTime(maxFModTime);
				}
				
				// The baseline is written to disk only when something was published; otherwise the
				// advance stays in memory.
				if (isNotified) {
					saveLast();
				}
			}
			catch (Exception e) 
			{
				 e.printStackTrace();
			}
			// never leave this loop
			finally
				{
				// Runs after every pass, failed ones included; the interval is in seconds, e.g. 30
				// sleeps 30000 ms.
				try { Thread.currentThread().sleep(1000*getInterval()); } catch (Exception e) {}
				}
		} // end of for loop
	}

	/* -------------------------------------------------------------------------------------
	 * Request the extended error data collection and return the zip file name
	 -------------------------------------------------------------------------------------*/
	private synchronized String notifyEED() {
	
		// Stays empty when no request is sent, which lets run() decide whether to cite a zip name.
		String zipfilename = "";
		
		// Zero-padded on the left for the zip name, e.g. type "AB" becomes "00AB" and an empty
		// serial "0000000"; longer values are kept whole.
		String fdSerial = toRight(getFDSerial(),7,"0");
		String fdType = toRight(getFDType(), 4,"0");
		String fdModel = toRight(getFDModel(), 3,"0");
		String hostName = getHostName();
		
		try
		{
			// Prefers the name from the NodeInfo entry found by niEID; any exception during the
			// lookup keeps the HOSTNAME field value.
			EntryList el = context_.getESpace().lookup( niEID );
			NodeInfo ni = (NodeInfo)el.get( el.indexOf(new NodeInfo()) );
			hostName = ni.name;
		}
		catch (Exception e)
		{ 
		}
	
		EEDFiles files = new EEDFiles();
		files.setHostName(hostName);
		ArrayList fileNames = new ArrayList();
		// append2ErrTable joins repeated EXTENDEDERRORDATA values with ';', so several such lines
		// yield several file names; blank pieces are dropped.
		StringTokenizer tok = new StringTokenizer(getExtendedErrorData(), ";");
		while ( tok.hasMoreTokens() ) {
			String fileName = tok.nextToken().trim();
			if ( ! fileName.equals("") ) {
				fileNames.add(fileName);
			}
		}
		if (fileNames.size() > 0) {
			files.setFileNames(fileNames);
	
			Date dateValue = null;
			try {
				// A parse failure or null result falls back to the current time.
				dateValue = JxChecker.parseTimestamp(getOriginalTime());	
			}
			catch (Exception ex) {
			}

			if ( dateValue == null ) {
				dateValue = new Date();
			}
			
			// Name shape is serial.type.model.timestamp.zip, e.g. 0012345.1234.567 followed by the
			// 14 timestamp digits and .zip.
			files.setZipFileName(fdSerial+"."+fdType+"."+fdModel+"."+sdf1.format(dateValue)+".zip");
			System.out.println("EEDFiles zipfilename..."+files.getZipFileName());
	
			context_.notify( new ODSEvent(this, EED_OUT_PORT, new CollectExtendedData(files)) );
			zipfilename = files.getZipFileName();
		}
		else {
			System.out.println("Skipping EED because ExtendedErrorData key does not have a value...");
		}
		return zipfilename;
	}

	/**
	 * Prepends paddar until the length reaches maxlen; null counts as empty and nothing is
	 * truncated.
	 */
	private String toRight(String str, int maxlen, String paddar) {
		
		if (str==null) str = "";
		
		StringBuffer sb = new StringBuffer(str);
		
		while (sb.length()<maxlen) {
			sb.insert(0, paddar);
		}
		
		return sb.toString();
	}

	// interval getter and setter

	public long getInterval() {return assoc_.interval.longValue();}

	/**
	 * Fires a property change with the old and new Long so listeners see the update;
	 * setLastFileModTime below does the same.
	 */
	public void setInterval(long interval) {

		Long oldInterval = assoc_.interval;
		assoc_.interval = new Long(interval);
		firePropertyChange("interval", oldInterval, assoc_.interval);
	}

	// last file modification time getter and setter

	public long getLastFileModTime() {return assoc_.lastFileModTime.longValue();}

	public void setLastFileModTime(long longp) {

		Long oldLasttime = assoc_.lastFileModTime;
		assoc_.lastFileModTime = new Long(longp);
		firePropertyChange("lastFileModTime", oldLasttime, assoc_.lastFileModTime);
	}
	
	/**
	 * Reads linerr.skip from the default locale's directory, falling back to en_US. It returns the
	 * non-blank lines, each preceded by a newline. A missing or blank file yields the default
	 * phrase, and a read failure keeps whatever lines were read before it.
	 */
	private String getSkipStrings() {
		String tempStr = "";
		
		try {
		File f = new File("/usr/svcagent/lib/locale/"+Locale.getDefault().toString()+"/linerr.skip");
		if ( ! f.exists() ) {
			f = new File("/usr/svcagent/lib/locale/en_US/linerr.skip");
		}
		if ( f.exists() ) {
			BufferedReader lin = new BufferedReader(new FileReader(f));
			String lline = null;
			while ( (lline = lin.readLine()) != null ) {
				if ( lline != null && ! lline.trim().equals("") ) {
					tempStr += "\n";
					tempStr += lline;
				}
			}
			lin.close();
		}
		else {
			tempStr = "No trouble was found";
		}
		}
		catch(Exception e) {
		}
		
		if ( tempStr.trim().equals("") ) {
			tempStr = "No trouble was found";
		}
		return tempStr;
	}
	
	/**
	 * Repeated keys accumulate: a second non-blank value is joined with ';', e.g. "a" then "b"
	 * gives "a;b"; a blank existing value is simply replaced.
	 */
	private void append2ErrTable(String key, String value) {
	 Object obj = errTable.get(key);
		if ( obj != null && obj.toString().trim().length() != 0 ) {
			errTable.put(key, obj.toString() + ";" + value  );
		}
		else {
			errTable.put(key, value);
		}
	}
	
	private void initErrTable() {
		
		// A new table replaces the old one, so no value from the previous file survives.
		errTable = new Hashtable(34);
		errTable.put("FDMACHINETYPE","");
		errTable.put("FDMACHINESERIAL","");
		errTable.put("FDMACHINEMODEL","");
		errTable.put("EVERCALLHOME","");
		errTable.put("CALLEDHOME","");
		errTable.put("DESCRIPTION","");
		errTable.put("HOSTNAME","");
		errTable.put("RESOURCENAME","");
		errTable.put("ORIGINALTIMESTAMP","");
		errTable.put("CECMACHINETYPE","");
		errTable.put("CECMACHINESERIALNUMBER","");
		errTable.put("CECMACHINEMODEL","");
		errTable.put("HSCID","");
		errTable.put("HSCNAME","");
		errTable.put("DIAGFORMAT","");
		errTable.put("DIAGMODE","");
		errTable.put("ERRORLABEL","");
		errTable.put("CLUSTERMACHINETYPEMODEL","");
		errTable.put("CLUSTERMACHINESERIALNUMBER","");
		errTable.put("CLUSTERMACHINEMODEL","");
		errTable.put("ERRORCLASS","");
		errTable.put("ERRORCODE","");
		errTable.put("PARTITIONID","");
		errTable.put("PARTITIONNAME","");
		errTable.put("OSTYPE","");
		errTable.put("DETAIL-DESCRIPTION","");
		errTable.put("EXTENDEDERRORDATA","");
		errTable.put("EEDONLY","");
		errTable.put("SPECIALHANDLING","");
		
	}
	
	private boolean isAKey(String key) {
		// Upper-cased like getKey's result, so the match ignores case.
		return errTable.containsKey( key.trim().toUpperCase() );
	}
	
	private String getKey(String linestr) {

			// StringTokenizer treats each of '<', '=' and '>' as a delimiter, so the key is the
			// first run of other characters, e.g. "ErrorCode<==>X" gives ERRORCODE; a line made
			// only of those characters throws NoSuchElementException.
			return new StringTokenizer(linestr, "<==>").nextToken().trim().toUpperCase();
	}
	
	/**
	 * The value is everything after the first <==>, with any end tag cut first, e.g.
	 * "Desc<==>a=b<=;=>" gives "a=b". Without <==>, it tokenises on '<', '=' and '>' and joins up
	 * to three tokens after the first.
	 */
	private String getValue(String linestr) {
		if ( linestr == null ) {
			return "";
		}
		linestr = removeEndTag(linestr);
		int sep = linestr.indexOf("<==>");
		if ( sep >= 0 ) {
			return linestr.substring(sep + 4);
		}
		StringTokenizer tk = new StringTokenizer(linestr, "<==>");
		if ( ! tk.hasMoreTokens() ) {
			return linestr;
		}
		tk.nextToken();
		String rtnstr = "";
		if (tk.hasMoreTokens()) {
			rtnstr = tk.nextToken();
		}
		if (tk.hasMoreTokens()) {
			rtnstr += tk.nextToken();
		}
		if (tk.hasMoreTokens()) {
			rtnstr += tk.nextToken();
		}
		return rtnstr;
	}
	
	private boolean hasSeperator(String linestr) {
		return ((linestr.indexOf("<==>") >= 0)?true:false);
	}
	
	private boolean hasEndTag(String linestr) {
		if (linestr == null) return false;
		return ( (linestr.indexOf("<=;=>") >= 0)?true:false );
	}
	
	/**
	 * Cuts at the first <=;=>; a tag at position 0 yields empty text.
	 */
	private String removeEndTag(String linestr) {
		if (linestr == null) return "";
		int p =  linestr.indexOf("<=;=>");
		if (p==0) return "";
		if (p > 0) {
			return linestr.substring(0, p);
		}
		return linestr;
		
	}
	
	/**
	 * EVERCALLHOME "NO" wins over CALLEDHOME, with case ignored: NO/YES gives HELD, YES/YES gives
	 * DUP and YES/NO gives PENDING.
	 */
	private PMRStatusEnum getStatus() {
		// ECH NO : held
		// CH YES : D
		if ( getECH().toUpperCase().equals("NO") ) {
			return PMRStatusEnum.HELD;
		}
		if ( getCH().toUpperCase().equals("YES") ) {
			return PMRStatusEnum.DUP;
		}
		return PMRStatusEnum.PENDING;
	}
	
	/**
	 * True when serial, type, EVERCALLHOME or CALLEDHOME is empty, when an empty model cannot be
	 * split from the type, or on any exception. As a side effect, type "A-B" with an empty model
	 * becomes type A and model B.
	 */
	private boolean  isCaution() {
		try {
			if ( getFDSerial().equals("") ) {
				return true;
			}
			if ( getFDType().equals("") ) {
				return true;
			}
			if ( getFDModel().equals("") ) {
				StringTokenizer tk = new StringTokenizer(getFDType(), ",-");
				// Only two or three parts are accepted; a type with no ',' or '-' gives one token
				// and counts as caution. With three parts, e.g. "X,A-B", the first is dropped.
				if ( tk.countTokens() != 2 && tk.countTokens() != 3 ) {
					return true;
				}
				if ( tk.countTokens() == 3 ) {
					// throw out first token
					tk.nextToken();
				}
				if ( tk.hasMoreTokens() ) {
					setFDType(tk.nextToken());
				}
				if ( tk.hasMoreTokens() ) {
					setFDModel(tk.nextToken());
				}
			}
			if ( getECH().equals("") ) {
				return true;
			}
			if ( getCH().equals("") ) {
				return true;
			}
			return false;
		}
		catch (Exception e) {
			return true;
		}
	}
	
	/**
	 * Same split as isCaution but for the cluster fields; a type that does not split into two or
	 * three parts is left as is, and errors are ignored.
	 */
	private void  parseClusterInfo() {
		try {
			if ( getClusterModel().equals("") ) {
				StringTokenizer tk = new StringTokenizer(getClusterType(), ",-");
				if ( tk.countTokens() != 2 && tk.countTokens() != 3 ) {
					return;
				}
				if ( tk.countTokens() == 3 ) {
					// throw out first token
					tk.nextToken();
				}
				if ( tk.hasMoreTokens() ) {
					setClusterType(tk.nextToken());
				}
				if ( tk.hasMoreTokens() ) {
					setClusterModel(tk.nextToken());
				}
			}
		}
		catch (Exception e) {
		}
	}
	
	private boolean  isEEDOnly() {
		try {
			// Only "yes", in any case, enables EED-only handling; an empty or absent value means
			// no.
			if ( ! getEEDOnly().equalsIgnoreCase("yes") ) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	private String createPMRText() {
		
		String tempStr = "";
		if ( ! getHostName().equals("") ) {
			tempStr = getHostName();
		}
		if ( ! getResource().equals("") ) {
			tempStr += "\n" + "Resource Name : "+getResource();
		}			
		if ( ! getOriginalTime().equals("") ) {
			tempStr += "\n" + "Original Time Stamp : "+getOriginalTime();
		}	
			
		tempStr += "\n" + "CECMachineType : "+(String)errTable.get("CECMACHINETYPE");
		tempStr += "\n" + "CECMachineSerialNumber : "+(String)errTable.get("CECMACHINESERIALNUMBER");
		tempStr += "\n" + "CECMachineModel : "+(String)errTable.get("CECMACHINEMODEL");
		tempStr += "\n" + "HSCID : "+(String)errTable.get("HSCID");
		tempStr += "\n" + "HSCName : "+(String)errTable.get("HSCNAME");
		tempStr += "\n" + "DiagFormat : "+(String)errTable.get("DIAGFORMAT");
		tempStr += "\n" + "DiagMode : "+(String)errTable.get("DIAGMODE");
		tempStr += "\n" + "ErrorLabel : "+(String)errTable.get("ERRORLABEL");
		tempStr += "\n" + "FRU Location : "+(String)errTable.get("FRULOCATION");		
		tempStr += "\n" + "FRUPartNumber : "+(String)errTable.get("FRUPARTNUMBER");	
		tempStr += "\n" + "FRURecentlyReplaced : "+(String)errTable.get("FRURECENTLYREPLACED");
		tempStr += "\n" + "FRUPartNumber : "+(String)errTable.get("FRUPARTNUMBER");
		if ( ! getErrCode().equals("") ) {
			tempStr += "\n" + "ErrorCode : "+getErrCode();
		}
		tempStr += "\n" + "PhysicalLocation : "+(String)errTable.get("PHYSICALLOCATION");
			
		tempStr += "\n" + "PartitionID : "+(String)errTable.get("PARTITIONID");
		tempStr += "\n" + "PartitionName : "+(String)errTable.get("PARTITIONNAME");
		tempStr += "\n" + "OSType : "+(String)errTable.get("OSTYPE");
		if ( ! getCSPSequenceNo().equals("") ) {
			tempStr += "\n" + "CSPSequenceNo : "+getCSPSequenceNo();
		}
		if ( ! getCSPTimeStamp().equals("") ) {
			tempStr += "\n" + "CSPTimeStamp : "+getCSPTimeStamp();
		}
		if ( ! getCSPDescription().equals("") ) {
			tempStr += "\n" + "CSPDescription : "+getCSPDescription();
		}
		if ( ! getCSPErrCode().equals("") ) {
			tempStr += "\n" + "CSPErrorCode : "+getCSPErrCode();
		}
		if ( ! getCSPLocation().equals("") ) {
			tempStr += "\n" + "CSPLocation : "+getCSPLocation();
		}
		if ( ! getCSPLog().equals("") ) {
			tempStr += "\n" + "CSPLog : "+getCSPLog();
		}
		if ( ! getDetailDescription().equals("") ) {
			tempStr += "\n" + "Detail-Description : "+getDetailDescription();
		}
		if ( ! getExtendedErrorData().equals("") ) {
			tempStr += "\n" + "ExtendedErrorData : "+getExtendedErrorData();
		}
		if ( ! getEEDOnly().equals("") ) {
			tempStr += "\n" + "EEDOnly : "+getEEDOnly();
		}
		
		return tempStr;
	}
	
	/**
	 * Non-empty serials are zero-padded to 7 characters, e.g. 12345 becomes 0012345; an absent key
	 * gives empty through the caught NullPointerException.
	 */
	private String getFDSerial() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("FDMACHINESERIAL")).trim();
		while ( rtnstr.length() > 0 && rtnstr.length() < 7 ) {
			rtnstr = "0" + rtnstr;
		}
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	/**
	 * Like the getters below, trims the stored value and maps an absent key to empty; after
	 * isCaution this may hold the model split from the type.
	 */
	private String getFDModel() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("FDMACHINEMODEL")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private void setFDModel(String modelStr) {
		try {
			errTable.put("FDMACHINEMODEL",modelStr);
		}
		catch ( Exception ne ) {
		}
	}
	
	private String getFDType() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("FDMACHINETYPE")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private void setFDType(String typeStr) {
		try {
			errTable.put("FDMACHINETYPE",typeStr);
		}
		catch ( Exception ne ) {
		}
	}
	
	private String getClusterSerial() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CLUSTERMACHINESERIALNUMBER")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getClusterModel() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CLUSTERMACHINEMODEL")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private void setClusterModel(String modelStr) {
		try {
			errTable.put("CLUSTERMACHINEMODEL",modelStr);
		}
		catch ( Exception ne ) {
		}
	}
	
	/**
	 * Reads CLUSTERMACHINETYPEMODEL, which parseClusterInfo may have overwritten with the type
	 * part alone.
	 */
	private String getClusterType() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CLUSTERMACHINETYPEMODEL")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private void setClusterType(String typeStr) {
		try {
			errTable.put("CLUSTERMACHINETYPEMODEL",typeStr);
		}
		catch ( Exception ne ) {
		}
	}

	private String getDescription() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("DESCRIPTION")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getErrCode() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("ERRORCODE")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getResource() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("RESOURCENAME")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getECH() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("EVERCALLHOME")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getCH() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CALLEDHOME")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getHostName() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("HOSTNAME")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}

	private String getHSCID() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("HSCID")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getHSCName() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("HSCNAME")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}

	/**
	 * Raw text handed to JxChecker.parseTimestamp in notifyEED; no format is checked here.
	 */
	private String getOriginalTime() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("ORIGINALTIMESTAMP")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getCSPSequenceNo() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CSPSEQNO")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}

	private String getCSPTimeStamp() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CSPTIMESTAMP")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}

	private String getCSPDescription() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CSPDESCRIPTION")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}

	private String getCSPErrCode() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CSPERRORCODE")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}

	private String getCSPLocation() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CSPLOCATION")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}

	private String getCSPLog() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("CSPLOG")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getDetailDescription() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("DETAIL-DESCRIPTION")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getExtendedErrorData() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("EXTENDEDERRORDATA")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getEEDOnly() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("EEDONLY")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getErrorClass() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("ERRORCLASS")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getPartitionID() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("PARTITIONID")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getPartitionName() {
		String rtnstr = "";
		try {
		rtnstr = ((String)errTable.get("PARTITIONNAME")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
	private String getSpecialHandling() {
		String rtnstr = "";
		try {
			rtnstr = ((String)errTable.get("SPECIALHANDLING")).trim();
		}
		catch ( NullPointerException ne ) {
			rtnstr = "";
		}
		return rtnstr;
	}
	
    /**
	 * Load the last file modification time
     */
    public synchronized void loadLast()
    	{
		// A LastDate of 1 or less, or one that fails to parse, is replaced by the current time, so
		// files already present are not reported on that start.
		try
			{
			FileInputStream fa = new FileInputStream(CONFIGFILE);
			 lv = new Properties();
			lv.load(fa);
			fa.close();
			
			String lastDate = lv.getProperty("LastDate", "0");
			System.out.println("The LONG VALUE Loaded is " +lastDate);
			
			// IF zero value is set then reset it.
			long tempLong = 0;
			try {
			tempLong = Long.parseLong(lastDate.trim());
			}catch(Exception ex) {}
			
			if(tempLong > 1) 
				setLastFileModTime(tempLong);
			else
				setLastFileModTime(System.currentTimeMillis());
			}
		catch (FileNotFoundException fe)
			{
			// First run
			setLastFileModTime(System.currentTimeMillis());
			// A missing file means first start: the baseline is the current time and is written at
			// once so the next start finds it.
			saveLast();
			}
		catch (Exception e)
			{
			}
    	}    
    
	
    /**
	 * Save the last file modification time
     */
    public synchronized void saveLast()
    	{
		try
			{
			// Rewrites the whole file each time with the single LastDate entry.
			FileOutputStream fo = new FileOutputStream(CONFIGFILE);
			 lv = new Properties();
			// A baseline below 1 is written as 777, which loadLast accepts because it is above 1.
			Long longp1 =
			new Long((getLastFileModTime() <1 )? 777 : getLastFileModTime());
			lv.put("LastDate", longp1.toString());
			lv.save(fo, "HSC Error Monitor - Last Date");
			fo.close();
			}
		catch (Exception e)
			{
			}
    	}

	
	/**
	 * Replaces each occurrence of strChanged_p with strChanger_p, except that a match at the start
	 * or directly after the previous match is removed without the replacement, e.g. "<==>a<==>b"
	 * with " : " gives "a : b". Any exception returns the input unchanged.
	 */
	public static String replaceString(String str_p, String strChanged_p, String strChanger_p)
	{
		try
		{

		StringBuffer buffer = new StringBuffer();
		int position = -1;
		int old_position = 0;
		while((position=str_p.indexOf(strChanged_p, old_position)) >= 0)
		{
			
			if(position == old_position) {old_position = position + strChanged_p.length(); continue;}
			buffer.append(str_p.substring(old_position, position));
			buffer.append(strChanger_p);
			old_position = position + strChanged_p.length();
		}
		
		if(old_position >= 0) buffer.append(str_p.substring(old_position));
		else buffer.append(str_p);
		return buffer.toString();
		}
		catch(Exception ex) {}
		return str_p;
	}
	
}
