/*
 * Base for install tasks driven by a JxThreadRunner: it keeps the entry space, the target's EID
 * and host name, reports the host as runner name and text_ as progress text, and starts with text
 * "Starting" and an empty error string.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxiThread;

import java.awt.Window;

public abstract class AbstractInstaller implements JxiThread {

    public String errors_;

    protected ESpace espace_;

    protected EID eid_;

    protected String host_;

    protected JxThreadRunner runner_;

    protected String text_;

    public AbstractInstaller(ESpace espace, EID eid, String host) {
        espace_ = espace;
        eid_ = eid;
        host_ = host;
        text_ = "Starting";
        errors_ = "";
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

    public void setRunner(JxThreadRunner runner) {
        runner_ = runner;
    }

}
