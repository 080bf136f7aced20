/*
 * Holds the node-list state and descriptors that the framework binds to: the machine collection,
 * the add and remove listeners, and the installation type. The type's choices come from the
 * "InstallTypes" enum table in the space held by ESpaceUtils. GetSPNodes fills and reads the
 * machine collection and reads the type to choose how each node is handled.
 */
package com.ibm.sa.applets.spnodes;

import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;

import java.awt.event.ActionListener;

public class GetSPNodesBean {
    private static final JxInfo MACHINES_INFO;
    private static final JxInfo ADDNODES_INFO;
    private static final JxInfo REMOVENODES_INFO;
    private static final JxInfo INSTALLATIONTYPE_INFO;
    /**
     * Null until set; getInstallationType turns null into FTP on first read.
     */
    private InstallationTypeEnum installationType;
    /**
     * Null until setMachines is called; GetSPNodes checks for null before clearing or filling it.
     */
    private JxCollection machines_;
    private ActionListener addNodes_;
    private ActionListener removeNodes_;

    static {
        MACHINES_INFO = new JxInfo(1);
        MACHINES_INFO.setMin(-1);
        ADDNODES_INFO = new JxInfo(8);
        REMOVENODES_INFO = new JxInfo(9);
        INSTALLATIONTYPE_INFO = new JxInfo(4);
    }

    public JxInfo getMachines_info() { return MACHINES_INFO; }
    public JxInfo getAddNodes_info() { return ADDNODES_INFO; }
    public JxInfo getRemoveNodes_info() { return REMOVENODES_INFO; }
    public JxInfo getInstallationType_info() {
        // The table is looked up again on every call and is null when that lookup fails.
        INSTALLATIONTYPE_INFO.setTable(getEnumTable("InstallTypes"));
        return INSTALLATIONTYPE_INFO;
    }
    
    public InstallationTypeEnum getInstallationType() {
        if (installationType == null)
            setInstallationType(InstallationTypeEnum.FTP);
        return installationType;
    }
    public void setInstallationType(InstallationTypeEnum installationType) { this.installationType = installationType; }

    public GetSPNodesBean() {
    }
    
    public GetSPNodesBean(ActionListener addNodes, ActionListener removeNodes) {
        addNodes_ = addNodes;
        removeNodes_ = removeNodes;
    }
    
    public JxCollection getMachines() { return machines_; }
    public void setMachines(JxCollection machines) { machines_ = machines; }

    public ActionListener getAddNodes() { return addNodes_; }
    public ActionListener getRemoveNodes() { return removeNodes_; }
    
    protected JxiNode getEnumTable(String id) {
        EntryListWrapper itbl = null;
        try {
            // Any exception from the lookup is printed, and the method returns null.
            EntryList root_el = (EntryList)ESpaceUtils.getESpace().lookup(new Entry[] {new EnumTable(id, (String)null)}).get(0);
            if (root_el != null)
                itbl = new EntryListWrapper(ESpaceUtils.getESpace(), root_el);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return itbl;
    }
}
