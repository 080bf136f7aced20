/*
 * Static helpers over an ESpace: recording InternalErr entries under a node, climbing from an
 * entry to an ancestor list through AncestorLookupAgent, listing NodeInfo entries in several
 * shapes, choosing a lease length and building names under a temporary directory. Several lookups
 * take the first returned EntryList and pick the wanted entry from it with indexOf on a fresh
 * template. The context-based addInternalErr uses ancestorLookup to find the owning NodeInfo
 * before delegating to the EID-based form.
 */
package com.ibm.ecf.ods;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.entry.extraNodeInfo;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ODSUtil {

    /**
     * Public and not final, so reassigning it moves both the names built by getTempFileName and
     * the directory setupDirs creates.
     */
    public static String SA_TEMP_DIR = "/var/svcagent/tmp";

    /**
     * Keeps one InternalErr per type and file name under the parent eid: when the lookup returns a
     * list, the InternalErr in the first list is replaced by the new one, otherwise a new entry is
     * added with the lease from getLease. The stored description is prefixed with the current
     * time, and a RemoteException is swallowed, so callers get no sign of failure.
     */
    public static void addInternalErr(ESpace espace, EID eid, String type,
            String fileName, String section, String object, String description) {
        try {
            ParentContext p = new ParentContext(eid);
            StringBuffer sb = new StringBuffer();
            sb.append("Time = " + new Date() + "\n");
            sb.append("ErrorDetails = " + description);

            InternalErr err = new InternalErr(new Date(), type, section,
                    fileName, object, sb.toString());
            /* Another InternalErr to do the template lookup */
            InternalErr otherErr = new InternalErr(null, type, null, fileName,
                    null, null);

            // The template fills only type and file name, leaving date, section, object and
            // description null, and is paired with the ParentContext of eid.
            List allErrors = espace.lookup(new Entry[] { otherErr, p });

            if ((allErrors != null) && (allErrors.size() != 0)) {
                EntryList errorList = (EntryList) allErrors.get(0);
                int index = errorList.indexOf(new InternalErr());
                errorList.set(index, err);
            } else {
                espace.add(new Entry[] { err, p }, getLease(espace));
            }
        } catch (RemoteException ignore) {
            // TODO Handle error adding an internal err
        }
    }

    /**
     * Finds the NodeInfo that is an ancestor of the context's entry, looks that NodeInfo up again
     * to get the EID of its list, and records the error there through the EID-based form, with
     * actor in the file name slot; a null context does nothing.
     */
    public static void addInternalErr(ODSContext context, String type,
            String actor, String section, String object, String description) {
        if (context != null) {
            try {
                ESpace es = context.getESpace();
                NodeInfo ni = (NodeInfo) ancestorLookup(es, context.getEID(),
                        new NodeInfo());
                List items = es.lookup(new Entry[] { ni });
                EID neid = ((EntryList) items.get(0)).getID();
                addInternalErr(es, neid, type, actor, section, object,
                        description);
            } catch (RemoteException e) {
                // TODO Handle error adding an internal err
            }

        }
    }

    /**
     * Returns the entry matching <code>ref</code> from the entry list of the
     * ancestor found for <code>sid</code>.
     * 
     * @param espace
     *                the entry space
     * @param sid
     *                the reference entry id
     * @param ref
     *                the entry by which to match the result
     * 
     * @return the matching entry in the ancestor list, or null if none found
     * @exception RemoteException
     *                this is thrown if the lookup fails
     */
    public static Entry ancestorLookup(ESpace espace, EID sid, Entry ref)
            throws RemoteException {
        List infos = ancestorLookupEntryList(espace, sid, ref);
        // A null list from the agent yields null; a list without an entry equal to ref gives index
        // -1, which List.get rejects with an exception.
        return (Entry) ((infos == null) ? null : infos.get(infos.indexOf(ref)));
    }

    /**
     * Finds the entry list of the ancestor of <code>sid</code> that contains
     * an entry matching <code>ref</code>.
     * 
     * @param espace
     *                the entry space
     * @param sid
     *                the child entry id to start looking from
     * @param ref
     *                the entry to match
     * 
     * @return the entry list of the ancestor found
     * @throws RemoteException
     *                 if something goes wrong looking up the response
     */
    public static EntryList ancestorLookupEntryList(ESpace espace, EID sid,
            Entry ref) throws RemoteException {
        return (EntryList) espace.execute(new AncestorLookupAgent(sid, ref));
    }

    /**
     * Returns the EID of the ancestor list holding a NodeInfo, or null when the agent returns
     * none.
     */
    public static EID findHostEID(ESpace espace, EID sid)
            throws RemoteException {
        EntryList ni = ancestorLookupEntryList(espace, sid, new NodeInfo());
        return ((ni == null) ? null : ni.getID());
    }

    /**
     * Returns the EID of the first list holding a Network entry built from "Changed"; an empty
     * result makes get(0) throw.
     */
    public static EID getEIDChanged(ESpace space) throws Exception {
        List ev = space.lookup(new Entry[] { new Network("Changed") });
        return ((EntryList) ev.get(0)).getID();
    }

    public static extraNodeInfo getExtraNodeInfoByNodeInfoEID(ESpace space,
            EID neid) throws RemoteException {
        extraNodeInfo ni = new extraNodeInfo();
        List as = space.lookup(new Entry[] { ni, new ParentContext(neid) });
        List vl = (EntryList) as.get(0);
        return (extraNodeInfo) vl.get(vl.indexOf(ni));
    }

    /**
     * Asks LeaseAgent for the lease length in milliseconds; any failure, including a null or
     * non-Long result, falls back to the default below.
     */
    public static long getLease(ESpace espace) {
        try {

            LeaseAgent a = new LeaseAgent();
            return (Long) a.execute(espace);
        } catch (Exception e) {
            // 1000L * 60 * 60 * 24 * 31 = 2,678,400,000 ms; the L keeps the product in long
            // arithmetic, since it exceeds the int maximum of 2,147,483,647.
            return 1000L * 60 * 60 * 24 * 31; // Use default 31 day lease
        }
    }

    /**
     * Builds a bean for each list returned by a NodeInfo lookup and sorts them with
     * NodeInfoBean.comparator; a list whose NodeInfo can't be read or turned into a bean is
     * skipped, and a failed lookup yields an empty list.
     */
    public static List getMachineList(ESpace space) {
        List infoList = new ArrayList();
        try {
            NodeInfo template = new NodeInfo();
            Iterator iterator = space.lookup(new Entry[] { template })
                    .iterator();

            while (iterator.hasNext()) {
                EntryList info = (EntryList) iterator.next();
                try {
                    NodeInfo entry = (NodeInfo) info.get(info.indexOf(template));
                    AbstractBean bean = (AbstractBean) EntryBeans
                            .createBean(entry);
                    infoList.add(bean);
                } catch (Exception ignore) {
                }
            }
        } catch (Exception ignore) {
        }

        Collections.sort(infoList, NodeInfoBean.comparator);
        return infoList;
    }

    /**
     * Collects the nodes below eid, recursing into each child list that holds a HostGroup so
     * nested groups are flattened into one result. Every other child becomes a two-element list
     * [EID, NodeInfo]; a child without a NodeInfo makes indexOf return -1, get throws and the
     * child is dropped. With a null eid the search starts from all NodeInfo lists instead of a
     * parent's children.
     */
    public static List getMachineListByParent(ESpace space, EID eid) {
        List infoList = new ArrayList();
        NodeInfo template = new NodeInfo();
        try {
            List entryLists = null;
            if (eid != null) {
                entryLists = space.lookup(new Entry[] { new ParentContext(eid) });
            } else {
                entryLists = space.lookup(new Entry[] { new NodeInfo() });
            }
            Iterator iterator = entryLists.iterator();
            while (iterator.hasNext()) {
                EntryList info = (EntryList) iterator.next();

                int hgIndex = info.indexOf(new HostGroup());
                if (hgIndex != -1) {
                    infoList.addAll(getMachineListByParent(space,
                            info.getID()));
                } else {
                    try {
                        List list = new ArrayList(2);
                        list.add(info.getID());
                        list.add(info.get(info.indexOf(template)));
                        infoList.add(list);
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return infoList;
    }

    /**
     * Maps each NodeInfo to the EID of its list; NodeInfo entries equal under equals and hashCode
     * share one key and the later put wins, and failures leave whatever was already collected.
     */
    public static Map getMachineMap(ESpace space) {
        Map infoList = new HashMap();
        try {
            NodeInfo template = new NodeInfo();
            Iterator iterator = space.lookup(new Entry[] { template })
                    .iterator();

            while (iterator.hasNext()) {
                EntryList info = (EntryList) iterator.next();
                try {
                    NodeInfo entry = (NodeInfo) info.get(info.indexOf(template));
                    infoList.put(entry, info.getID());
                } catch (Exception ignore) {
                }
            }
        } catch (Exception ignore) {
        }
        return infoList;
    }

    /**
     * Looks the list up by its EID and returns its NodeInfo; a list without one makes get(-1)
     * throw.
     */
    public static NodeInfo getNodeInfoByEID(ESpace space, EID neid)
            throws RemoteException {
        List as = space.lookup(neid);
        return (NodeInfo) as.get(as.indexOf(new NodeInfo()));
    }

    /**
     * Builds SA_TEMP_DIR/<last path element>.<ext>, with ext defaulting to "tmp" and an empty last
     * element replaced by "000". With a "/" separator, "/a/b/log.txt" and a null ext give
     * "/var/svcagent/tmp/log.txt.tmp", and "/" gives "/var/svcagent/tmp/000.tmp"; a null path
     * returns null.
     */
    public static String getTempFileName(String path, String ext) {
        if (path == null)
            return null;
        if (ext == null)
            ext = "tmp";

        File inFile = new File(path);
        String name = inFile.getName();

        if ((name == null) || "".equals(name.trim()))
            name = "000";

        StringBuffer sb = new StringBuffer();
        sb.append(SA_TEMP_DIR).append(File.separator);
        sb.append(name).append(".").append(ext);
        return sb.toString();
    }

    public static void setupDirs() {
        File tmpDir = new File(ODSUtil.SA_TEMP_DIR);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
    }

}
