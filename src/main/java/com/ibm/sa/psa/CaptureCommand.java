/*
 * Runs a fixed command string, given at construction, through CaptureBean.captureOutput and
 * returns its output; setProperties and init do nothing.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.IOException;

public class CaptureCommand implements VPDCommand {
    protected String commands_;
    
    public CaptureCommand(String commands) {
        commands_ = commands;
    }
    
    public void setProperties(EID nodeinfoEID, ESpace es){}
    public void init(NodeInfo info){}
    
    public Object execute(Entry data) throws IOException {
        return CaptureBean.captureOutput(commands_);
    }
}
