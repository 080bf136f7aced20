/*
 * Entry data pairing a command string with the text captured from running it.
 */
package com.ibm.ecf.css.capture;

public class Capture extends com.ibm.ecf.komo.entry.AbstractEntry
{
    public String command;
    public String output;

    public Capture() { super();}

    public Capture(String command, String output) {
        super();
        this.command = command;
        this.output = output;
    }
}
