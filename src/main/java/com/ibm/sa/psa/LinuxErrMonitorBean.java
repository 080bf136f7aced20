/*
 * Runs a background polling loop that scans a fixed set of numbered report files, picks the ones
 * modified after a stored baseline time, and turns each one that matches no skip pattern into a
 * PMR event on the PMR_OUT port. The thread starts when the bean is added to its ODS context and
 * stops when the bean is removed. The polling interval and the baseline time are held in the
 * linked LinuxErrMonitor entry. setLastFileModTime fires a property change whenever the baseline
 * moves. Field offsets and date formats come from a locale-specific resource bundle, falling back
 * per key to the default bundle, and are reloaded before each report is parsed.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * LinuxErrMonitorBean
 * Polls the diagnostic report files and sends a PMR for each new problem found.
 */

public class LinuxErrMonitorBean
  extends AbstractODSBean
  implements EntryBean, Runnable
{
  /**
   * The trailing space separates the command from the file path that run appends to it.
   */
  public static final String SUPERCAT = "/usr/svcagent/sbin/supercat ";
  /**
   * Report paths are FILEBASE + index + FILEEXT with index 1 to NUMOFFILES, e.g.
   * /var/svcagent/hsc/errdata/diagrpt7.dat.
   */
  public static final String FILEBASE = "/var/svcagent/hsc/errdata/diagrpt";
  /**
   * Base directory under which getSkipStrings looks for a per-locale linerr.skip file.
   */
  public static final String NOPBMBASE = "/usr/svcagent/lib/locale";
  public static final int    NUMOFFILES = 25;
  public static final String FILEEXT = ".dat";
  public static final String STARTTEXT = "A PROBLEM WAS DETECTED";
  /**
   * The column offsets are static and non-final, so bundle values loaded in run overwrite them for
   * every instance; the values given here apply only until a bundle supplies its own. OFFSET1 is
   * where the date starts on the first record line.
   */
  public static int OFFSET1 = 26;
  /**
   * Start of the 7-character srn field in the older report format, used when the line has no early
   * colon.
   */
  public static int OFFSET2 = 2;
  /**
   * Start of the 18-character resource field on the first line that contains a percent sign.
   */
  public static int OFFSET3 = 8;
  /**
   * Start of the description on the resource line in the older format.
   */
  public static int OFFSET4 = 44;
  /**
   * Date patterns read from the bundles; they stay null until loaded and are tried in order after
   * PMR.parseDiagDate's own parse fails.
   */
  public String pmrdateformat1;
  public String pmrdateformat2;
  public String pmrdateformat3;  
  
  public LinuxErrMonitorBean()
  {
    // Linking a fresh entry here means assoc_ is set before any getter or the polling thread uses
    // it.
    makeLink(new LinuxErrMonitor());
  }

  public static final String PMR_OUT_PORT = "PMR_OUT";

  public void addedToODS(ODSContext context)
  {
    super.addedToODS(context);
	System.out.println("LinuxErrMonitorBean - addedToODS...");
    // The poller is started only once, so repeated addedToODS calls do not create a second thread.
    if (thread_ == null)
    {
      thread_ = new Thread(this);
      thread_.start();
    }
  }

  public void removedFromODS()
  {
    if (thread_ != null)
    {
      // The thread field is cleared so a later addedToODS can start a new poller;
      // super.removedFromODS runs only when a thread was running.
      thread_.stop();
      thread_ = null;
      super.removedFromODS();
    }
  }

  public void makeLink(Entry entry)
  {
    // The entry must be a LinuxErrMonitor, or the cast throws; it holds the interval and baseline
    // used by run.
    assoc_ = (LinuxErrMonitor) entry;
    super.makeLink(entry);
  }

  public void run()
  {
    String trimStr;
    // The loop has no exit of its own and ends only when the thread is stopped; each pass scans
    // all files and then sleeps.
    while(true)
    {
      try
      {
        // Zero means no baseline yet, so it is set to now and reports last modified before startup
        // are not sent.
        if (getLastFileModTime() == 0) setLastFileModTime(System.currentTimeMillis());

        // max collects the newest modification time seen in this pass, while every file is
        // compared against the same baseline until the pass ends.
        long max = getLastFileModTime();

        for (int i=1; i <= NUMOFFILES; i++)
        {
          File curfile = new File(FILEBASE+i+FILEEXT);
          // A missing file has lastModified 0, which never exceeds the positive baseline, so
          // absent files are skipped.
          if (getLastFileModTime()>= curfile.lastModified()) continue;

          // Example: baseline 1000 and files modified at 1500 and 1200 give max 1500.
          if (max < curfile.lastModified()) max = curfile.lastModified();

          BufferedReader input = null;

          try
          {
            //
            // Read the file contents 
            // 
            trimStr = CaptureBean.captureOutput(SUPERCAT+FILEBASE+i+FILEEXT);
    
            //
            // Check if the text contained in this file is to be skipped
            //
            boolean skipFound = false;
            // Newline-separated patterns; getSkipStrings falls back to a default list instead of
            // returning an empty string.
            String skipString = getSkipStrings();

            BufferedReader skipInput = new BufferedReader(new StringReader(skipString));
            String skipLine = null;
            while ((skipLine = skipInput.readLine()) != null)
            {
              // Blank patterns are skipped because an empty string would match every report
              // through indexOf.
              if (skipLine.trim().equals("")) continue;
              try
              {
                // A plain substring match on the whole report. If trimStr is null, the caught
                // exception moves on to the next pattern, so no match is found.
                if (trimStr.indexOf(skipLine.trim()) >= 0)
                {
                  skipFound=true;
                  break;
                }
              }
              catch (NullPointerException npe)
              {
                continue;
              }
            }

            // Only reports that match no skip pattern are parsed and sent.
            if(!skipFound)
            {
              //
              // Read the file contents 
              // 
              input = new BufferedReader(new StringReader(trimStr));
            
              // Header lines passed on to the PMR
              String version = input.readLine();
              String revMod  = input.readLine();
              String compuID = input.readLine();

              // Status line tells whether the entry is a duplicate or held.
              String dupCheck = input.readLine();
              PMRStatusEnum status = null;
              // A missing status line is treated as empty, which yields PENDING.
              if (dupCheck == null) dupCheck ="";
              dupCheck =dupCheck.trim();
              // Example: a status line "DUP 2" gives DUP, "HELD" gives HELD, and anything else
              // gives PENDING.
              if (dupCheck.startsWith("DUP"))
                status = PMRStatusEnum.DUP;
              else if (dupCheck.startsWith("HELD"))
                status = PMRStatusEnum.HELD;
              else
                status = PMRStatusEnum.PENDING;

              String curln;
              // The fifth line is the first record line; without it no PMR is sent, but the reader
              // is still closed.
              if ((curln = input.readLine()) != null)
              {
                // These defaults survive into the PMR when extraction stops early; a null res
                // later becomes "Unknown".
                String date = "";
                String srn = "";
                String res = null;
                String detlstr = "";
                StringBuffer details = new StringBuffer();

                try
                {
                  try
                  {
                    // Load the resource bundle property file for the default locale
					PropertyResourceBundle prb = null;
					PropertyResourceBundle properBndl = null;
					// Example resource name: LinuxErrMonitorBean_en_US.properties. If that
					// resource cannot be loaded, the default file is used in its place.
					try{
						prb = loadBundle(
							"LinuxErrMonitorBean_"+Locale.getDefault().toString()+".properties");
					} catch (Exception e) {
                            // If there is no properties file for the locale use defaults
						prb = loadBundle(
							"LinuxErrMonitorBean.properties");
					}					
	
					// The default bundle is always loaded as well, so each key can fall back to it
					// on its own.
					properBndl = loadBundle(
						"LinuxErrMonitorBean.properties");

					// Each value is taken from the locale bundle, else from the default bundle; if
					// both fail, the offset keeps its previous value, possibly one set on an
					// earlier pass.
					try{
						OFFSET1 = Integer.parseInt(prb.getString("skipForDate"));
					}catch (Exception e) { 
						try {
							OFFSET1 = Integer.parseInt(properBndl.getString("skipForDate"));
						}catch (Exception e2) {}
                    }

					try {
						OFFSET2 = Integer.parseInt(prb.getString("skipForSrn"));
					}catch (Exception e) { 
						try {
							OFFSET2 = Integer.parseInt(properBndl.getString("skipForSrn"));
						}catch (Exception e2) {}
                    }
                    
					try {
						OFFSET3 = Integer.parseInt(prb.getString("skipForResource"));
					}catch (Exception e) {
						try {
							OFFSET3 = Integer.parseInt(properBndl.getString("skipForResource"));
						}catch (Exception e2) {}
                    }
                                         
					try {
						OFFSET4 = Integer.parseInt(prb.getString("skipForDescription"));
					}catch (Exception e) {
						try {
							OFFSET4 = Integer.parseInt(properBndl.getString("skipForDescription"));
						}catch (Exception e2) {}                    	
                    
                    }
					// The date patterns use the same two-level lookup and stay unchanged when
					// neither bundle has the key.
					try {
							pmrdateformat1 = prb.getString("pmrDateFormat1");	
					}catch (Exception e) {
						try {
							pmrdateformat1 = properBndl.getString("pmrDateFormat1");	
						}
						catch (Exception e2) {}
					}

					try {
							pmrdateformat2 = prb.getString("pmrDateFormat2");	
					}catch (Exception e) {
						try {
							pmrdateformat2 = properBndl.getString("pmrDateFormat2");	
						}
						catch (Exception e2) {}
					}
					
					try {
							pmrdateformat3 = prb.getString("pmrDateFormat3");	
					}catch (Exception e) {
						try {
							pmrdateformat3 = properBndl.getString("pmrDateFormat3");	
						}
						catch (Exception e2) {}
					}
                        
				  } catch (Exception e) {
                	// A bundle failure is only printed, and parsing continues with the current
                	// offsets and patterns.
                	e.printStackTrace();
                  }
				  // The date runs from OFFSET1 to the end of the line. A line shorter than OFFSET1
				  // throws, which lands in the catch below that keeps the line in details.
				  date = curln.substring(OFFSET1);

				  // Example: a trimmed date of 55 characters is cut to its first 40 and trimmed
				  // again.
				  if (date != null && date.trim().length() > 40)
					date = date.trim().substring(0,40).trim();
	
                  // details begins with the record line and the next two lines; the fourth line
                  // decides which layout follows.
                  details.append(curln);
  	              details.append("\n");
                  details.append(input.readLine());
                  details.append("\n");
                  details.append(input.readLine());
                  details.append("\n");
                  curln = input.readLine();
                  details.append(curln);
                  details.append("\n");
                  // A colon at column 1 to 16 marks the newer layout. The srn is the text before
                  // the colon, and detlstr starts three characters after it. Example: "AB12:"
                  // followed by two spaces and "Fan fault" gives srn "AB12" and detlstr "Fan
                  // fault".
                  int checkpoint = curln.indexOf(":");
                  if (checkpoint >0 && checkpoint < 17)
                  {
                    srn = curln.substring(0,checkpoint).trim();
                    detlstr = curln.substring(checkpoint+3);
                    curln = input.readLine();
                    // Up to four continuation lines without a percent sign are appended to details
                    // with no separator; the first line containing a percent sign is the resource
                    // line.
                    if (curln.indexOf("%") < 0)
                    {
                      details.append(curln);
                      curln = input.readLine();
                    }
                    if (curln.indexOf("%") < 0)
                    {
                      details.append(curln);
                      curln = input.readLine();
                    }
                    if (curln.indexOf("%") < 0)
                    {
                      details.append(curln);
                      curln = input.readLine();
                    }
                    if (curln.indexOf("%") < 0)
                    {
                      details.append(curln);
                      curln = input.readLine();
                    }
                    details.append("\n");
                    details.append("\n");
                    // Example: with OFFSET3 8 the resource is columns 8 through 25, trimmed.
                    res = curln.substring(OFFSET3,OFFSET3+18).trim();
                    details.append(curln);
                    details.append("\n");
                  }
                  else  // Attempt to handle older multi-line format
                  {
                    // Skip to where the line with the number is supposed to be
                    curln = input.readLine();
                    // In the older layout, up to two blank lines are skipped to reach the srn
                    // line.
                    if (curln == null || curln.trim() == null || curln.trim().length() == 0)
                      curln = input.readLine();
                    if (curln == null || curln.trim() == null || curln.trim().length() == 0)
                      curln = input.readLine();

                    // Example: with no early colon and OFFSET2 2, the srn is characters 2 through
                    // 8 of the line.
                    checkpoint = curln.indexOf(":");
                    if (checkpoint > 0 && checkpoint < 17)
                      srn = curln.substring(0,checkpoint).trim();
                    else
                      srn = curln.substring(OFFSET2,OFFSET2+7).trim();

                    details.append(curln);
                    details.append("\n");
                    curln = input.readLine();
                    // Only two continuation lines are allowed here before the resource line is
                    // expected.
                    if (curln.indexOf("%") < 0)
                    {
                      details.append(curln);
                      curln = input.readLine();
                    }
                    if (curln.indexOf("%") < 0)
                    {
                      details.append(curln);
                      curln = input.readLine();
                    }

                    res = curln.substring(OFFSET3,OFFSET3+18).trim();
                    // In this layout the description comes from the same resource line, starting
                    // at OFFSET4.
                    detlstr = curln.substring(OFFSET4);
                    details.append(curln);
                    details.append("\n");
                  }
                }
                catch (Exception nullPointer)
                {
                  details.append(curln);
                  details.append("\n");
                }
                // The rest of the report is copied into details line by line.
                while ((curln = input.readLine())!= null)
                {
                  details.append(curln);
                  details.append("\n");
                }
                Date pmrDate = null;
                // The default parse is tried first, then pmrdateformat1, 2 and 3 in order; the
                // first non-null result is used.
                if (date!=null)
                  pmrDate = PMR.parseDiagDate(date);
              
                if (date!=null && pmrDate==null)
                {
                  pmrDate = PMR.parseDiagDate(date,pmrdateformat1);
                }
              
                if (date!=null && pmrDate==null)
                {
                  pmrDate = PMR.parseDiagDate(date,pmrdateformat2);
                }
                if (date!=null && pmrDate==null)
                {
                  pmrDate = PMR.parseDiagDate(date,pmrdateformat3);
                }
                //
                // Fall back to the current time when the date could not be parsed.
                if (pmrDate==null)
                  pmrDate = new Date();
                if (res==null) res = "Unknown";
              
                // One event per report; pmrDate is passed in both date positions, and the three
                // header lines are passed through unchanged.
                context_.notify(new ODSEvent(this,
                                PMR_OUT_PORT,
                        new PMR(pmrDate,
                                res,
                                detlstr,
                                status,
                                srn,
                                "",
                                null,
                                details.toString(),
                                "",
                                pmrDate,
                                new Integer(0),
                                "H",
                                version,
                                revMod,
                                compuID)));
              }
              input.close();
            }
          }
          catch (IOException ioe)
          {
            // Exceptions other than IOException leave this pass through the outer catch, which
            // prints them and skips the baseline update and the sleep for that pass.
            if (input != null)
              input.close();
          }
          
         
        }
        // The baseline only moves forward. Example: baseline 1000 and max 1500 set it to 1500, so
        // those files are not reported again.
        if (getLastFileModTime() < max)
          setLastFileModTime(max);

        // The interval is in seconds; for example, 60 gives a sleep of 60000 ms.
        Thread.currentThread().sleep(1000 * getInterval());
      }
      catch (Exception e)
      {e.printStackTrace();}
    }
  }
  public long getInterval()
  {
    return assoc_.interval.longValue();
  }

  public void setInterval(long interval)
  {
    assoc_.interval = new Long(interval);
  }
  public long getLastFileModTime()
  {
    return assoc_.lastFileModTime.longValue();
  }

  public void setLastFileModTime(long filemodtime)
  {
    Long oldval = assoc_.lastFileModTime;
    assoc_.lastFileModTime =
      new Long(filemodtime);
    // Listeners receive both the old and new Long values of the baseline.
    firePropertyChange("lastFileModTime", oldval, assoc_.lastFileModTime);
  }

  private PropertyResourceBundle loadBundle(String name) throws IOException
  {
    // The name has no leading slash, so it resolves relative to this class's package.
    InputStream in = getClass().getResourceAsStream(name);
    try
    {
      return new PropertyResourceBundle(in);
    }
    finally
    {
      // The stream is closed even when building the bundle fails.
      if (in != null) in.close();
    }
  }

  private String getSkipStrings()
  {
    String str = "";
    try {
      // Example: the en_US locale gives /usr/svcagent/lib/locale/en_US/linerr.skip, and en_US is
      // also the fallback directory.
      File mdaFile = new File(NOPBMBASE+"/"+Locale.getDefault().toString()+"/linerr.skip");
      if (!mdaFile.exists()) mdaFile = new File(NOPBMBASE+"/en_US/linerr.skip");
      
      if (mdaFile.exists())
      {
        BufferedReader inFile = new BufferedReader(new FileReader(mdaFile));
        String s;
        while ((s = inFile.readLine()) != null)
        {
          // Non-blank lines are joined, each preceded by a newline, so the result starts with
          // "\n".
          if (s!=null && !s.trim().equals(""))
          {
            str = str+"\n";
            str = str+s;
          }
        }
        inFile.close();
      }
      else
        str = "No trouble was found\n"+801010;
    }
    catch (Exception e) {}
    
    // An empty or blank skip file gets the same default list as a missing one.
    if (str.trim().equals(""))
        str = "No trouble was found\n"+801010;
    return str;
  }

  /**
   * The linked entry that holds the interval and the baseline modification time.
   */
  protected transient LinuxErrMonitor assoc_;
  /**
   * Non-null only while a poller runs; addedToODS and removedFromODS both test it.
   */
  protected transient Thread   thread_;
}
