/*
 * Keeps static bootstrap state shared by the process: an entry space, a NodeInfo and its EID, a
 * cached Enroll array and a loaded flag. getEnrollID fills the array lazily through
 * refreshEnrollObjects, which looks up Enroll entries under the enroll folder of the stored
 * NodeInfo EID, so setESpace and setNodeinfoEID need to be called before that first lookup.
 * disposeEnrollObjects empties the array and clears the flag, so the next getEnrollID queries the
 * space again.
 */
package com.ibm.ecf.ods;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.NodeInfo;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This class implements a cache for bootstrap information such as Enroll
 * objects.
 * 
 */
public class ODSCache {
    private static ESpace space = null;
    private static NodeInfo ni = null;
    private static EID niEID = null;
    /**
     * The array reference is swapped whole by refreshEnrollObjects and read here without a lock,
     * so volatile makes a newly stored array visible to other threads.
     */
    private static volatile Enroll[] sysIDs = null;
    private static boolean filled = false;

    public static void disposeEnrollObjects() {
        ODSCache.setSysIDS(new Enroll[0]);
        setFilled(false);
    }

    public static ESpace getESpace() {
        return ODSCache.space;
    }

    /**
     * Returns the first cached Enroll whose saType equals saType exactly and whose trimmed machine
     * type, serial and model equal the arguments; only the cached values are trimmed, so a cached
     * type "A1 " matches "A1" while an argument "A1 " matches nothing. For saType "LPAR" the
     * trimmed lpar must match as well, for any other saType lpar is ignored, and null comes back
     * when nothing matches or the cache is empty.
     */
    public static Enroll getEnrollID(final String type, final String serial,
            final String model, final String lpar, final String saType) {
        if (!ODSCache.isFilled()) {
            refreshEnrollObjects();
        }

        if ((ODSCache.sysIDs == null) || (ODSCache.sysIDs.length == 0)) {
            return null;
        }

        for (int i = 0; i < ODSCache.sysIDs.length; i++) {

            if (ODSCache.sysIDs[i].saType.equals(saType)
                    && ODSCache.sysIDs[i].machType.trim().equals(type)
                    && ODSCache.sysIDs[i].machSerial.trim().equals(serial)
                    && ODSCache.sysIDs[i].machModel.trim().equals(model)) {
                if (!ODSCache.sysIDs[i].saType.equals("LPAR")) {
                    return ODSCache.sysIDs[i];
                }
                if (ODSCache.sysIDs[i].lpar.trim().equals(lpar)) {
                    return ODSCache.sysIDs[i];
                }
            }
        }

        return null;
    }

    public static NodeInfo getNodeinfo() {
        return ODSCache.ni;
    }

    public static EID getNodeinfoEID() {
        return ODSCache.niEID;
    }

    public static Enroll[] getSysIDS() {
        return ODSCache.sysIDs;
    }

    public synchronized static boolean isFilled() {
        return ODSCache.filled;
    }

    public static void refreshEnrollObjects() {

        List responses = null;
        try {
            final Enroll eTemplate = new Enroll();

            responses = ODSCache.getESpace().lookup(
                    new Entry[] {
                            eTemplate,
                            new ParentContext(EnrollUtils
                                    .getEnrollFolderEid(ODSCache.getESpace(),
                                            ODSCache.getNodeinfoEID())) });
            // An empty result keeps the previous array in place, yet the cache is still marked
            // filled below.
            if (responses.size() > 0) {
                final Enroll[] ids = new Enroll[responses.size()];
                for (int i = 0; i < responses.size(); i++) {
                    final EntryList response = (EntryList) responses.get(i);
                    final int index = response.indexOf(new Enroll());
                    if (index >= 0) {
                        final Enroll enrollResponse = (Enroll) response
                                .get(index);
                        ids[i] = enrollResponse;
                    }
                }
                ODSCache.sysIDs = ids;
            }
            // Reached only when the lookup did not throw; after a RemoteException the flag keeps
            // its old value, so an unfilled cache is tried again on the next getEnrollID.
            setFilled(true);
        } catch (final RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void setESpace(final ESpace space2) {
        ODSCache.space = space2;
    }

    public synchronized static void setFilled(final boolean isFilled) {
        ODSCache.filled = isFilled;
    }

    public static void setNodeinfo(final NodeInfo ni2) {
        ODSCache.ni = ni2;
    }

    public static void setNodeinfoEID(final EID niEID2) {
        ODSCache.niEID = niEID2;
    }

    public static void setSysIDS(final Enroll[] sysIDS2) {
        ODSCache.sysIDs = sysIDS2;
    }

}
