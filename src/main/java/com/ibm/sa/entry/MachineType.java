package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.sa.psa.CaptureCommand;
import com.ibm.sa.psa.VPDCommand;

/**
 * A machine type and the command that collects its VPD.
 */
public class MachineType extends AbstractEntry {

	public String type;
	public VPDCommand command;

	public MachineType() {}

	public MachineType(String type, VPDCommand command) {
		this.type = type;
		this.command = command;
	}

	/**
	 * @param cmds the shell commands, one a line, whose output is the VPD
	 */
	public MachineType(String type, String cmds) {
		this(type, new CaptureCommand(cmds));
	}
}
