/*
 * Keeps enrollment records in an ESpace: each parent node gets an "Enrollment" Folder child,
 * Enroll entries live under that folder, and queued work is stored as EIDEntry records under the
 * "Changed" network entry. The many addTransaction overloads fill in defaults and funnel into the
 * ten-argument version. That version looks up or creates the Enroll, then queues an "Enroll",
 * "EnrollUpdate" or "PWDChange" tag through addToQueue. The folder EID for each parent is cached
 * in a static table shared by every caller, and access to it is synchronized on the table itself.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.util.Logger;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

public class EnrollUtils {
    /**
     * Name of the Folder created under each parent node to hold its Enroll entries.
     */
    public static final String folderName   = "Enrollment";
    public static final String SATYPE_HMC   = "HMC";
    public static final String SATYPE_SALONE = "AIX";
    public static final String SATYPE_MOBJ   = "MOBJ";
    public static final String SATYPE_LPAR   = "LPAR";
    
    //for improving performance
    private static Hashtable cachedEnrollFolderEidByNiEid = new Hashtable(3);
    private static Logger logger = Logger.getLogger("EnrollUtils");

    /**
     * Delegates with doAdd true, so a record with no match is always created.
     */
    public static EID addEntryMulti(ESpace es, Entry entry, EID parentID)
    throws RemoteException {
     return addEntryMulti(es, entry, parentID, true);
    }
    
    /**
     * add Entry or update if exists
     */

    public static EID addEntryMulti(ESpace es, Entry entry, EID parentID,
                               boolean doAdd) throws RemoteException {
        
        // make lookupEntry
        Entry lookupEntry = entry;
        // The lookup key is a clone with the fields that may change blanked: OS name, OS level and
        // hostname, plus machine type, serial and model for an HMC. The lookup therefore does not
        // depend on them, while the unmodified entry is the one stored.
        if (lookupEntry instanceof Enroll) {
            lookupEntry = (Entry) ((Enroll)lookupEntry).cloneForLookup();
            if (((Enroll)lookupEntry).isHMC()) {
               ((Enroll)lookupEntry).machType = null;
               ((Enroll)lookupEntry).machSerial = null;
               ((Enroll)lookupEntry).machModel = null;
            }
            ((Enroll)lookupEntry).osName = null;
            ((Enroll)lookupEntry).osLevel = null;
            ((Enroll)lookupEntry).hostname = null;
        }

        EID el = null;
        // Entries are kept under the parent's Enrollment folder, which getEnrollFolderEid creates
        // on first use.
        EID folderID = getEnrollFolderEid(es, parentID);
        ParentContext pc = new ParentContext(folderID);
        
        // Only the first matching list is examined; if indexOf cannot find the key component in
        // it, a new entry is added rather than an existing one updated.
        List result = es.lookup(new Entry[] {lookupEntry, pc});
        if (result != null && result.size() != 0) {
            EntryList entryList = (EntryList) result.get(0);
            int ind = entryList.indexOf(lookupEntry);
            // On a hit, the matched component is replaced with the full entry and that list's EID
            // is returned.
            if (ind == -1) {
                el = es.add(new Entry[] {entry, pc});
            } else {
               //update, if already exists
               entryList.set(ind, entry);
               el = entryList.getID();
            }
        }
        else if (doAdd) {
            el = es.add(new Entry[] {entry, pc});
        }
        // With no match and doAdd false, null is returned.
        return el;
    }
    
    /**
     * Queues a transaction record tagged with tag and pointing at el under the "Changed" network
     * entry; when notify is set, the record carries "NOTIFY4SEND". Returns null when el is null.
     */
    public static EID addToQueue(ESpace es, EID el, String tag, boolean notify)
                                                        throws RemoteException {
        Entry entry;
        
        if (el == null) {
            return null;
        }
        
        if (notify) {
            entry = new EIDEntry(tag, el, "NOTIFY4SEND");
        } else {
            entry = new EIDEntry(tag, el, (String) null);
        }
        
        // The first list found for Network "Changed" is taken as the parent of all queued records.
        EntryList changed = (EntryList)
                        es.lookup(new Entry[] {new Network("Changed")}).get(0);
        
        ParentContext pc = new ParentContext(changed.getID());
        EID ele = null;

        // The existing record for the same tag and target is looked up without the notify value,
        // so requeuing the same element under one tag replaces that record instead of adding a
        // second.
        List result = es.lookup(new Entry[] {pc, new EIDEntry(tag, el)});
        if (result != null && result.size() != 0) {
           //add if does not exist, update if does
           EntryList entryList = (EntryList) result.get(0);
           int ind = entryList.indexOf(entry);
           if (ind == -1) {
              ele = es.add(new Entry[] {entry, pc});
           } else {
              entryList.set(ind, entry);
              ele = entryList.getID();
           }
        } else {
           ele = es.add(new Entry[] {pc, entry});
        }
        return ele;
    }

    /**
     * Climbs from el to the nearest ancestor holding a NodeInfo and passes it on with notify true
     * and doAdd false. As a result it only queues work for a node whose Enroll already exists.
     */
    public static EID addTransaction(ESpace es, EID el) throws RemoteException {
        NodeInfo nodeinfo = new NodeInfo();
        EID retEle = null;

        EntryList entryList = ODSUtil.ancestorLookupEntryList(es, el, nodeinfo);
        if (entryList != null) {
            nodeinfo = (NodeInfo) entryList.get(entryList.indexOf(nodeinfo));
            retEle = addTransaction(es, entryList.getID(), nodeinfo, null, true, false);
        } else {
            // When no NodeInfo ancestor is found, diagnostics are logged and null is returned.
            logger.warn("addTransaction: ancestorLookupEntryList returns null");
            logger.info("in addTransaction: espace es = "+es);
            logger.info("in addTransaction: "+el);
            Logger.logTraceback("Non-exception traceback from addTransaction:");
        }
        return retEle;
    }

    /**
     * Defaults to update false, so an already enrolled record is queued as "EnrollUpdate".
     */
    public static EID addTransaction(ESpace es, EID el, Enroll enroll, boolean notify)
                                    throws RemoteException {
        return addTransaction(es, el, enroll, notify, false);
    }

    public static EID addTransaction(ESpace es, EID el, Enroll enroll,
                                  boolean notify, boolean update)
                                    throws RemoteException {
        return addTransaction(es, el, enroll, notify, true, update);
    }
    
    public static EID addTransaction(ESpace es, EID el, Enroll enroll,
                                     boolean notify, boolean doAdd,
                                     boolean update) throws RemoteException {
        // A null enroll prints a warning and returns null without touching the space.
        if (enroll == null) {
            System.out.println("Warning: EnrollUtils: addTransaction: enroll is null");
            return null;
        }

        // Unpacks the Enroll's identifying fields, keeping its own saType and lpar.
        return addTransaction(es, el, enroll.machType, enroll.machSerial,
                              enroll.machModel, enroll.lpar, enroll.saType,
                              notify, doAdd, update);
    }

    public static EID addTransaction(ESpace es, EID el, NodeInfo nodeinfo,
                                     extraNodeInfo extra, boolean notify)
                                    throws RemoteException {
        return addTransaction(es, el, nodeinfo, extra, notify, true);
    }
    
    public static EID addTransaction(ESpace es, EID el, NodeInfo nodeinfo,
                                     extraNodeInfo extra, boolean notify, boolean doAdd)
                                    throws RemoteException {
        if (nodeinfo == null) {
            System.out.println("Warning: EnrollUtils: addTransaction: nodeinfo is null");
            return null;
        }

        // When no extra info is given, it is read for the node itself, and the LPAR id falls back
        // to "0" when none is found.
        if (extra == null) {
            extra = ODSUtil.getExtraNodeInfoByNodeInfoEID(es, el);
        }

        String lpar = ((extra != null) && (extra.lpar_ != null)) ?
                     extra.lpar_ : "0";

        // NodeInfo-based calls always enroll with saType HMC and update false.
        return addTransaction(es, el, nodeinfo.type, nodeinfo.serialNo,
                              nodeinfo.model, lpar, SATYPE_HMC, notify, doAdd);
    }
    
    public static EID addTransaction(ESpace es, EID lpar, String machType,
                                     String machSerial, String machModel,
                                     String lparID, String saType, boolean notify)
                                                        throws RemoteException {
        // Defaults doAdd to true.
        return addTransaction(es, lpar, machType, machSerial, machModel, lparID,
                              saType, notify, true);
    }
    
    public static EID addTransaction(ESpace es, EID lpar, String machType,
                                     String machSerial, String machModel,
                                     String lparID, String saType, boolean notify,
                                     boolean doAdd)
                                     throws RemoteException {
       // Defaults update to false.
       return addTransaction(es, lpar, machType, machSerial, machModel, lparID,
                             saType, notify, doAdd, false);
    }
    public static EID addTransaction(ESpace es, EID lpar, String machType,
                                     String machSerial, String machModel,
                                     String lparID, String saType,
                                     boolean notify, boolean doAdd,
                                     boolean update)
                                     throws RemoteException {

        EID el = null;
        EID enrolled = null;
        Enroll enroll, inlist;
        boolean isEnrolled = false;


        // The key is built from the five identifying fields only, so the lookup below finds the
        // stored record for the same machine and LPAR.
        enroll = new Enroll(machType, machSerial, machModel, lparID, saType);

        EntryList entryList = getEnrollEntryList(es, enroll, lpar);
        if (entryList != null) {
            enrolled = entryList.getID();
            // isEnrolled is read from the Enroll component of the first match; a record created
            // just below leaves it false.
            inlist = (Enroll) entryList.get(entryList.indexOf(new Enroll()));
            isEnrolled = inlist.isEnrolled();
        } else if (doAdd) {
            // When nothing matches and doAdd is set, the new Enroll is stored under the parent's
            // folder.
            enrolled = addEntryMulti(es, enroll, lpar);
        }

        // The tag is chosen from state. An enrolled record gets "PWDChange" when update is set,
        // otherwise "EnrollUpdate". A record not yet enrolled gets "Enroll" only with doAdd. For
        // example, doAdd false with an existing unenrolled record returns null and queues nothing.
        if (enrolled != null) {
                if (isEnrolled) {
                    if (update)
                       el = addToQueue(es, enrolled, "PWDChange", notify);
                    else
                       el = addToQueue(es, enrolled, "EnrollUpdate", notify);
                } else if (doAdd) {
                    el = addToQueue(es, enrolled, "Enroll", notify);
                }
        }
        return el;
    }

    public static EID addTransactionEnrollUpdateMulti(ESpace es, EID enrolledEid)
                                                            throws RemoteException {

     // Queues the multi-update tag, always with notification.
     return addToQueue(es, enrolledEid, "EnrollUpdateMulti", true);
    }

    /**
     * Returns the Enroll component of the first list matching entry under lpar's folder, or null
     * when nothing matches.
     */
    public static Enroll getEnroll(ESpace es, Entry entry, EID lpar)
    throws RemoteException {

    	Enroll retEnroll = null;

        List   enrollList = getEnrollEntryList(es, entry, lpar);

        if (enrollList != null && enrollList.size() > 0) {
            int    index = enrollList.indexOf(entry);
            retEnroll = (Enroll) enrollList.get(index);
        }

    	return retEnroll;
    }
    
    public static EntryList getEnrollEntryList(ESpace es, Entry entry, EID lpar)
        throws RemoteException {

        EntryList ls = null;
        
        // Even a pure lookup creates the Enrollment folder when it does not yet exist.
        EID folderID = getEnrollFolderEid(es, lpar);
            
        ParentContext pc = new ParentContext(folderID);
        List result = es.lookup(new Entry[] {entry, pc});
        if (result != null && result.size() > 0) {
           ls = (EntryList) result.get(0);
        }

        return ls;
    }
    
    /**
     * Finds or creates the Folder named folderName whose parent is lparEid; after an add, the new
     * list is read back by its EID.
     */
    public static EntryList getEnrollFolder(ESpace es, EID lparEid)
                                                        throws RemoteException {

        EntryList folder = null;
        Folder fld = new Folder(folderName);
        ParentContext pc = new ParentContext(lparEid);
            
        List result = es.lookup(new Entry[] {fld, pc});
        if (result == null || result.size() == 0) {
          EID eid = es.add(new Entry[] {fld, pc});
          folder = es.lookup(eid);
        } else {
          folder = (EntryList) result.get(0);
        }
        return folder;
    }
    
    public static EID getEnrollFolderEid(ESpace es, EID lparEid)
                                                    throws RemoteException {
      EID folderEid = null;
      // The lock is held across the ESpace calls, so two threads in this JVM cannot both create a
      // folder for the same parent. Cached entries are never removed.
      synchronized (cachedEnrollFolderEidByNiEid) {
         folderEid = (EID) cachedEnrollFolderEidByNiEid.get(lparEid);
         if (folderEid == null) {
            folderEid = getEnrollFolder(es, lparEid).getID();
            cachedEnrollFolderEidByNiEid.put(lparEid, folderEid);
         }
      }
      return folderEid;
    }

    /**
     * Returns every list under the parent's folder that holds an Enroll component.
     */
    public static List getEnrollList(ESpace es, EID lparID) throws RemoteException {
        EID folderID = getEnrollFolderEid(es, lparID);
        ParentContext pc = new ParentContext(folderID);
        return es.lookup(new Entry[] {new Enroll(), pc});
    }

    /**
     * Scans the whole space, not just one folder, and queues a notifying "EnrollUpdate" for every
     * Enroll whose trimmed saType is not HMC.
     */
    public static void updateAllManagedObjects(ESpace es)
    throws RemoteException {
        List the_list = es.lookup(new Entry[] {new Enroll()});

        if (the_list == null || the_list.size() == 0) {
            return;
        }

        Enroll enroll;

        for (int i=0; i<the_list.size(); i++) {
            EntryList inlist = (EntryList) the_list.get(i);
            enroll = ((Enroll) inlist.get(inlist.indexOf(new Enroll())));

            if (enroll.saType.trim().equals(SATYPE_HMC)) {
                // skip it
               continue;
            }
            EnrollUtils.addToQueue(es, inlist.getID(), "EnrollUpdate", true);
        }
    }
    
    public static void updateEnrollments(ESpace es, EID lparEid) throws RemoteException {

        // Queues a notifying "EnrollUpdate" for each list under this parent's folder that holds an
        // Enroll, with no saType filter, unlike updateAllManagedObjects.
        List   enrollList = EnrollUtils.getEnrollList(es, lparEid);
        
        if ((enrollList == null) || (enrollList.size() < 1)) {
             return;
        } else {
             Enroll key = new Enroll();
             for (int i=0; i<enrollList.size(); i++) {
                  EntryList     ls    = (EntryList) enrollList.get(i);
                  int           index = ls.indexOf(key);
                  Enroll        enroll;
                  if (index >= 0 && (enroll = (Enroll) ls.get(index)) != null) {
                       EnrollUtils.addToQueue(es, ls.getID(), "EnrollUpdate", true);
                  }
             }
        }
    }
}
