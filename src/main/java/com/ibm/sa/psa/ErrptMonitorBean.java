/*
 * Watches the errpt error log and publishes each new entry as an Err on ERR_OUT. When the bean is
 * added to the ODS it starts one background thread. That thread loads the saved sequence number
 * and date from a properties file, runs errpt from the start date, and parses the output into
 * records. Each record's fields are gathered until the next "@@" line or detail-data line.
 * Progress is held in the linked ErrptMonitor entry and written back by saveLast. An Err is sent
 * only if the record is later than both the previous start date and the previous sequence number.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.sa.entry.Err;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
* A Errpt Monitor
* @invariant assoc_ != null
* @externalports
*   ERR_OUT : subscribe (produces Err)
*/
public class ErrptMonitorBean extends AbstractODSBean 
  implements EntryBean, Runnable {

  public static final String ERR_OUT_PORT = "ERR_OUT";

  protected transient ErrptMonitor assoc_;
  protected transient Thread       thread_;

  private transient Process proc_;

  private static final String COMMAND = "errpt -c -g -s";
  /**
   * Shared by all instances and not thread-safe, so run formats with it only while holding its
   * lock.
   */
  private static final SimpleDateFormat FMT = new SimpleDateFormat("MMddHHmmyy");
  private static final String STARTTEXT    = "@@";
  private static final String STARTKEY     = "el_sequence";
  private static final String LASTKEY      = "el_detail_data";
  /**
   * Field values are taken from this character position onward, so a line shorter than this throws
   * in substring.
   */
  private static final int OFFSET         = 21;
  private static final String TYPEPREFIX  = "el_type";
  private static final String DESCPREFIX  = "el_desc";
  private static final String SEQPREFIX   = "el_sequence";
  private static final String LABELPREFIX = "el_label";
  private static final String TIMEPREFIX  = "el_timestamp";
  private static final String RESPREFIX   = "el_resource";
  private static final String CLASSPREFIX = "el_class";
  private static final String RCLASSPREFIX = "el_rclass";
  private static final String RTYPEPREFIX = "el_rtype";
  private static final String IDPREFIX    = "el_crcid";
  private static final String CONFIGFILE  = "/var/svcagent/elh.dtim";

  /**
   * Rebuilt on every load and save, so it only ever mirrors the last file read or written.
   */
  private static Properties lastValues;

  public ErrptMonitorBean() {
    // Links a fresh entry at once, so assoc_ is set before any getter or setter runs.
    makeLink(new ErrptMonitor());
  }

  /**
  * Called when monitor added to ODS
  * @pre context != null;
  */
  public void addedToODS(ODSContext context) {
    super.addedToODS(context);
    // Guards against a second add starting another reader thread.
    if (thread_ == null) {
      thread_ = new Thread(this);
      thread_.start();
    }
  }

  /**
  * Called when monitor removed from ODS
  */
  public void removedFromODS() {
    if (thread_ != null) {
      // The errpt process is destroyed first so the reader's blocking readLine ends along with the
      // thread.
      if (proc_ != null) proc_.destroy();
      thread_.stop();
      thread_ = null;
      super.removedFromODS();
    }
  }

  public void makeLink(Entry assoc) {
    // Throws ClassCastException for any entry that is not an ErrptMonitor.
    assoc_ = (ErrptMonitor) assoc;
    super.makeLink(assoc);
  }

  public int getLastSeqNo() {
    return assoc_.lastSeqNo == null ? 0 : 
      assoc_.lastSeqNo.intValue();
  }

  public void setLastSeqNo(int last) {
    Integer old = assoc_.lastSeqNo;
    assoc_.lastSeqNo = new Integer(last);
  }

  public Date getStartDate() {
    // A missing date becomes the epoch, which run treats as "not yet set".
    return assoc_.startDate == null ? new Date(0L) :
      assoc_.startDate;
  }

  public void setStartDate(Date date) {
    Date old = assoc_.startDate;
    assoc_.startDate = date;
  }

  public Integer getLastDate() {
    return assoc_.lastDate == null ? new Integer(0) : 
      assoc_.lastDate;
  }

  public void setLastDate(Integer date) {
    assoc_.lastDate = date;
  }

  /**
  * Main processing, once started, it will process errors provided by 
  * errpt and write them out to ERR_OUT 
  */
  public void run() {
    try {
      loadLast();
      // Both a stored LastDate of 0 or 1 and a missing file leave a current date here. The epoch
      // check only fires if loading failed some other way.
      if (getStartDate().getTime() == 0L) setStartDate(new Date());
      String start;
      synchronized (FMT) {
        start = FMT.format(getStartDate());
      }
      // The start date in MMddHHmmyy form is appended to the command; 5 March 2024 14:07 gives
      // "0305140724".
      proc_ = Runtime.getRuntime().exec(COMMAND + start);
      BufferedReader br = new BufferedReader(new InputStreamReader(proc_.getInputStream()));
      String line;
      while ((line = br.readLine()) != null) {
        if (line.startsWith(STARTTEXT) || line.startsWith(STARTKEY)) {
          String desc = "",
            type = "",
            label = "",
            timestamp = "",
            crcid = "",
            errClass = "",
            rclass = "",
            rtype = "",
            resource = "";
          int seqno = 0;
          // Integer.decode accepts decimal, 0x hex, or leading-zero octal values.
          if (line.startsWith(STARTKEY))
            seqno = Integer.decode(line.substring(OFFSET).trim()).intValue();
          String detail;
          while ((detail = br.readLine()) != null
            && !(detail.startsWith(STARTTEXT)
            || detail.startsWith(LASTKEY))) {
            // The try is per line, so a short or unparsable line is logged and the rest of the
            // record is still read.
            try {
              if (detail.startsWith(TYPEPREFIX)) 
                type      = detail.substring(OFFSET).trim();
              if (detail.startsWith(DESCPREFIX)) 
                desc      = detail.substring(OFFSET).trim();
              if (detail.startsWith(SEQPREFIX))  
                seqno = Integer.decode(detail.substring(OFFSET).trim()).intValue();
              if (detail.startsWith(LABELPREFIX)) 
                label     = detail.substring(OFFSET).trim();
              if (detail.startsWith(TIMEPREFIX)) 
                timestamp = detail.substring(OFFSET).trim();
              if (detail.startsWith(RESPREFIX)) 
                resource  = detail.substring(OFFSET).trim();
              if (detail.startsWith(CLASSPREFIX)) 
                errClass  = detail.substring(OFFSET).trim();
              if (detail.startsWith(RCLASSPREFIX)) 
                rclass  = detail.substring(OFFSET).trim();
              if (detail.startsWith(RTYPEPREFIX)) 
                rtype  = detail.substring(OFFSET).trim();
              if (detail.startsWith(IDPREFIX)) 
                crcid     = detail.substring(OFFSET).trim();
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }
          // the description without spaces is compared with the label
          String tmp = desc;
          String compact = "";
          int ix = 0;
          // The loop strips spaces from the description. "DISK OPERATION ERROR" becomes "DISK",
          // then "DISKOPERATION", leaving "ERROR" in tmp. The joined "DISKOPERATIONERROR" is then
          // compared with the label, and the description is prefixed with the label when they
          // differ.
          while ( (ix = tmp.indexOf(' ')) > 0) {
            compact = compact.concat(tmp.substring(0, ix));
            tmp = tmp.substring(ix).trim();
          }
          if (!label.equals(compact.concat(tmp))) desc = label + ", " + desc;
          Date date = Err.parseErrptDate2(timestamp);
          // These are captured before any update, so the publish check below compares the record
          // with the state before it.
          Date previousStart = getStartDate();
          int previousSeq = getLastSeqNo();
          // The sequence number only moves forward. A timestamp that is not a plain number leaves
          // lastDate unchanged.
          if (getLastSeqNo() < seqno) {
            setLastSeqNo(seqno);
            try {
              setLastDate(Integer.decode(timestamp.trim()));
            }
            catch (Exception e) { }
          }
          // The start date advances only to dates that are not in the future. Only this branch
          // persists state, so a sequence-only advance is saved with the next date advance.
          if (getStartDate().before(date) && !date.after(new Date())) {
            try {
              setLastDate(Integer.decode(timestamp.trim()));
            }
            catch (Exception e) { }
            setStartDate(date);
            saveLast();
          }
          Err err = new Err(date, resource, rtype, desc, errClass, type, crcid, label);
          System.err.println("Err: " + err);
          // An entry is published only when it is newer by both date and sequence. Older or
          // replayed entries are logged to stderr but not sent.
          if (previousStart.before(date) && previousSeq < seqno)
            context_.notify(new ODSEvent(this, ERR_OUT_PORT, err));
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      // The process is destroyed only if the failure happened on the monitor's own thread.
      if (proc_ != null && Thread.currentThread() == thread_) proc_.destroy();
    }
  }

  /**
   * LastDate is read as seconds since the epoch, so 1700000000 gives Date(1700000000000L). A value
   * of 0 or 1 starts from now. Unparsable values fall back to 0.
   */
  public synchronized void loadLast() {
    try {
      FileInputStream in = new FileInputStream(CONFIGFILE);
      lastValues = new Properties();
      try {
        lastValues.load(in);
      }
      finally {
        in.close();
      }
      String value = "0";
      try {
        value = lastValues.getProperty("LastSequence", "0");
      }
      catch (Exception e) { }
      try {
        setLastSeqNo(Integer.parseInt(value));
      }
      catch (Exception e) { }
      value = lastValues.getProperty("LastDate", "0");
      int date = 0;
      try {
        date = Integer.parseInt(value.trim());
      }
      catch (Exception e) { }
      setLastDate(new Integer(date));
      if (date > 1)
        setStartDate(new Date(date*1000L));
      else
        setStartDate(new Date());
    } 
    catch (FileNotFoundException e) {
      // With no file, monitoring starts from the current time with sequence 0, and the file is
      // created at once.
      setLastDate(new Integer((int) (System.currentTimeMillis()/1000))); //start from now
      setLastSeqNo(0);
      setStartDate(new Date());
      saveLast();
    }
    catch (Exception e) {
    };
  }

  /**
   * Overwrites the file with exactly two keys, LastSequence and LastDate. Write errors are only
   * printed, so progress in memory can run ahead of the file.
   */
  public synchronized void saveLast() {
    try {
      FileOutputStream fos = new FileOutputStream(CONFIGFILE);
      lastValues = new Properties();
      lastValues.put("LastSequence", new Integer(getLastSeqNo()).toString());
      lastValues.put("LastDate", getLastDate() == null ? "777" : getLastDate().toString());
      try {
        lastValues.save(fos, "Errpt - Last Values");
      }
      finally {
        fos.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


}
