/*
 * Holds what a Jx-bound manual microcode view reads: one machines collection, set after
 * construction, and five action listeners fixed by the constructor. Each bound property has a
 * matching static JxInfo descriptor returned by an _info getter, so one descriptor object is
 * shared by every instance. The no-argument constructor leaves all five listeners null, and no
 * method here can set them later.
 */
package com.ibm.sa.applets.manualmicrocode;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class ManualMicroCodeBean {
    private static final JxInfo MACHINES_INFO = new JxInfo(1, true);
    private static final JxInfo GENERATE_INFO = new JxInfo(2);
    private static final JxInfo GETMICROCODELIST_INFO = new JxInfo(3);
    private static final JxInfo GETMASTERMICROCODELIST_INFO = new JxInfo(4);
    private static final JxInfo USELASTLISTRETRIEVED_INFO = new JxInfo(5);
    private static final JxInfo PUSHCODE_INFO = new JxInfo(6);

    static {
        // Runs once when the class loads, and because the descriptor is static, the lowered
        // minimum applies to every instance.
        MACHINES_INFO.setMin(-1);
    }
    private JxCollection machines_;
    private ActionListener generate_;
    private ActionListener generatemicrocode_;
    private ActionListener generatemastermicrocode_;
    private ActionListener uselastlist_;
    private ActionListener pushcode_;

    public ManualMicroCodeBean() {

    }

    /**
     * Listeners are stored as given, with no null check. getGetMicroCodeList and
     * getGetMasterMicroCodeList hand back the generatemicrocode_ and generatemastermicrocode_
     * listeners.
     */
    public ManualMicroCodeBean(ActionListener _generate, ActionListener _generatemicrocode, ActionListener _generatemastermicrocode, ActionListener _uselastlist, ActionListener _pushcode) {
        this.generate_ = _generate;
        this.generatemicrocode_ = _generatemicrocode;
        this.generatemastermicrocode_ = _generatemastermicrocode;
        this.uselastlist_ = _uselastlist;
        this.pushcode_ = _pushcode;
    }

    public JxInfo getMachines_info() {
        return MACHINES_INFO;
    }

    public JxInfo getGenerate_info() {
        return GENERATE_INFO;
    }

    public JxInfo getGetMicroCodeList_info() {
        return GETMICROCODELIST_INFO;
    }

    public JxInfo getGetMasterMicroCodeList_info() {
        return GETMASTERMICROCODELIST_INFO;
    }

    public JxInfo getUseLastListRetrieved_info() {
        return USELASTLISTRETRIEVED_INFO;
    }

    public JxInfo getPushcode_info() {
        return PUSHCODE_INFO;
    }

    public JxCollection getMachines() {
        return this.machines_;
    }

    public void setMachines(JxCollection _machines_) {
        machines_ = _machines_;
    }

    public ActionListener getGenerate() {
        return generate_;
    }

    public ActionListener getGetMicroCodeList() {
        return generatemicrocode_;
    }

    public ActionListener getGetMasterMicroCodeList() {
        return generatemastermicrocode_;
    }

    public ActionListener getUseLastListRetrieved() {
        return uselastlist_;
    }

    public ActionListener getPushcode() {
        return pushcode_;
    }
}
