/*
 * Runs operating-system commands for a bean that keeps a command and its last output in a linked
 * Capture entry. When an ODS event arrives, notify runs the stored command through captureOutput
 * and stores the text with setOutput, which fires an OUTPUT property change. captureOutput and
 * captureOutputPipe run each newline-separated line as its own process and join their stdout,
 * while runCommand runs one command and also returns stderr and the exit code. Each path reads
 * stderr on a separate drain thread so the child cannot stall on a full error pipe while stdout is
 * read.
 */
package com.ibm.ecf.css.capture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;

public class CaptureBean
    extends com.ibm.ecf.ods.AbstractODSBean
    implements com.ibm.ecf.komo.lookup.entry.EntryBean
{
    public static final String PULSE_IN = "PULSE_IN";

    /**
     * Typed view of the linked entry, set by makeLink; the getters and setters all go through it,
     * so a Capture must be linked before they are called.
     */
    protected transient Capture assoc_;

    /**
     * Output of all lines is appended in order with no separator added, so "ls\npwd" yields the ls
     * text directly followed by the pwd text. An IOException while starting or reading any line
     * ends the loop and discards what was gathered.
     */
    public static String captureOutput(
        String command) throws IOException {

        System.out.println("CaptureBean.captureOutput cmd = " + command);
        StringBuffer sb = new StringBuffer();

        char [] buf = new char [1024*8];
        int length;

        // each line of the command is run as a separate process
        StringTokenizer st = new StringTokenizer(command, "\n");
        while (st.hasMoreTokens()) {

            String cmd = (st.nextToken());

            // Runtime.exec(String) splits the line on whitespace and runs it without a shell, so
            // pipes, redirection and shell quoting are not interpreted here.
            Process p = Runtime.getRuntime().exec(cmd);
            // Closing stdin at once gives the child end-of-file if it tries to read input.
            p.getOutputStream().close();
            // Stderr is read and discarded on another thread (null target) so it cannot fill up
            // and block the child while stdout is read here.
            drain(new InputStreamReader(p.getErrorStream()), null);
            InputStreamReader isr = new InputStreamReader(
                p.getInputStream());
            int offset = 0;
            while ((length = isr.read(buf, 0, buf.length)) != -1) {
                sb.append(buf, 0, length);
            }
            isr.close();
            try {
                // Waiting lets each line finish before the next one starts; on interrupt the child
                // is killed and the interrupt flag is set again so callers can still see it.
                p.waitFor();
            }
            catch (InterruptedException ex) {
                p.destroy();
                Thread.currentThread().interrupt();
            }
        }
        return sb.toString();
   }

   /**
    * Same loop as captureOutput, but each line is passed to ksh -c, so shell syntax such as pipes
    * and redirection is honoured; ksh must be found on the PATH.
    */
   public static String captureOutputPipe(
       String command) throws IOException {

       System.out.println("CaptureBean.captureOutputPipe cmd = " + command);
       StringBuffer sb = new StringBuffer();

       char [] buf = new char [1024*8];
       int length;

       StringTokenizer st = new StringTokenizer(command, "\n");
       while (st.hasMoreTokens()) {

           String cmd = (st.nextToken());
           Process p;

           p = Runtime.getRuntime().exec(new String [] {
                   "ksh", "-c", cmd});
           drain(new InputStreamReader(p.getErrorStream()), null);

           InputStreamReader isr = new InputStreamReader(
               p.getInputStream());
           int offset = 0;
           while ((length = isr.read(buf, 0, buf.length)) != -1) {
               sb.append(buf, 0, length);
           }
           isr.close();
       }
       return sb.toString();
   }

    /**
     * Links a fresh Capture whose command and output both start as null.
     */
    public CaptureBean() {
        this(new Capture());
    }

    public CaptureBean(Capture capture) {
        super();

        makeLink(capture);
    }

    public String getCommand() {
        return assoc_.command;
    }

    public String getOutput() {
        return assoc_.output;
    }

    /**
     * Command-line test that runs args[0] through runCommand and prints trimmed stdout, stderr and
     * the exit code; it needs at least one argument.
     */
    public static void main(String [] args) {
        Object [] retval = runCommand(args[0]);
        String output    = ((StringBuffer) retval[0]).toString().trim();
        String error     = ((StringBuffer) retval[1]).toString().trim();
        int exit_value   = ((Integer) retval[2]).intValue();
        System.out.println(
            "------------------------------------------------------------");
        System.out.println(" output = " + output);
        System.out.println(
            "------------------------------------------------------------");
        System.out.println(" error = " + error);
        System.out.println(
            "------------------------------------------------------------");
        System.out.println(" exitValue = " + exit_value);
        System.out.println(
            "------------------------------------------------------------");
    }

    /**
     * Stores the Capture-typed reference and then passes the entry to the superclass; an entry
     * that is not a Capture fails the cast with ClassCastException.
     */
    public void makeLink(com.ibm.ecf.komo.entry.Entry entry) {
        assoc_ = (Capture) entry;
        super.makeLink(entry);
    }

    /**
     * Synchronized, so two events on the same bean never run the command at once. If captureOutput
     * throws, setOutput is skipped, the failure is logged and the previous output stays.
     */
    public synchronized void notify(com.ibm.ecf.ods.ODSEvent event) {
        try {
            setOutput(captureOutput(getCommand()));
        }
        catch (IOException ex) {
            context_.log("Unable to run command: " +
                         getCommand(), ex);
        }
    }

    /**
     * Returns three elements in fixed order: the stdout StringBuffer, the stderr StringBuffer and
     * the exit code as an Integer. If the process cannot be started or read, the exit code is -1
     * and the exception message is appended to the error buffer.
     */
    public static Object [] runCommand(String command) {
        StringBuffer outputBuffer=new StringBuffer();
        StringBuffer errorBuffer=new StringBuffer();
        int exitValue;

        try {
            Process proc=Runtime.getRuntime().exec(command);
            BufferedReader outputStream=new BufferedReader(
                new InputStreamReader(proc.getInputStream()));
            BufferedReader errorStream=new BufferedReader(
                new InputStreamReader(proc.getErrorStream()));
            int read = 0;
            char[] cbuf=new char[1024];

            // Stderr is collected on its own thread while this thread reads stdout, so neither
            // pipe can fill and hold up the child.
            Thread errorDrain = drain(errorStream, errorBuffer);
            while ((read=outputStream.read(cbuf,0,cbuf.length))!=-1)
                outputBuffer.append(cbuf,0,read);
            try {
                // Joining the drain thread first means errorBuffer holds all of stderr before it
                // is returned.
                errorDrain.join();
                proc.waitFor();
            }
            catch (InterruptedException ex) {
                errorBuffer.append(ex.getMessage());
            }
            exitValue=proc.exitValue();
            errorStream.close();
            outputStream.close();
        }
        catch (IOException ex) {
            exitValue=-1;
            errorBuffer.append(ex.getMessage());
        }
        return new Object [] {
            outputBuffer, errorBuffer, new Integer(exitValue)
        };
    }

    /**
     * Starts a daemon thread that reads to end of stream, appends to target unless it is null, and
     * closes the reader in all cases; as a daemon it does not keep the JVM alive. The thread is
     * returned so a caller can join it.
     */
    private static Thread drain(final Reader in, final StringBuffer target) {
        Thread t = new Thread() {
            public void run() {
                char[] cbuf = new char[1024];
                int read;
                try {
                    while ((read = in.read(cbuf, 0, cbuf.length)) != -1)
                        if (target != null)
                            target.append(cbuf, 0, read);
                }
                catch (IOException ex) {
                    // stream ended
                }
                finally {
                    try {
                        in.close();
                    }
                    catch (IOException ex) {
                        // already closed
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Updates the entry and fires a COMMAND change with the old and new values; the new command
     * runs only on the next notify.
     */
    public void setCommand(String command) {
        String oldCommand = assoc_.command;
        assoc_.command = command;
        csBound_.firePropertyChange("COMMAND",
                                    oldCommand, command);
    }

    public void setOutput(String output) {
        String oldOutput = assoc_.output;
        assoc_.output = output;
        csBound_.firePropertyChange("OUTPUT",
                                    oldOutput, output);
    }
}
