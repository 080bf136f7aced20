/*
 * Stands in for IBM WebSM's com.ibm.websm.etc (the WebSM console's library, a host
 * program, not served): only the members that com.ibm.hsc.websm.launch.hscmgt.HSCTarFile
 * (and the plug-in in com.ibm.sa.websm.svagent) use.
 */
package com.ibm.websm.etc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Runs a command line and captures its exit code, standard output and standard error.
 * The line is split on white space, as Runtime.exec(String) does; no shell is involved.
 */
public class EExec {

    private EExec() {
    }

    /**
     * Runs the command and waits for it to end.
     * Never throws: a command that cannot be started gives rc -1 and the reason in stderr.
     */
    public static EExecResult Exec(String command) {
        List<String> argv = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(command == null ? "" : command);
        while (st.hasMoreTokens()) {
            argv.add(st.nextToken());
        }
        if (argv.isEmpty()) {
            return new EExecResult(-1, "", "empty command");
        }
        try {
            Process p = new ProcessBuilder(argv).start();
            p.getOutputStream().close();
            final InputStream errIn = p.getErrorStream();
            final ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread("EExec stderr") {
                public void run() {
                    try {
                        copy(errIn, err);
                    } catch (IOException ignored) {
                    }
                }
            };
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(p.getInputStream(), out);
            int rc = p.waitFor();
            errReader.join();
            return new EExecResult(rc, out.toString(), err.toString());
        } catch (IOException e) {
            return new EExecResult(-1, "", e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new EExecResult(-1, "", e.toString());
        }
    }

    /** Runs the command and hands its output to the listener (the console's working dialog). */
    public static EExecResult Exec(String command, EWorkingListener listener) {
        EExecResult r = Exec(command);
        if (listener != null) listener.output(r.stdout + r.stderr);
        return r;
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
