/*
 * Holds the form state that SubNodes reads and writes: the machine and forwarder collections, the
 * current machine and forwarder names, node and forwarder credentials, and the add and remove
 * listeners. Each form property has a static JxInfo descriptor returned by a matching _info
 * getter, so the descriptors and their settings are shared by every bean instance. SubNodes
 * replaces the forwarder machine name on each action and the machine name for each node it
 * removes.
 */
package com.ibm.sa.applets.subnodes;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class SubNodesBean {

    private static final JxInfo MACHINES_INFO = new JxInfo(1);
    private static final JxInfo FORWARDERMACHINE_INFO = new JxInfo(6);
    private static final JxInfo ADD_INFO = new JxInfo(7);
    private static final JxInfo REMOVE_INFO = new JxInfo(8);
    private static final JxInfo FORWARDER_INFO = new JxInfo(9);

    private String machine_;
    private JxCollection machines_;
    private JxCollection forwarder_;
    private String nodeUser_;
    private String nodePassword_;
    private String forwarderUser_;
    private String forwarderPassword_;
    private String forwardermachine_;
    private ActionListener add_;
    private ActionListener remove_;

    public JxInfo getMachines_info() {
        return MACHINES_INFO;
    }

    public JxInfo getForwarder_info() {
        return FORWARDER_INFO;
    }

    static {
        // Machines get a minimum of -1 and forwarders a minimum of 0; the forwarder list and the
        // forwarder machine name are both marked read-only.
        MACHINES_INFO.setMin(-1);
        FORWARDER_INFO.setMin(0);
        FORWARDER_INFO.setReadOnly(true);
        FORWARDERMACHINE_INFO.setReadOnly(true);
    }

    public SubNodesBean() {
    }

    /**
     * SubNodes passes itself for both, so a single handler serves both buttons.
     */
    public SubNodesBean(ActionListener add, ActionListener remove) {
        add_ = add;
        remove_ = remove;
    }

    public JxInfo getForwardermachine_info() {
        return FORWARDERMACHINE_INFO;
    }

    public JxInfo getAdd_info() {
        return ADD_INFO;
    }

    public JxInfo getRemove_info() {
        return REMOVE_INFO;
    }

    /**
     * Protected getters are reachable from SubNodes because both classes share a package.
     */
    protected String GetMachine() { return machine_; }

    public JxCollection getMachines() {
        return machines_;
    }

    public void setMachines(JxCollection machines) {
        this.machines_ = machines;
    }

    public JxCollection getForwarder(){
        return forwarder_;
    }

    public void setForwarder(JxCollection forwarder){
        this.forwarder_ = forwarder;
    }

    public void SetMachine(String machine){ machine_ = machine;  }


    protected String GetNodeUser(){return nodeUser_;}
    protected String GetNodePassword(){return nodePassword_;}
    protected String GetForwarderUser(){return forwarderUser_;}
    protected String GetForwarderPassword(){return forwarderPassword_;}

    public void SetNodeUser(String user) { nodeUser_ = user;  }
    public void SetNodePassword(String password) { nodePassword_ = password; }
    public void SetForwarderUser(String fouser) {forwarderUser_ = fouser; }
    public void SetForwarderPassword(String fopassword) {forwarderPassword_ = fopassword; }

    /**
     * Null means no forwarder; actionPerformed then works in the root space and leaves sa.saui.url
     * unchanged.
     */
    public String GetForwardermachine(){ return forwardermachine_; }
    public void SetForwardermachine(String machine){ forwardermachine_ = machine; }

    public ActionListener getAdd() { return add_; }
    public ActionListener getRemove() { return remove_; }
}
