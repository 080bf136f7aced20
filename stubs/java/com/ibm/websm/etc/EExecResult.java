/*
 * Stands in for IBM WebSM's com.ibm.websm.etc (the WebSM console's library, a host
 * program, not served): only the members that com.ibm.hsc.websm.launch.hscmgt.HSCTarFile
 * (and the plug-in in com.ibm.sa.websm.svagent) use.
 */
package com.ibm.websm.etc;

import java.io.Serializable;

/**
 * Result of a command run by {@link EExec}: exit code and the captured output.
 */
public class EExecResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Exit code of the command (-1 if it could not be run). */
    public int rc;

    /** Everything the command wrote to its standard output. */
    public String stdout = "";

    /** Everything the command wrote to its standard error. */
    public String stderr = "";

    public EExecResult() {
    }

    public EExecResult(int rc, String stdout, String stderr) {
        this.rc = rc;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public String getStdout() {
        return stdout;
    }
}
