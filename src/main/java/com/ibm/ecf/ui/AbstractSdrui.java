/*
 * Base for tasks driven by an SpInstallerThreadRunner: it keeps the entry space, the target's EID
 * and host name, reports the host as runner name, text_ as progress text and logs_ as the runner
 * log, and carries a skip flag set through setSkip and read through isSkip.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.SpInstallerThreadRunner;
import com.ibm.ecf.jx.SpThread;

import java.awt.Window;

public abstract class AbstractSdrui implements SpThread {

    protected ESpace espace_;

    protected EID eid_;

    protected String host_;

    protected SpInstallerThreadRunner runner_;

    protected String text_;

    /**
     * Null until a subclass assigns it, so getRunnerLog returns null before then.
     */
    protected String logs_;

    protected boolean skipFlag_;

    public AbstractSdrui(ESpace espace, EID eid, String host) {
        espace_ = espace;
        eid_ = eid;
        host_ = host;
        text_ = "Starting";
    }

    public String getRunnerName() {
        return host_;
    }

    public String getRunnerText() {
        return text_;
    }

    public Window getRunnerWindow() {
        return null; // do nothing
    }

    public void setRunner(SpInstallerThreadRunner runner) {
        runner_ = runner;
    }

    public String getRunnerLog() {
        return logs_;
    }

    public boolean isSkip() {
        return skipFlag_;
    }

    public void setSkip(boolean flag) {
        skipFlag_ = flag;
    }

}
