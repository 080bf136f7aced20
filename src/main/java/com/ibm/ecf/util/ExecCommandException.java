package com.ibm.ecf.util;

/**
 * ExecCommandException is thrown when the ExecCommand executes a command in a
 * separate process and the provided command fails to execute or it fails during
 * execution
 */

public class ExecCommandException extends ECFException {

    public ExecCommandException() {
    }

    public ExecCommandException(String msg) {
        super(msg);
    }

    public ExecCommandException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
