/*
 * Static helpers that work on an ESpace for performance data and enrollment. One group links a PM
 * entry into a changed folder, with a duplicate check, and finds or creates the PMData folder. A
 * second group makes sure an LPAR Enroll entry exists and matches the given hostname and OS, then
 * refreshes the ODSCache enroll objects after any add or update. notify4Send posts a leased
 * NOTIFY4SEND marker under a given EID.
 */
package com.ibm.sa.perfmgr;

import com.ibm.ecf.css.callcontroller.CallControllerBean;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSCache;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.entry.Enroll;

import java.rmi.RemoteException;
import java.util.List;

public class PMUtil {
    /**
     * Adds to the changed folder
     */
    public static void add2Changed(ESpace me, EID changedEid, EID pmEid, String eidEntryName)
        throws Exception {
        // A null folder or PM EID makes this a silent no-op.
        if (changedEid == null || pmEid == null)
            return;

        System.out.print("Adding PM to the Changed folder for transfer to IBM...");

        boolean ok2add = true;
        // A name-only EIDEntry with a null EID serves as the lookup template and as the value
        // searched for with indexOf; only the first returned list is checked.
        EIDEntry eidEntry = new EIDEntry(eidEntryName, null);
        List info =
            me.lookup(new Entry[] { new ParentContext(changedEid), eidEntry });
        if (info != null && info.size() > 0) {
            EntryList el = (EntryList)info.get(0);
            ok2add = (el.indexOf(eidEntry) == -1);
        }
        if (ok2add) {
            // The added entry carries the real pmEid, unlike the template used for the existence
            // check.
            me.add(
                new Entry[] {
                    new ParentContext(changedEid),
                    new EIDEntry(eidEntryName, pmEid)});
            System.out.println("done");
        } else
            System.out.println("exists already");
    }

    public static void addEnrollID(
        String type,
        String serial,
        String model,
        String lpar,
        String os,
        String level,
        String hostname)
        throws java.rmi.RemoteException {

        // Enroll entries live in the enroll folder resolved from the cached node info EID.
        EID ccEID = EnrollUtils.getEnrollFolderEid(ODSCache.getESpace(), ODSCache.getNodeinfoEID());

        // The kind is fixed to "LPAR" and three fields are empty strings; os, level and hostname
        // fill the last three positions in that order.
        Enroll enroll =
            new Enroll(
                type,
                serial,
                model,
                lpar,
                "LPAR",
                "",
                "",
                "",
                os,
                level,
                hostname);
        ODSCache.getESpace().add(
            new Entry[] { enroll, new ParentContext(ccEID)});

    }

    /**
    * Checks to see if this could be a valid EnrollID.
    * Adds a non-existant one if needed.
    */
    public static void checkEnrollID(
        String type,
        String serial,
        String model,
        String lpar,
        String hostname,
        String osname,
        String osver)
        throws java.rmi.RemoteException {
        // The lookup key is type, serial, model, lpar and the fixed kind "LPAR", the same kind
        // addEnrollID writes.
        Enroll enID = ODSCache.getEnrollID(type, serial, model, lpar, "LPAR");

        // This method takes hostname, osname, osver, while addEnrollID takes os, level, hostname,
        // so the arguments are reordered here.
        if (enID == null) {
            PMUtil.addEnrollID(
                type,
                serial,
                model,
                lpar,
                osname,
                osver,
                hostname);
            // The cache is refreshed after each add or update so the next getEnrollID sees the
            // change.
            ODSCache.refreshEnrollObjects();
        } else if (
            !enID.hostname.equals(hostname)
                || !enID.osName.equals(osname)
                || !enID.osLevel.equals(osver)) {
            // An update happens only when at least one of hostname, OS name or OS level differs;
            // when all three match, nothing is written.
            updateEnrollID(enID, osname, osver, hostname);
            ODSCache.refreshEnrollObjects();
        }
    }

    /**
     * Return the pmdata folder EntryList
     */
    public static EntryList getPMFolder(ESpace me, EID servicelog)
        throws java.rmi.RemoteException {
        // Returns the PMData folder under servicelog, adding it and then looking up the new EID
        // when no match exists; otherwise the first matching list is used.
        EntryList el = null;
        com.ibm.ecf.entry.Folder pm = new com.ibm.ecf.entry.Folder("PMData");
        ParentContext pc = new ParentContext(servicelog);

        // create the folder only if it does not exist yet
        List info = me.lookup(new Entry[] {pm, pc});
        if (info == null || info.size() == 0)
            el = me.lookup(me.add(new Entry[] {pm, pc}));
        else
            el = (EntryList)info.get(0);

        return el;
    }

    /**
     * Adds a NOTIFY4SEND entry under the given EID with a 30 minute lease.
     */
    public static void notify4Send(ESpace me, EID eid) throws Exception {
        // 1800000 ms is 30 × 60 × 1000.
        me.add(
            new Entry[] {
                CallControllerBean.NOTIFY4SEND,
                new ParentContext(eid)},
            1800000L);
    }

    /**
     * Set the hostname, osname, and osversion for given Enroll item
     */
    private static void updateEnrollID(
        Enroll enID,
        String osName,
        String osLevel,
        String hostname) throws RemoteException {

        List info =
            ODSCache.getESpace().lookup(
                new Entry[] { enID, new ParentContext(EnrollUtils.getEnrollFolderEid(ODSCache.getESpace(), ODSCache.getNodeinfoEID()))});
        // only the first matching list is updated
        if (info.size() > 0) {
            EntryList el = (EntryList)info.get(0);
            // The index is taken before the fields change, so the search uses the values the entry
            // holds at that moment.
            int loc = el.indexOf(enID);
            enID.osName = osName;
            enID.osLevel = osLevel;
            enID.hostname = hostname;
            // The entry object is changed in place and written back at the same position.
            el.set(loc, enID);
            // Queues an "EnrollUpdate" for the list's ID so the change is passed on.
            EnrollUtils.addToQueue(ODSCache.getESpace(), el.getID(), "EnrollUpdate", true);
        }
    }

}
