/*
 * Finds microcode VPD entries in an ESpace and queues them for sending by linking them into the
 * folder returned by a Network("Changed") lookup. Lookups go through the agent's microcode folder,
 * which is a Folder named VPDMicrocodeBean.folderName under the agent's EID; with no agent they
 * search the whole space. add2Changed checks for an identical link first, so repeated calls do not
 * duplicate links. The properties file at VPDSUM keeps one integer checksum per host and machine
 * key; getOldHash reads it and setOldHash writes it, and both lock on the class. stripDate takes
 * its date pattern from the properties file at VPDCFG.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.psa.VPD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;

public class VPDMicrocodeUtils {

   /**
    * 15 * 60 * 1000 = 900000 milliseconds, which is fifteen minutes.
    */
   public static final int expiration_milisec = 15 * 60 * 1000;

   /**
    * Properties file read on each getDateFormat call for its DateFormat key.
    */
   public static final String VPDCFG = "/usr/svcagent/lib/vpd.cfg";
   /**
    * Properties file of checksums keyed by host, "-", and VPDMicrocode.getString of the machine
    * fields; removeVPDSumFile deletes it.
    */
   public static final String VPDSUM = "/var/svcagent/vpd.sum";

/**
 * The changedEid argument is not used here: the folder comes from getEIDChanged, and the link is
 * added without the NOTIFY4SEND marker.
 */
public static void add2Changed(ESpace aspace, EID changedEid, EID aEid, String aName) throws Exception {

   add2Changed(aspace, getEIDChanged(aspace), aEid, aName, false);
}
/**
 * Returns silently when either EID is null. The link is an EIDEntry named aName pointing at aEid,
 * placed under a ParentContext of the folder. The method is synchronized, so the lookup and the
 * add cannot interleave with another call to this method.
 */
public static synchronized void add2Changed(ESpace aspace, EID changedEid, EID aEid, String aName,boolean notify) throws Exception {

   if(changedEid == null || aEid == null) return;
   //add reference VPD to Changed
   System.out.print(new StringBuffer("Adding ").append(aName).append(" to the Changed folder for transfer to IBM...").toString());
   boolean writemicrocode = true;
   Entry entries[] = new Entry[2];
	entries[0] = new ParentContext(changedEid);
	EIDEntry changedEntry = new EIDEntry(aName,aEid);
	entries[1] = changedEntry;
	// Searches for an identical link first; indexOf on the first returned list relies on EIDEntry
	// equality, and a hit means nothing is added.
	List entryList = aspace.lookup(entries);
	if(entryList != null && entryList.size() > 0) {
		int i = ((EntryList)entryList.get(0)).indexOf(changedEntry);
		if(i != -1) {
		    writemicrocode = false;
	    }
    }

   if(writemicrocode) {
      //add link to Changed folder
      if(notify)
          changedEntry = new EIDEntry(aName,aEid,"NOTIFY4SEND");
      Entry contextEntries2[] = new Entry[2];
      contextEntries2[0] = new ParentContext(changedEid);
      contextEntries2[1] = changedEntry;
      // Adding the entry together with the ParentContext stores the link inside the Changed
      // folder.
      aspace.add(contextEntries2);
      System.out.println("done");
   } else {
      System.out.println("exists already");
   }
}
   public static void add2Changed(ESpace aspace, EID aEid, String aName) throws Exception {
   add2Changed(aspace, getEIDChanged(aspace), aEid, aName);
}
public static void add2Changed(ESpace aspace, EID aEid, String aName,boolean notify) throws Exception {
   add2Changed(aspace, getEIDChanged(aspace), aEid, aName,notify);
}

   /**
    * Links every microcode VPD list of the agent into Changed under the same aName, or every list
    * in the space when agentEid is null. Lists whose VPDMicrocode has a non-blank machName are
    * skipped.
    */
   public static void addAllVpdMicrocode2Changed(ESpace aspace, EID agentEid, String aName) throws Exception {

		EID cEID = getEIDChanged(aspace);
		List aList = getAllVPDMicrocode(aspace, agentEid);

        			for(int i=0;i<aList.size();i++) {
						List vpdList = (EntryList)aList.get(i);
						// A fresh VPDMicrocode is used as a probe, and indexOf finds the list's
						// microcode entry. A list without one (index -1) is still linked.
						int index = vpdList.indexOf(new VPDMicrocode());
						VPDMicrocode vmEntry = null;
						if(index != -1) {
							vmEntry =  (VPDMicrocode)vpdList.get(index);
							if (vmEntry.machName != null && !vmEntry.machName.trim().equals(""))
							{
								// entries with a machine name belong to the HMC
								System.out.println("Skipping the VPD to the Changed because it is the HMC's VPD");
								continue;
							}
						}
	  					add2Changed(aspace,cEID, ((EntryList)aList.get(i)).getID(), aName);
					}

	}
   /**
    * Works like getAllVPDMicrocode but takes the caller's template entry aType. Each element of
    * the result is an EntryList matched by that template.
    */
   public static List getAllVPDByType(ESpace aspace,EID agentEid,Entry aType) throws Exception{
	List microcode = null;
		if(agentEid != null) {
			EID microcodeFolderEID = getVPDMicrocodeFolder(aspace, agentEid).getID();
			microcode = aspace.lookup(new Entry[]{aType, new ParentContext(microcodeFolderEID)});
		} else {
			microcode = aspace.lookup(new Entry[]{aType});
        }
	return microcode;
   }
   public static List getAllVPDMicrocode(ESpace aspace,EID agentEid) throws Exception{
	List microcode = null;
		if(agentEid != null) {
			EID microcodeFolderEID = getVPDMicrocodeFolder(aspace, agentEid).getID();
			microcode = aspace.lookup(new Entry[]{new VPDMicrocode(), new ParentContext(microcodeFolderEID)});
		} else {
			microcode = aspace.lookup(new Entry[]{new VPDMicrocode()});
        }
	return microcode;
   }
   /**
    * A missing DateFormat key yields the pattern without zone and year. Any failure to open or
    * load the file yields the longer pattern ending in "z yyyy".
    */
   public static String getDateFormat() {
   	try {
	   Properties prop = new Properties();
	   FileInputStream in = new FileInputStream(VPDCFG);
	   try {
	      prop.load(in);
	   } finally {
	      in.close();
	   }
	   return prop.getProperty("DateFormat","EEE MMM d hh:mm:ss");
   	} catch (Exception e){/*ignore*/}
   	return "EEE MMM d hh:mm:ss z yyyy";
   }
   /**
    * With no match, list.get(0) throws and the exception reaches the caller.
    */
   public static EID getEIDChanged(ESpace aspace) throws Exception {
   //Obtains the Changed directory
	   EntryList elist = null;
	   Entry[] entry = new Entry[1];
	   entry[0] = new Network("Changed");
	   List list = aspace.lookup(entry);
	   elist = (EntryList)list.get(0);
	   return elist.getID();
   }
   /**
    * Runs a LeaseAgent in the space and unboxes its Long. On any failure it returns 31 days:
    * 31*24*60*60*1000L = 2678400000 ms. This exceeds the int range, so the L suffix is needed.
    */
   public static long getLease(ESpace space) {
      // Leasing Information
   	try{
      return ((Long)space.execute(new LeaseAgent())).longValue();
   	} catch (Exception e){/*ignore*/ }
        return 31*24*60*60*1000L;
   }
/**
 * Returns 0 when the file is missing, the key is absent or the value is not an integer.
 */
public static synchronized int getOldHash(String host,String machType,String machSerial,String machModel,String machName){
	int oldsum = 0;
	try{
		String stype = VPDMicrocode.getString(machType,machSerial,machModel,machName);
		// Key example: host "h1" and a getString result "X" give "h1-X"; a null host gives
		// "null-X" through String.valueOf.
		String key = new StringBuffer(String.valueOf(host)).append("-").append(stype).toString();
		Properties prop = new Properties();
		FileInputStream in = new FileInputStream(VPDSUM);
		try {
			prop.load(in);
		} finally {
			in.close();
		}
		oldsum = Integer.parseInt(prop.getProperty(key,"0").trim());
	}catch(Exception e){/*ignore*/}
	return oldsum;
}
	public static EntryList getVPDMicrocode(ESpace aspace,EID vpdMicrocodeEid) throws Exception
	{
		return aspace.lookup(vpdMicrocodeEid);
	}
   /**
    * Calls get(0) without a size check, so it throws when nothing matches.
    */
   public static EntryList getVPDMicrocode(ESpace aspace,String machType,String machSerial,String machModel,String machName,String niName) throws Exception{
		List list = aspace.lookup(new Entry[]{new VPDMicrocode(machType,machSerial,machModel,machName,niName)});
		return (EntryList)list.get(0);
   }
  /**
   * Takes machModel before machSerial, but the template is built as type, serial, model, name,
   * with a null niName. Returns null when the lookup gives nothing.
   */
  public static VPDMicrocode getVPDMicrocodeEntry(ESpace aspace,EID agentEid,String machType,String machModel,String machSerial,String machName) throws Exception{
  	VPDMicrocode ret = null;
  	VPDMicrocode vmc  = new VPDMicrocode(machType,machSerial,machModel,machName,null);
		EID microcodeFolderEID = getVPDMicrocodeFolder(aspace, agentEid).getID();
		List list = aspace.lookup(new Entry[]{vmc, new ParentContext(microcodeFolderEID)});
	if(list != null && list.size() > 0) {
	   EntryList elist = (EntryList)list.get(0);
	   ret = (VPDMicrocode)elist.get(elist.indexOf(vmc));
	}
	return ret;
  }
    public static EntryList getVPDMicrocodeFolder(ESpace aspace,EID agentEid) throws Exception
	{
		Entry[] entry = new Entry[2];
		entry[0] = new Folder(VPDMicrocodeBean.folderName);
		entry[1] = new ParentContext(agentEid);
		List list = aspace.lookup(entry);
		return (EntryList)list.get(0);
	}
   /**
    * After deletion, getOldHash returns 0 for every key until setOldHash writes again; failures
    * are swallowed.
    */
   public static void removeVPDSumFile() {
   	try {
   		File f = new File(VPDSUM);
   		f.delete();
   	} catch (Exception e) {/*ignore*/}
   }
       /**
        * Records exit code 0.
        */
       public static void setMicrocode(ESpace aspace,EID vpdMicrocodeEid,String microCode) throws Exception{
            setMicrocode(aspace,vpdMicrocodeEid,microCode,new Integer(0));
       }
    /**
     * A null EID does nothing. Otherwise it replaces the VPDMicrocode entry in the list with the
     * converted output bytes and the exit code, at the same index.
     */
    public static void setMicrocode(ESpace aspace,EID vpdMicrocodeEid,String microCode,Integer invscoutExit)
                 throws Exception {
	if(vpdMicrocodeEid == null) return;
      EntryList microLines = getVPDMicrocode(aspace,vpdMicrocodeEid);
      int index = microLines.indexOf(new VPDMicrocode());
      VPDMicrocode vmEntry = (VPDMicrocode)microLines.get(index);
      vmEntry.microCodeOutput = VPD.stringToByteArray(microCode);
      vmEntry.invscoutExitCode = invscoutExit;
      microLines.set(index,vmEntry);
    }
/**
 * Does a read-modify-write of the whole file: existing sums are loaded (a missing file starts
 * empty), this key is replaced, and every key is saved back. Errors are printed, not thrown.
 */
public static synchronized void setOldHash(int sum, String host,String machType,String machSerial,String machModel,String machName){
	try{
	String stype = VPDMicrocode.getString(machType,machSerial,machModel,machName);
	String key = new StringBuffer(String.valueOf(host)).append("-").append(stype).toString();
	Properties prop = new Properties();
	try{
		FileInputStream in = new FileInputStream(VPDSUM);
		try {
			prop.load(in);
		} finally {
			in.close();
		}
	}catch(Exception e){}
	prop.put(key,String.valueOf(sum));
	FileOutputStream out = new FileOutputStream(VPDSUM);
	try {
		prop.save(out,"CheckSums of all VPDs");
	} finally {
		out.close();
	}
	}catch(Exception e){
		System.out.println(new StringBuffer(" Error in Saving the SUM ").append(e.toString()).toString());
	}
}
   /**
    * Returns the lines following the first line that parses as a date,
    * or the input unchanged when no such line exists.
    */
   public static String stripDate(String multiline) {
		if(multiline == null) return null;
		// Whitespace-only input returns an empty string, not the input.
		if(multiline.trim().length() == 0) return "";

		StringBuffer returnValue = new StringBuffer();
		BufferedReader streader = new BufferedReader(new StringReader(multiline));
   		String line = null;
		// The pattern is re-read from VPDCFG on each call. SimpleDateFormat.parse(String) need not
		// consume the whole line, so a line that begins with a matching date counts.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(VPDMicrocodeUtils.getDateFormat());
		try{
   			while((line = streader.readLine()) != null) {
				try{
					dateFormatter.parse(line);
					break;
    			} catch (Exception e){/*ignore*/}
   			}
			// If the loop ended without a break, readLine returned null and no line parsed as a
			// date.
			if(line == null) return multiline; //no date line found
			line =null;
			while((line = streader.readLine()) != null) {
				// Lines are joined with no separator, so the breaks are dropped: remaining lines
				// "a" and "b" yield "ab".
				returnValue.append(line);
			}
		} catch(IOException ioe) {
			return multiline;
		}
		return returnValue.toString();
	}
}
