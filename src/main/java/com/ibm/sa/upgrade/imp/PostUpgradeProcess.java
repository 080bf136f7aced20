/*
 * Applies a fixed series of changes to an imported entry space, each in its own private method
 * that execute runs in order. Each step looks up entry lists in postSpace_ and changes them
 * through set, add or remove, and catches its own exceptions so that one failing step does not
 * stop the rest. Several steps walk every entry list holding NodeInfo and work on what sits under
 * that node through ParentContext: PMRs move into the node's PMR folder, missing performance data
 * is added, and RHDialers are reparented below a ConnectionManager.
 */
package com.ibm.sa.upgrade.imp;

import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.PMRUtils;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.igndialer.IGNDialer;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.nulldialer.NullDialer;
import com.ibm.sa.perfmgr.PMData;
import com.ibm.sa.util.Logger;
import com.ibm.sa.vpd_microcode.VPDMicrocodeBean;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Contains various PostUpgrade Changes
 * To be run against the Current Space (i.e. the one that the upgraded reg. is imported into)
 */
public class PostUpgradeProcess {
    /**
     * The space that every step reads and changes; only the constructor sets it.
     */
    private ESpace postSpace_;
    private static Logger logger = Logger.getLogger("PostUpgradeProcess");

    public PostUpgradeProcess(ESpace post) {
        postSpace_ = post;
    }

    /**
     * Gives each node that lacks a Performance Management instance one, built from that factory
     * with default PMData.
     */
    private void addPMDataBean() {
        ESpace space = postSpace_;
        try {
            // Get the Performance Management Factory's EID
            EID folderEID = lookupEID(
                space,
                new Entry[] { new Folder("Factories")},
                new Entry[] { new Folder()});
            // The factory is searched only inside the Factories folder found above, and its EID
            // becomes the FactoryContext of every instance added below.
            EID perfFactoryEID = lookupEID(
                space,
                new Entry[] { new Factory("Performance Management", null, null, null), new ParentContext(folderEID)},
                new Entry[] { new Factory()});

            // Look for any object which has NodeInfo present
            NodeInfo ndInfo = new NodeInfo();
            List list = space.lookup(new Entry[] { ndInfo });
            if (list == null) {
                // Done, nothing to add
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                // Check each EntryList for the existence of PMData
                // If not present ==> add it
                EntryList el = (EntryList) list.get(i);

                if (el.indexOf(ndInfo) != -1) {
                    EID tempEid = el.getID();
                    // Does it has PMData ???
                    Instance priInstance = new Instance("Performance Management");
                    ParentContext curNode = new ParentContext(tempEid);
                    List inst = space.lookup(new Entry[] { priInstance, curNode });
                    // A node has performance data when some entry list holds both the instance
                    // name and a parent pointing at the node. A null or empty result leads to
                    // adding one, so a second run adds nothing for that node.
                    if (inst == null || inst.isEmpty()) {
                        // Add PMData to this tempEid
                        space.add(
                            new Entry[] { priInstance, new FactoryContext(perfFactoryEID), curNode, new PMData(Boolean.FALSE, PMData.getDefaultPMTime(), Boolean.TRUE)});
                    }
                }
            }
        } catch (Exception e) {
            logger.printStackTrace("Exception in addPMDataBean", e);
        }

    }

    /**
     * Replaces the primary and backup SDR addresses of every ConnectionManager in the space with
     * fixed values, then stores each manager back at its index.
     */
    private void changeCM() {
        try {
            List list = postSpace_.lookup(new Entry[] { new ConnectionManager()});
            if (list == null || list.size() <= 0)
                return;
            for (int i = 0; i < list.size(); i++) {
                EntryList el = (EntryList) list.get(i);
                int index = el.indexOf(new ConnectionManager());
                if (index >= 0) {
                    ConnectionManager newConn = (ConnectionManager) el.get(index);
                    // Only an address that is already set is replaced, so a manager with no backup
                    // address keeps none.
                    if (newConn.getIpAddressSdr() != null) {
                        newConn.setIpAddressSdr("https://203.0.113.10:443/support/electronic/itssdr/IESproxy.wss");
                    }
                    if (newConn.getBackupIpAddressSdr() != null) {
                        newConn.setBackupIpAddressSdr("https://203.0.113.11:443/support/electronic/itssdr/IESproxy.wss");
                    }
                    el.set(index, newConn);
                } else {
                    logger.info("An EntryList without ConnectionManager");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores every RHDialer found back into its own entry list at the same index.
     */
    private void changeDialer() {
        try {
            List list = postSpace_.lookup(new Entry[] { new RHDialer()});
            if (list == null || list.size() <= 0)
                return;
            for (int i = 0; i < list.size(); i++) {
                EntryList el = (EntryList) list.get(i);
                int index = el.indexOf(new RHDialer());
                if (index >= 0) {
                    RHDialer dialer = (RHDialer) el.get(index);
                    // Write the dialer back into postSpace_
                    el.set(index, dialer);
                } else {
                    logger.info("An EntryList without RHDialer");
                }
            }
        } catch (Exception e) {
            logger.printStackTrace(e);
        }
    }

    /**
     * For each CallController, shortens a long health check timer and raises a short idle timeout.
     * It may also remove an IGNDialer under the host node when a NullDialer is there, then writes
     * the controller back into its entry list.
     */
    private void changeHealthCheckTimers() {
        try {
            List list = getCallController();
            if (list == null || list.size() <= 0)
                return;
            for (int i = 0; i < list.size(); i++) {
                EntryList el = (EntryList) list.get(i);
                int index = el.indexOf(new CallController());
                boolean needToReplaceObj = false;
                if (index >= 0) {
                    CallController callControllerObj = (CallController) el.get(index);
                    Long oldHealthCheckDays = callControllerObj.healthCheckTimerInDays;
                    // Values above 21 days become 7: 30 becomes 7, while 21 is left alone.
                    if (oldHealthCheckDays.longValue() > 21) // 3 weeks
                    {
                        // Make it to 7 days
                        needToReplaceObj = true;
                        callControllerObj.healthCheckTimerInDays = new Long(7);
                        el.set(index, callControllerObj);
                        logger.info("Replaced the HealthCheckTimer to 7 days. It was " + oldHealthCheckDays + " before");
                    }

                    // Change connection idle timeout to 5 hours, if less
                    if (callControllerObj.connectionIdleTimeoutInMinutes < 300) {
                        callControllerObj.connectionIdleTimeoutInMinutes = new Long(300);
                        el.set(index, callControllerObj);
                    }

                    // The controller's entry list ID is mapped to its host node. When that mapping
                    // fails, getNodeEID gives null and the dialer check is skipped.
                    EID nodeEid = getNodeEID(postSpace_, el.getID());
                    if (nodeEid != null) {
                        if (hasNullDialer(postSpace_, nodeEid)) {
                            // Need to remove the dailer
                            needToReplaceObj = true;
                            removeDialer(postSpace_, nodeEid);
                        }
                    }

                    // The controller is set once more when the timer or the dialer changed, after
                    // the earlier set for each field.
                    if (needToReplaceObj) {
                        el.set(index, callControllerObj);
                    }
                } else {
                    logger.info("An EntryList without CallControllers 87-78");
                }
            }
        } catch (Exception e) {
            logger.printStackTrace("Exception in changeHealthCheckTimers", e);
        }

    }

    /**
     * Each step catches its own exceptions, so a failure in one still lets the later steps run.
     * Managers created by moveDialers are added after changeCM has finished, so changeCM does not
     * rewrite their addresses.
     */
    public void execute() {
        changeDialer();
        changeCM();
        changeHealthCheckTimers();
        renameFolderVPD2CEC();
        movePMRs();
        addPMDataBean();
        moveDialers();
    }

    private List getCallController() {
        return getCallController(null);
    }

    /**
     * With a null parent, every CallController in the space is returned; otherwise only those
     * whose parent is parentID. A lookup exception is logged and gives null, which
     * changeHealthCheckTimers treats like an empty result.
     */
    private List getCallController(EID parentID) {
        try {
            if (parentID == null) {
                // return all CallControllers
                return postSpace_.lookup(new Entry[] { new CallController()});
            } else {
                return postSpace_.lookup(new Entry[] { new CallController(), new ParentContext(parentID)});
            }
        } catch (Exception e) {
            logger.printStackTrace("Exception in getCallController", e);
        }
        return null;
    }

    /**
     * Any exception from ODSUtil.findHostEID is swallowed and reported as null.
     */
    private static EID getNodeEID(ESpace pESpace, EID pNodeEID) {
        try {
            return ODSUtil.findHostEID(pESpace, pNodeEID);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * True when at least one entry list holds a NullDialer whose parent is the node; a
     * RemoteException is logged and counts as false.
     */
    private static boolean hasNullDialer(ESpace pESpace, EID pNodeEID) {
        boolean hasNullDialer = false;
        try {
            hasNullDialer = pESpace.lookup(new Entry[] { new NullDialer(), new ParentContext(pNodeEID) }).size() > 0;
        } catch (RemoteException e) {
            logger.printStackTrace("Exception in hasNullDialer", e);
        }
        return hasNullDialer;
    }

    /**
     * Gives the ID of the first matched entry list, or null when the search finds none.
     */
    private EID lookupEID(ESpace pESpace, Entry[] pEntries, Entry[] pFilters) throws RemoteException {
        java.util.List searchList = pESpace.lookup(pEntries, pFilters, 1);

        return searchList.isEmpty() ? null : ((EntryList) searchList.get(0)).getID();
    }

    /**
     * Reparents each RHDialer whose parent is a node so that its parent becomes a
     * ConnectionManager under that node, creating one when the node has none.
     */
    private void moveDialers() {
        try {

            ConnectionManager connMan = new ConnectionManager();
            RHDialer dialer = new RHDialer();

            // Look for any object which has NodeInfo present
            NodeInfo ndInfo = new NodeInfo();
            List list = postSpace_.lookup(new Entry[] { ndInfo });
            if (list == null) {
                // Done, nothing to transform
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                // loop through all nodes
                EntryList el = (EntryList) list.get(i);

                if (el.indexOf(ndInfo) != -1) {
                    EID tempEid = el.getID();

                    ParentContext curNode = new ParentContext(tempEid);
                    
                    // Check if ConectionManager is present
                    List conMana = postSpace_.lookup(new Entry[] { connMan, curNode });
                    // Check if RH-Dailer is present
 
                    List dialers = postSpace_.lookup(new Entry[] { dialer, curNode });
                    // A null result skips the node, while an empty one just runs no iterations.
                    if (dialers != null) {
                        
                        // We have diales here, need to move it to CM's parent
                        EID createdCmId = null;
                        for (int j = 0; j < dialers.size(); j++) {
                            EntryList dial = (EntryList) dialers.get(j);
                            logger.info("Dialer : " + dial);
                            if (dial.indexOf(dialer) == -1) {
                                // The dailer found is not of the expected type!
                                continue;
                            }

                            EID cmParentId = null;
                            
                            // conMana is looked up once per node, before any manager is created,
                            // so createdCmId is what stops the loop from adding a second manager
                            // for the same node. With two dialers and no manager, the first dialer
                            // creates one and the second reuses its EID.
                            if (createdCmId != null) {
                                cmParentId = createdCmId;
                            } else if (conMana == null || conMana.size() == 0) {
                                // Create a ConnectionManager
                                cmParentId = postSpace_.add(
                                    new Entry[] {
                            		new ConnectionManager(true),     // Create an empty connManager Object
                                    curNode,
                                    new InstallOrder(4, "CMHelp", Boolean.TRUE, Boolean.FALSE)
                                    });
                                createdCmId = cmParentId;
                            } else {
                                cmParentId = ((EntryList) conMana.get(0)).getID();
                            }

                            // A dialer whose entry list has no ParentContext equal to curNode is
                            // logged entry by entry and left where it is.
                            if (dial.indexOf(curNode) == -1) {
                                logger.severe(" Importing Dialer. We dont know his real parents. Testing Code..(remove before production");
                                for (int i2 = 0; i2 < dial.size(); i2++) {
                                    logger.severe(i2 + ".)" + dial.get(i2).toString());
                                }
                                continue;
                            }

                            // Only the parent entry changes: the dialer keeps its other entries
                            // and now sits under the chosen manager's entry list.
                            dial.set(dial.indexOf(curNode), new ParentContext(cmParentId));
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.printStackTrace("Exception in moveDialers", e);
        }
    }

    /**
     * Moves every PMR whose parent is a node into that node's PMR folder by replacing its
     * ParentContext.
     */
    private void movePMRs() {
        try {
            PMR pmr = new PMR();
            NodeInfo ndInfo = new NodeInfo();
            ParentContext pCont = new ParentContext();

            // Look for any object which has NodeInfo present
            List list = postSpace_.lookup(new Entry[] { ndInfo });
            if (list == null) {
                // Done, nothing to transform
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                // loop through all nodes
                EntryList el = (EntryList) list.get(i);

                if (el.indexOf(ndInfo) != -1) {
                    EID tempEid = el.getID();

                    // Get the PMR folder
                    EID pmrFolEID = PMRUtils.getPMRFolder(postSpace_, tempEid).getID();

                    // PMR Present ?
                    List pmrs = postSpace_.lookup(new Entry[] { pmr, new ParentContext(tempEid)});
                    if (pmrs == null) {
                        // Nope. Next node.
                        continue;
                    }
                    for (int j = 0; j < pmrs.size(); j++) {
                        // loop through all PMR's
                        EntryList pm = (EntryList) pmrs.get(j);
                        // For each PMR, the parent entry found with the blank pCont is swapped for
                        // one pointing at the folder from PMRUtils.getPMRFolder. For example, a
                        // PMR under node N ends up under N's PMR folder.
                        if (pm.indexOf(pmr) == -1) {
                            // The PMR found is not of the expected type!
                            continue;
                        }
                        // Now we have PMR at tempEid.Replace the current ParentInfo with new one
                        pm.set(pm.indexOf(pCont), new ParentContext(pmrFolEID));
                    }
                }
            }
        } catch (Exception e) {
            logger.printStackTrace("Exception in movePMRs", e);
        }
    }

    /**
     * Deletes the whole entry list of the first IGNDialer under the node, but only when its phone
     * number is null or blank. A dialer with a number, or any later IGNDialer entry list, is left
     * alone.
     */
    private static void removeDialer(ESpace pESpace, EID nodeEID) {
        try {
            // let us first check if there are any dialers
            List list = pESpace.lookup(new Entry[] { new IGNDialer(), new ParentContext(nodeEID)});
            if (list == null || list.size() <= 0)
                return; // No dail at all...
                        // we got some objects with IGNDialers, only the first one is checked
            boolean nullPhNum = false;
            EntryList el = (EntryList) list.get(0);
            int index = el.indexOf(new IGNDialer());
            // see if it has any PhoneNumbers, using which we can differentiate
            // the Ign dialer from BN dialer

            if (index >= 0) {
                IGNDialer dialer = (IGNDialer) el.get(index);
                // Example: a phone number of three spaces trims to an empty string and counts as
                // blank.
                if (dialer.phoneNumber == null || dialer.phoneNumber.trim().equals("")) {
                    nullPhNum = true;
                }
            }

            if (nullPhNum) {
                logger.info("Removing Dialer, because NullDialer is setup");
                pESpace.remove(el.getID());
            }
        } catch (Exception e) {
            logger.printStackTrace("Exception in removeDialer", e);
        }
    }

    /**
     * Renames every folder that carries the old VPD microcode folder name to the new name, then
     * stores it back into its entry list.
     */
    private void renameFolderVPD2CEC() {
        Folder oldVPDFolder = new Folder(VPDMicrocodeBean.folderName_old);
        try {
            List list = postSpace_.lookup(new Entry[] { oldVPDFolder });
            for (int i = 0; i < list.size(); i++) {
                EntryList el = (EntryList) list.get(i);
                int index = el.indexOf(oldVPDFolder);

                if (index != -1) {
                    Folder newVPDMicrocodeFolder = (Folder) el.get(index);

                    newVPDMicrocodeFolder.name = VPDMicrocodeBean.folderName;

                    el.set(index, newVPDMicrocodeFolder);
                }
            }
        } catch (Exception e) {
            logger.printStackTrace("Exception in renameFolderVPD2CEC", e);
        }
    }

}
