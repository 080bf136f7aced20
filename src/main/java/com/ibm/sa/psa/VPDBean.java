/*
 * Lazily resolves a VPD command from the MachineType entry matching the node's type, falling back
 * to type "0000". It then runs that command on each event it is notified of. The result text is
 * stored compressed in the linked VPD entry, and an "OUTPUT" property change is fired. The
 * resolved command is cached in command_ until the bean is removed from its ODS, and notify is
 * synchronized so runs do not overlap.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.MachineType;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.vpd_microcode.VPDMicrocodeBean;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * This bean executes the command required to retrieve the VPD for the 
 * machine that it is running on. It executes the VPDCommand stored for
 * the machine type of the node.
 *
 */
public class VPDBean extends AbstractODSBean implements EntryBean {

	public static final String PULSE_IN = "PULSE_IN";
	
	protected VPD assoc_;
	
	protected VPDCommand command_;

	/**
	 * Linking a fresh VPD here makes assoc_ non-null before getOutput or setOutput can run.
	 */
	public VPDBean() {
		super();
		makeLink(new VPD());
	}

	public void addedToODS(ODSContext odsc) {
		super.addedToODS(odsc);
	}
	
	/**
	 * Does the lookups only while command_ is null. When NodeInfo, the machine type or the default
	 * type is missing, command_ stays null, so the next notify tries again.
	 */
	protected void determineCommand() {
		if (command_ != null) return;
		else {
			System.err.println("VPDBean:: determineCommand");
			NodeInfo ninfo;
			try {
				ESpace space = context_.getESpace();
				ninfo = 
				(NodeInfo) ODSUtil.ancestorLookup(
					space, context_.getEID(),
					new NodeInfo());
				
				if (ninfo == null) {
					setOutput("ERROR: Missing NodeInfo!");
				 	return;
				}
				if (ninfo.type.length() == 0) {
					System.err.println("VPD: Missing machine type.");  
					return;
				}
			
				String os = System.getProperties().getProperty("os.name");
				List types = null;
				
				// Template lookup on the node's type with a null command, capped at one result;
				// each result is an EntryList whose first entry is the matching MachineType.
				types = space.lookup(
					new Entry[] {
						new MachineType(ninfo.type, (VPDCommand) null)},
						new Entry[] {new MachineType()},
				1);
				
				if (types.size() == 0) {
					// fall back to the default machine type
					types = space.lookup(
						new Entry[] {
							new MachineType("0000", (VPDCommand) null)},
							new Entry[] {new MachineType()},
					1);
				}
				
				if (types.size() == 0) {
					setOutput("ERROR: Missing machine type and default type!");
					return;
				}
				
				EntryList el = (EntryList) types.get(0);
				MachineType mt = (MachineType) el.get(0);
	
				command_ = mt.command;
				if (command_ == null) {
					// A type with no command gets a stub that returns "Disabled!". Caching it
					// means later events store that text without repeating the lookups.
					command_ = new VPDCommand() {
						public void setProperties(EID id, ESpace space) {
							;
						}

						public void init(NodeInfo ninfo) {
							;
						}
							
						public Object execute(Entry entry) throws IOException {
							return "Disabled!";
						}
					};
				}
				// If the microcode folder exists under this node's host, its ID is passed to
				// setProperties; init runs in either case.
				List folders = space.lookup(new Entry[] {new Folder(VPDMicrocodeBean.folderName),
					new ParentContext(ODSUtil.findHostEID(space, context_.getEID()))});
				if (folders.size() > 0) command_.setProperties(((EntryList) folders.get(0)).getID(), space);
				command_.init(ninfo);
			} catch (RemoteException re) { 
				// Clearing the partly resolved command makes the next event redo the whole lookup.
				command_ = null;
				context_.log("Machine Type Lookup Error.", re); 
			
				re.printStackTrace();
			}
		}
	}

	/**
	 * Forgets the cached VPD command
	 */
	public void removedFromODS() {
		super.removedFromODS();
		command_ = null;
	}

	/**
	 * When a pulse event occurs, it scans the machine using the VPD command and stores
	 * that data in the Entry
	 * @param odse contains the pulse event
	 */
	public synchronized void notify(ODSEvent odse) {
		try {
			determineCommand();
			// command_ can still be null here after a failed lookup, and then nothing is stored.
			if (command_ != null) {
				Entry pulse = odse.getEntry();
				Object o = command_.execute(pulse);
				setOutput(o.toString());
			}
		} catch (IOException io) {
			// When execute fails, the previously stored output is left unchanged.
			context_.log("Unable to run command: " + command_, io);
		}
	}

	public void makeLink(Entry assoc) {
		// The entry must be a VPD, or this cast throws ClassCastException.
		assoc_ = (VPD) assoc;
		super.makeLink(assoc);
	}

	public String getOutput() {
		return VPD.byteArrayToString(assoc_.output);
	}

	public void setOutput(String newOutput) {
		// Results starting with "Not a CWS" are dropped, so neither the stored output nor
		// listeners change.
		if (newOutput.startsWith("Not a CWS")) return;
		// The old text is decompressed before it is replaced so the change event carries both
		// values.
		String old = getOutput();
		try {
			assoc_.output = VPD.stringToByteArray(newOutput);
		} catch (OutOfMemoryError oome) {
			// the previous output is kept
		}
		csBound_.firePropertyChange("OUTPUT", old, newOutput);
	}
}
