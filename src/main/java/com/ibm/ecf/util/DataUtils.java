/*
 * Stores and finds entries under a per-node "Data" folder in the e-space, creating the folder on
 * first use and caching its EID per node-information EID in a static table. addDataEntry replaces
 * an existing entry of the same class in that folder or adds a new tuple. addToQueue records an
 * EIDEntry under the Network named "Changed". The byte-array helpers gzip strings with an optional
 * int length prefix and read them back.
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
import com.ibm.sa.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataUtils {

    /**
     * Shared by all callers; getDataFolderEid reads and fills it while synchronized on the table.
     * No code here removes entries, so a node's folder EID is looked up in the e-space at most
     * once per process.
     */
    private static Hashtable cachedDataFolderEidByNiEid = new Hashtable(1);

    /**
     * Return the Data folder EID for the given node information folder. Creates
     * if needed.
     */
    public static EID getDataFolderEid(ESpace espace, EID NIFolderEid) throws RemoteException {
        EID dataFolderEid = null;
        EntryList list = null;

        // Lookup and possible creation run under the lock, so concurrent calls here for the same
        // node create at most one folder through this method.
        synchronized (cachedDataFolderEidByNiEid) {
            dataFolderEid = (EID) cachedDataFolderEidByNiEid.get(NIFolderEid);

            if (dataFolderEid == null) {
                list = getDataFolder(espace, NIFolderEid);
                dataFolderEid = list.getID();

                cachedDataFolderEidByNiEid.put(NIFolderEid, dataFolderEid);
            }
            return dataFolderEid;
        }
    }

    /**
     * Looks up the &quot;Data&quot; folder. If it doesn't exist, create such
     * folder and return it.
     */
    public static EntryList getDataFolder(ESpace espace, EID niEid) throws RemoteException {
        EntryList list = null;

        // The template matches a Folder named "Data" whose parent is niEid.
        Folder dataFolder = new Folder(folderName);
        ParentContext pc = new ParentContext(niEid);

        List resultSet = espace.lookup(new Entry[] { dataFolder, pc });

        if (resultSet == null || resultSet.size() == 0) {
            // The folder is re-read by its new EID so the caller gets an EntryList carrying that
            // ID.
            EID dataFolderEid = espace.add(new Entry[] { dataFolder, pc });

            list = espace.lookup(dataFolderEid);
        } else {
            list = (EntryList) resultSet.get(0);
        }

        return list;
    }

    /**
     * Add the entry to the tuple space with the Data folder as its parent.
     * Creates the Data folder if it doesn't exist. Never create a duplicate.
     */
    public static EID addDataEntry(ESpace espace, Entry entry, EID niEid) throws RemoteException {
        EID entryEid = null;

        try {
            EntryList list = null;
            EID dataFolderEid = getDataFolderEid(espace, niEid);
            ParentContext pc = new ParentContext(dataFolderEid);

            // A fresh instance of the entry's class is the lookup template. If that class cannot
            // be instantiated reflectively, the exception is printed and null is returned.
            Entry lookupEntry = (Entry) entry.getClass().newInstance();
            List resultSet = espace.lookup(new Entry[] { lookupEntry, pc });

            if (resultSet == null || resultSet.size() == 0) {
                entryEid = espace.add(new Entry[] { entry, pc });
            } else {
                list = (EntryList) resultSet.get(0);

                // A matching entry in the found list is replaced in place and the list's EID is
                // returned; otherwise entry is added as a new tuple under the folder.
                int index = list.indexOf(lookupEntry);

                if (index == -1) {
                    entryEid = espace.add(new Entry[] { entry, pc });
                } else {
                    list.set(index, entry);
                    entryEid = list.getID();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException f) {
            f.printStackTrace();
        }

        return entryEid;
    }

    /**
     * Looks for the parent Data folder and returns the given entry type if it
     * exists there.
     */
    public static EntryList getDataEntry(ESpace espace, Entry entry, EID niEid) throws RemoteException {
        EntryList list = null;
        EID dataFolderEid = getDataFolderEid(espace, niEid);
        ParentContext pc = new ParentContext(dataFolderEid);
        List resultSet = espace.lookup(new Entry[] { entry, pc });

        // Returns the first matching list, or null when nothing of that type sits under the Data
        // folder.
        if (resultSet != null && resultSet.size() > 0) {
            list = (EntryList) resultSet.get(0);
        }

        return (list);
    }

    public static EID addToQueue(ESpace espace, EID objectEid, String tag) throws RemoteException {
        // Defaults notify to true, so the stored entry carries "NOTIFY4SEND".
        return (addToQueue(espace, objectEid, tag, true));
    }

    public static EID addToQueue(ESpace espace, EID objectEid, String tag, boolean notify) throws RemoteException {
        EID eid = null;

        // A null objectEid returns null without touching the e-space.
        if (objectEid == null) {
            return (eid);
        }

        Network network = new Network("Changed");
        List resultSet = espace.lookup(new Entry[] { network });
        // A Network entry named "Changed" must already exist; its EID becomes the parent of every
        // queued entry.
        EntryList list = (EntryList) resultSet.get(0);
        EID networkEid = list.getID();

        ParentContext pc = new ParentContext(networkEid);
        // The third field is "NOTIFY4SEND" when notify is true and null otherwise; the lookup
        // below uses the two-argument EIDEntry as its template.
        EIDEntry objectEidEntry = new EIDEntry(tag, objectEid, notify ? "NOTIFY4SEND" : null);

        resultSet = espace.lookup(new Entry[] { pc, new EIDEntry(tag, objectEid) });

        if (resultSet == null || resultSet.size() == 0) {
            eid = espace.add(new Entry[] { pc, objectEidEntry });
        } else {
            list = (EntryList) resultSet.get(0);

            int index = list.indexOf(objectEidEntry);

            if (index == -1) {
                eid = espace.add(new Entry[] { objectEidEntry, pc });
            } else {
                list.set(index, objectEidEntry);
                eid = list.getID();
            }
        }

        return (eid);
    }

    /**
     * Convert a string to a byte[], compressed and length-prefixed.
     */
    public static byte[] stringToByteArray(String string) {
        return stringToByteArray(string, null, true);
    }

    /**
     * Convert a string to a compressed byte[], optionally length-prefixed.
     */
    public static byte[] stringToByteArray(String string, String encoding, boolean lengthPrefixed) {
        // Null or empty input gives null, and byteArrayToString(null) gives "", so "" round-trips
        // as "".
        if (string == null || string.length() == 0) {
            return (null);
        }

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bytes);
            DataOutputStream data = new DataOutputStream(out);
            // byteArrayToString always decodes with the platform default, so text written here
            // with another encoding is read back with that default.
            byte[] encoded = (encoding != null) ? string.getBytes(encoding) : string.getBytes();
            
            // Layout inside the gzip stream is a 4-byte big-endian length followed by the bytes;
            // "abc" becomes gzip of 00 00 00 03 61 62 63.
            if (lengthPrefixed)
                data.writeInt(encoded.length);
            data.write(encoded, 0, encoded.length);
            // Closing the DataOutputStream finishes the gzip trailer; reading the array before
            // this would give incomplete data.
            data.close();
            out.close();

            byte[] value = bytes.toByteArray();

            bytes.close();
            return (value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (null);
    }

    /**
     * Convert a length-prefixed byte[] (indirectly, a compressed string) to a
     * String
     */
    public static String byteArrayToString(byte[] byteArray) {
        if (byteArray == null) {
            return ("");
        }

        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(byteArray);
            GZIPInputStream in = new GZIPInputStream(bin);
            DataInputStream din = new DataInputStream(in);

            // Expects the length-prefixed layout; an array written with lengthPrefixed false has
            // its first four content bytes read as the length.
            int length = din.readInt();
            byte[] b = new byte[length];

            din.readFully(b);

            return (new String(b));
        } catch (IOException e) {
        }

        // Reached when decompression or reading fails; the raw array is then decoded as a string.
        return (byteArray != null ? new String(byteArray) : "");
    }

    private static Logger logger = Logger.getLogger("DataUtils");

    public static final String folderName = "Data";

    public static final String IE_ERRCLASS_SDATA = "SOFTWARE DATA";
}
