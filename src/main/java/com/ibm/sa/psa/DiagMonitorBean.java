/*
 * Polls up to 25 numbered diagnostic report files from a background thread and turns each new,
 * non-skipped report into a PMR event on PMR_OUT. On each pass, every file modified after the
 * stored timestamp is captured through the external command. The report is checked against the
 * skip strings, then parsed at column offsets read from properties to get the date, SRN, resource
 * and description. The newest modification time seen is written back to the linked DiagMonitor
 * entry, which also holds the polling interval, so a file is processed again only after it changes
 * again.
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
 * This task monitors /etc/lpp/diagnostics/data/diagrpt%d.dat for new/unprocessed error reports.
 * <P>
 * Creates:
 *	- PMR_OUT in the case of a new error report which can't be discarded.
 *
 */

public
class DiagMonitorBean extends AbstractODSBean implements EntryBean, Runnable {
  public static final String SUPERCAT = "/usr/svcagent/sbin/supercat ";
  public static final String FILEBASE = "/etc/lpp/diagnostics/data/diagrpt";
  public static final String NOPBMBASE = "/usr/svcagent/lib/locale";
  public static final int NUMOFFILES = 25;
  public static final String FILEEXT = ".dat";
  public static final String STARTTEXT = "A PROBLEM WAS DETECTED";
  // Default column offsets into the report; overridden from the DiagMonitorBean properties.
  public static int OFFSET1 = 26;
  /**
   * OFFSET2 starts the 7-character SRN used when an old-format line has no colon; OFFSET3 starts
   * the 18-character resource field; OFFSET4 starts the old-format description. These fields are
   * static, so values loaded by any instance's parse apply to every instance.
   */
  public static int OFFSET2 = 2;
  public static int OFFSET3 = 8;
  public static int OFFSET4 = 44;
  /**
   * Fallback date patterns tried in order after the default parse of the report date fails; they
   * are filled from the properties in run and stay null when no bundle provides them.
   */
  public String pmrdateformat1;
  public String pmrdateformat2;
  public String pmrdateformat3;

  public static final String PMR_OUT_PORT = "PMR_OUT";
  /**
   * Linked entry that stores the polling interval and the last processed modification time; it is
   * assigned in makeLink.
   */
  protected transient DiagMonitor             assoc_;
  /**
   * Polling thread; non-null while the bean is attached.
   */
  protected transient Thread                  thread_;

  public DiagMonitorBean () {
    makeLink(new DiagMonitor());
  }

  public void addedToODS(ODSContext ctx) {
    super.addedToODS(ctx);
    // Starts the poller only when none exists, so a repeated add does not create a second thread.
    if (thread_ == null) {
      thread_ = new Thread(this);
      thread_.start();
    }
  }

  public void removedFromODS() {
    // super.removedFromODS is called only when a thread was running.
    if (thread_ != null) {
      thread_.stop();
      thread_ = null;
      super.removedFromODS();
    }
  }

  public void makeLink(Entry e) {
    assoc_ = (DiagMonitor) e;
    super.makeLink(e);
  }

  public void run() {
    // Any exception escaping a pass is printed and followed by one interval's sleep, then a new
    // pass starts; the timestamp update at the end of that pass is skipped.
    while(true) try {
      // Zero means no time has been stored yet, so reports already present at the first start are
      // treated as old.
      if (getLastFileModTime() == 0)
        setLastFileModTime(System.currentTimeMillis());
      // Files are compared with the stored time, not with temp, so every file newer than the last
      // pass is handled; e.g. stored 100 with files at 150 and 120 processes both and saves 150.
      long temp = getLastFileModTime();
      // Files are numbered 1 to 25 inclusive; File.lastModified gives 0 for a missing file, which
      // is never newer than a stored nonzero time.
      for (int i=1; i<=NUMOFFILES; i++) {
        String file = FILEBASE+i+FILEEXT;
        File f = new File(file);
        if (getLastFileModTime() < f.lastModified()) {
          if (temp < f.lastModified())
            temp = f.lastModified();
          BufferedReader br = null;
          try {
            String report = CaptureBean.captureOutput(SUPERCAT+file);
            String skips = getSkipStrings();
            boolean noreport=false;
            BufferedReader sbr = new BufferedReader(new StringReader(skips));
            String skip = null;
            // The first nonblank trimmed skip line found anywhere in the report suppresses it; the
            // blank first line of the skip text is passed over.
            while((skip=sbr.readLine()) != null) {
              try {
                if (skip != null && !skip.trim().equals("") && report.indexOf(skip.trim()) >=0) {
                  noreport = true;
                  break;
                }
              }
              catch (NullPointerException npe) {}
            }

            if (!noreport) {
              br = new BufferedReader(new StringReader(report));
              StringBuffer details = null;
              String line = br.readLine();
              // An empty capture yields no PMR.
              if (line != null) {
              String date = "";
              String srn = "";
              String resource = null;
              String description = "";
              details = new StringBuffer();

              // Parse the file...
              try {
                ResourceBundle bundle = null;
                try {	/* get props based on sa locale */
                  // The locale bundle is tried first; if loading it throws, the default bundle is
                  // used in its place, and parentBundle supplies any key the first bundle lacks.
                  bundle = loadBundle("DiagMonitorBean_"+Locale.getDefault().toString()+".properties");
                }
                catch (Exception iae) {	/* fall back to parent settings */
                  bundle = loadBundle("DiagMonitorBean"+".properties");
                }
                ResourceBundle parentBundle = loadBundle("DiagMonitorBean"+".properties");

                // how many chars in to skip to get to the date in the DIM output
                try {
                  // Each setting takes the locale value, else the default-bundle value, else keeps
                  // its current value; a non-numeric value is treated like a missing key.
                  OFFSET1 = Integer.parseInt(bundle.getString("skipForDate"));
                } catch (Exception ex) { try { OFFSET1 = Integer.parseInt(parentBundle.getString("skipForDate")); } catch (Exception ex2) {} }
                // how many chars in to skip to get to the Service Request Number in the DIM output
                try {
                  OFFSET2 = Integer.parseInt(bundle.getString("skipForSrn"));
                } catch (Exception ex) { try { OFFSET2 = Integer.parseInt(parentBundle.getString("skipForSrn")); } catch (Exception ex2) {} }

                // how many chars in to skip to get to the resource string in the DIM output
                try {
                  OFFSET3 = Integer.parseInt(bundle.getString("skipForResource"));
                } catch (Exception ex) { try { OFFSET3 = Integer.parseInt(parentBundle.getString("skipForResource")); } catch (Exception ex2) {} }

                // how many chars in to skip to get to the description string in the DIM output
                try {
                  OFFSET4 = Integer.parseInt(bundle.getString("skipForDescription"));
                } catch (Exception ex) { try { OFFSET4 = Integer.parseInt(parentBundle.getString("skipForDescription")); } catch (Exception ex2) {} }

                try {
                  pmrdateformat1 = bundle.getString("pmrDateFormat1");
                } catch (Exception ex) { try { pmrdateformat1 = parentBundle.getString("pmrDateFormat1"); } catch (Exception ex2) {} }
                try {
                  pmrdateformat2 = bundle.getString("pmrDateFormat2");
                } catch (Exception ex) { try { pmrdateformat2 = parentBundle.getString("pmrDateFormat2"); } catch (Exception ex2) {} }
                try {
                  pmrdateformat3 = bundle.getString("pmrDateFormat3");
                } catch (Exception ex) { try { pmrdateformat3 = parentBundle.getString("pmrDateFormat3"); } catch (Exception ex2) {} }

              } catch (Exception ex22222) { ex22222.printStackTrace(); }

              try {
              // The date starts at column OFFSET1 of the first line; beyond 40 trimmed characters
              // the tail is dropped, since an SRN may follow the date.
              date = line.substring(OFFSET1);
              // See if there is a srn on the end...
              if (date != null && date.trim().length() > 40) {
                date = date.trim().substring(0, 40).trim();
              }
              details.append(line);
              details.append("\n");
              // The two lines after the header go into the details unparsed; the fourth line
              // decides the format.
              details.append(br.readLine());	// Skip next line
              details.append("\n");
              details.append(br.readLine());	// Skip next line
              details.append("\n");

              line = br.readLine();

              details.append(line);
              details.append("\n");

              // See if there's an SRN...
              int index = line.indexOf(":");
              // A colon at index 1 to 16 marks the new format. Text before it is the SRN, and the
              // description starts three characters later; with the colon at 7, the description
              // begins at 10.
              if (index > 0 && index < 17) {
                // Yup, must be a new format
                srn = line.substring(0,index).trim();
                description = line.substring(index+3);
                line = br.readLine();
                // There's probably an extra blank line
                if (line.indexOf("%")<0) {
                  details.append(line);
                  line = br.readLine();
                }

                if (line.indexOf("%")<0) {
                  details.append(line);
                  line = br.readLine();
                }
                if (line.indexOf("%")<0) {
                  details.append(line);
                  line = br.readLine();
                }
                if (line.indexOf("%")<0) {
                  details.append(line);
                  line = br.readLine();
                }
                details.append("\n");
                details.append("\n");
                // A line shorter than OFFSET3+18 throws here; the catch below keeps the fields set
                // so far.
                resource = line.substring(OFFSET3, OFFSET3+18).trim();
                details.append(line);
                details.append("\n");
              }
              else {
                // Presume old format
                line = br.readLine();
                if (line == null || line.trim() == null || line.trim().length()==0)
                  line = br.readLine();
                if (line == null || line.trim() == null || line.trim().length()==0)
                  line = br.readLine();

                index = line.indexOf(":");
                // A colon at index 1 to 16 gives the SRN; otherwise it is the 7 characters from
                // OFFSET2, columns 2 to 8 by default.
                if (index > 0 && index < 17) {
                  srn = line.substring(0,index).trim();
                } else {
                  srn = line.substring(OFFSET2, OFFSET2+7).trim();
                }
                details.append(line);
                details.append("\n");
                // There could be another blank line here
                line = br.readLine();
                // Up to two more lines without '%' may precede the resource and description line.
                if (line.indexOf("%") < 0) {
                  details.append(line);
                  line = br.readLine();
                }

                if (line.indexOf("%") < 0) {
                  details.append(line);
                  line = br.readLine();
                }
                resource = line.substring(OFFSET3, OFFSET3+18).trim();
                description = line.substring(OFFSET4);
                details.append(line);
                details.append("\n");
              }
              } catch (Exception e) {
                // Any parse failure records the current line and falls through to copying the
                // rest, so a PMR is still sent with an empty SRN or description and an "Unknown"
                // resource if they were not reached.
                details.append(line);
                details.append("\n");
              }
              // Read rest of output
              while ((line=br.readLine()) != null) {
                details.append(line);
                details.append("\n");
              }

              // Create the PMR, and write it out to the queue

              Date dateObject = null;
              // The default parse runs first, then the three configured patterns in order; the
              // first non-null result wins, else the current time is used.
              if (date != null) {
                dateObject = PMR.parseDiagDate(date);
              }
              if (date != null && dateObject == null) {
                dateObject = PMR.parseDiagDate(date, pmrdateformat1);
              }
              if (date != null && dateObject == null) {
                dateObject = PMR.parseDiagDate(date, pmrdateformat2);
              }
              if (date != null && dateObject == null) {
                dateObject = PMR.parseDiagDate(date, pmrdateformat3);
              }
              if (dateObject == null) dateObject = new Date();
              if (resource == null) resource = "Unknown";
              // The parsed date is used both as the error date and as the created time.
              context_.notify(new ODSEvent(this, PMR_OUT_PORT,
                new PMR(dateObject, resource, description, // Date, Resource, Description
                PMRStatusEnum.PENDING, srn, "", null, // PMRStatus, PMRNumber, Owner
                details.toString(), "", // Details, Notes
                dateObject, new Integer(0), "H"))); // Created, Failure, Error Class
              }

              br.close();
            }
          } catch (IOException e) {
            // On IOException the reader is closed and this file is skipped for the rest of the
            // pass.
            if (br != null)
              br.close();
          }
        }
      }
      // The stored time only moves forward.
      if (getLastFileModTime() < temp)
        setLastFileModTime(temp);

      // The interval is in seconds.
      Thread.currentThread().sleep(1000*getInterval());
    }
    catch (Exception e) {
      e.printStackTrace();
      // Waiting after a failure keeps a persistent error from looping without pause.
      try { Thread.sleep(1000*getInterval()); } catch (InterruptedException ie) { }
    }
  }

  public long getInterval() { return assoc_.interval.longValue(); }
  public void setInterval(long interval) { assoc_.interval = new Long(interval); }

  public long getLastFileModTime() { return assoc_.lastFileModTime.longValue(); }
  /**
   * Stores the new time and fires a property change carrying the old and new Long values.
   */
  public void setLastFileModTime(long lastFileModTime) {
    Long oldLastFileModTime = assoc_.lastFileModTime;
    assoc_.lastFileModTime = new Long(lastFileModTime);
    firePropertyChange("lastFileModTime", oldLastFileModTime, assoc_.lastFileModTime);
  }

  /**
   * Loads a properties resource relative to this class; the stream is closed even when parsing
   * throws.
   */
  private ResourceBundle loadBundle(String name) throws IOException {
    InputStream in = getClass().getResourceAsStream(name);
    try {
      return new PropertyResourceBundle(in);
    } finally {
      if (in != null) in.close();
    }
  }

  /**
   * Returns each nonblank line of the locale's skip file, or else the en_US skip file, each line
   * preceded by a newline; a missing file, a read failure or an empty result gives the built-in
   * defaults.
   */
  private String getSkipStrings(){
    String text="";
    try {
      File f = new File(NOPBMBASE+"/"+Locale.getDefault().toString()+"/sadiag.skip");
      if (!f.exists())
        f = new File(NOPBMBASE+"/en_US/sadiag.skip");
      if (f.exists()) {
        BufferedReader br = new BufferedReader( new FileReader(f) );
        try {
        String line=null;
        while ((line=br.readLine()) !=null) {
          if (line != null && !line.trim().equals("")) {
            text += "\n";
            text += line;
          }
        }
        } finally {
          br.close();
        }
      } else // if .skip file cannot be found, presume no trouble was found
        text = "No trouble was found\n801010";
    } catch (Exception e) {}
    // Nothing usable was read; fall back to the default skip strings (non-nls)
    if (text.trim().equals("")) text = "No trouble was found\n801010";
    return text;
  }
}
