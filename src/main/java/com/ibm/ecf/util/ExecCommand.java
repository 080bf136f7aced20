package com.ibm.ecf.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;

/**
 * ExecCommand executes a command in a separate process and returns its
 * return code and/or output
 */

public class ExecCommand {

    public ExecCommand() {
    }

    /**
     * executeNoWait executes the string command using the java
     * Process-Runtime facility and returns the started Process. Any error is
     * rethrown as an ExecCommandException carrying the command name and the
     * caught exception
     */
    public static Process executeNoWait(String cmdName, String cmd)
    throws ExecCommandException {
        Process proc;
        try {
            proc = Runtime.getRuntime().exec(cmd);
        } catch (Exception ex) {
            throw new ExecCommandException(cmdName, ex);
        }
        return proc;
    }

    /**
     * executeOutput returns the output of the process. If there is no output
     * but there is error output, or the error output reports a failure, an
     * ExecCommandException is thrown containing the cmdName and the output
     */
    public static String executeOutput(String cmdName, String cmd)
    throws ExecCommandException {
        Process proc = ExecCommand.executeNoWait(cmdName, cmd);
        return getOutput(cmdName, proc);
    }

    /**
     * executeRC returns the return code of the process
     */
    public static int executeRC(String cmd) throws ExecCommandException {
        Process proc = ExecCommand.executeNoWait("", cmd);
        return getReturnCode(proc);
    }

    /**
     * getOutput
     */
    public static String getOutput(String cmdName, Process proc)
    throws ExecCommandException {
        // the error output is read alongside, so that neither pipe fills while the other is read
        CompletableFuture<StringBuffer> error = CompletableFuture.supplyAsync(() -> getOutputFromStream(proc.getErrorStream()), r -> new Thread(r).start());
        StringBuffer output = ExecCommand.getOutputFromStream(proc.getInputStream());
        if (output.toString().equals("")) {
            output = error.join();
            if (!output.toString().equals("")) { // its an error
                output.insert(0, ']').insert(0, cmdName).insert(0, '[');
                throw new ExecCommandException(output.toString());
            }
        } else { // output was received, check if there is an error
            StringBuffer err = error.join();
            if ((err.toString() != null)
                && !err.toString().trim().equals("")
                && ((err.toString().indexOf("FAILED") >= 0)
                    || (err.toString().indexOf("CANCELLED") >= 0)
                    || (err.toString().indexOf("Already installed") >= 0))) {
                output.insert(0, ']').insert(0, cmdName).insert(0, '[');
                output.append(err.toString());
                throw new ExecCommandException(output.toString());
            }
        }
        return output.toString();
    }

    public static StringBuffer getOutputFromStream(InputStream input) {
        StringBuffer sb = new StringBuffer("");
        try {
            BufferedReader inputReader = new BufferedReader(new InputStreamReader(
                input));
            boolean afterFirstLine = false;
            for (String line; (line = inputReader.readLine()) != null;) {
                if (afterFirstLine) {
                    sb.append("\n");
                } else {
                    afterFirstLine = true;
                }
                sb.append(line);
            }
        } catch (IOException ioex) {        }
        return sb;
    }

    /**
     * getReturnCode Waits for a process to complete and returns what was
     * returned
     */
    public static int getReturnCode(Process proc) {
        try {
            getOutput("", proc); // drained, so that the process can end
        } catch (ExecCommandException ex) {        }
        try {
            proc.waitFor();
        } catch (InterruptedException ex) {        }
        return proc.exitValue();
    }

    public static void main(String args[]) { // just for quick and dirty testing
        try {
            System.out.println(executeOutput("failed", args[0]));
        } catch (ExecCommandException cex) {
            System.out.println("Execution Error:\n" + cex.getMessage());
            if (cex.detail != null) {
                System.out.println("xcp:");
                cex.detail.printStackTrace();
            }
        }
    }
}
